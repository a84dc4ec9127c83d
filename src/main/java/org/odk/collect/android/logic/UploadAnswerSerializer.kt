/*
 * Converts upload answers to and from a JSON array string, with one object per answer keyed by
 * file, extension, label and preview image ID.
 */
package org.odk.collect.android.logic

import org.json.JSONArray
import org.json.JSONObject
import org.odk.collect.android.data.UploadAnswer

private const val KEY_FILE = "file"
private const val KEY_EXTENSION = "extension"
private const val KEY_LABEL = "label"
private const val KEY_PREVIEW_IMAGE_ID = "previewImageID"

object UploadAnswerSerializer {
    fun deserializeAnswer(answer: String?): List<UploadAnswer> {
        // Null, empty or whitespace-only input means no answers.
        if (answer == null || answer.isBlank()) {
            return emptyList()
        }

        // Malformed JSON, or an object lacking the file or extension key, throws JSONException.
        val jsonArray = JSONArray(answer)

        return buildList {
            for (i in 0 until jsonArray.length()) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val file = jsonObject.getString(KEY_FILE)
                val extension = jsonObject.getString(KEY_EXTENSION)
                // A missing label or preview ID comes back as an empty string, not null.
                val label = jsonObject.optString(KEY_LABEL)
                val previewImageID = jsonObject.optString(KEY_PREVIEW_IMAGE_ID)
                add(UploadAnswer(file, extension, label, previewImageID))
            }
        }
    }

    fun serializeAnswer(answers: List<UploadAnswer>): String {
        val jsonArray = JSONArray()

        answers.forEach {
            val jsonObject = JSONObject().apply {
                put(KEY_FILE, it.fileName)
                put(KEY_EXTENSION, it.extension)
                // org.json drops the key when the value is null, so a null label or preview ID is
                // simply absent.
                put(KEY_LABEL, it.label)
                put(KEY_PREVIEW_IMAGE_ID, it.previewImageID)
            }
            jsonArray.put(jsonObject)
        }

        return jsonArray.toString()
    }
}
