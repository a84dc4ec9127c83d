/*
 * Callbacks an upload field uses to ask its host to capture a photo, crop one, or open the upload
 * preview.
 */
package org.odk.collect.android.views.uploads

import android.net.Uri
import org.javarosa.core.model.FormIndex

interface UploadFieldParent {
    fun showCapturePhoto()
    fun showCropPhoto(uri: Uri)
    fun showUploadPreview(
        title: String,
        hint: String,
        formUploadItems: List<FormUploadItem>,
        uploadOptions: Array<String>,
        readOnly: Boolean,
        maxItems: Int,
        formIndex: FormIndex
    )
}
