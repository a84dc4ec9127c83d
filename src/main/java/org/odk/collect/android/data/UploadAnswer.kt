/*
 * Holds one stored file-upload answer and turns it into a FormUploadItem, with a MIME type taken
 * from its extension.
 */
package org.odk.collect.android.data

import android.webkit.MimeTypeMap

import org.odk.collect.android.views.uploads.FormUploadItem

data class UploadAnswer(
    val fileName: String,
    val extension: String,
    val label: String?,
    val previewImageID: String?
)

fun UploadAnswer.toFormUploadItem(): FormUploadItem {
    /**
     * An unknown extension gives an empty MIME type, not null.
     */
    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    return FormUploadItem(fileName, mimeType, label, extension, previewImageID)
}
