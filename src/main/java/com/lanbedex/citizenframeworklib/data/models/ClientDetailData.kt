/*
 * Describes a client detail entry shown in a list, tied to a client by clientID. It gives default
 * implementations for the list body text and for a string map built from customData, whose
 * elements are JSON object strings with fieldID and value.
 */
package com.lanbedex.citizenframeworklib.data.models

import org.json.JSONArray
import org.json.JSONObject

internal interface ClientDetailData {
    fun detailID(): String?

    var listCustomBodyText: String?
    fun listItemBody(): String? {
        return listCustomBodyText
    }

    fun listItemTitle(): String?
    fun listItemSubtitle(): String?
    fun listItemSortDate(): String

    // Client (profile) the detail belongs to.
    var clientID: String?

    // Whether the client detail is read-only.
    var readOnly: Boolean?

    var customData: Array<String>?
    fun toMap(): HashMap<String, String> {
        // LinkedHashMap keeps customData order during parsing, and a repeated fieldID keeps only
        // its last value; the result is then copied into a plain HashMap.
        val customDataMap = LinkedHashMap<String, String>()

        if (!customData.isNullOrEmpty()) {
            try {
                val customDataarray = JSONArray(customData)
                for (i in 0 until customDataarray.length()) {
                    val customDataElement = customDataarray.getString(i)
                    val jsonObject = JSONObject(customDataElement)

                    customDataMap[jsonObject.getString("fieldID")] =
                        jsonObject.getString("value")
                }
            } catch (e: Exception) {
                // Any malformed element, or one missing fieldID or value, fails the whole call.
                throw RuntimeException("Failed to parse custom data", e)
            }
        }

        return HashMap(customDataMap)
    }
}
