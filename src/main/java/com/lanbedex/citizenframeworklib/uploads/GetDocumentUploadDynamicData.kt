/*
 * Launches UploadDocumentDynamicScreenActivity for a document type and turns its result into a map
 * of field codes to values.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData
import java.util.HashMap

class GetDocumentUploadDynamicData : ActivityResultContract<DocumentTypeData, HashMap<String/*FieldCode*/, String /*Value*/>?>() {

    override fun createIntent(context: Context, input: DocumentTypeData): Intent =
        UploadDocumentDynamicScreenActivity.newIntent(context, input)

    /**
     * Returns null when the result is not RESULT_OK, when no intent came back, or when the
     * "result" extra is absent. From API 33 the typed getSerializableExtra is used; earlier
     * versions use a safe cast, so an extra of another type also gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): HashMap<String, String>? {
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        var result: HashMap<String, String>? = null
        if (intent != null) {
            result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // The String-to-String element types are not checked by this cast.
                intent.getSerializableExtra("result", HashMap::class.java) as HashMap<String, String>?
            else
                intent.getSerializableExtra("result") as? HashMap<String, String>
        }
        return result
    }
}
