/*
 * Normalises MIME type filters and classifies MIME strings by substring match. A null type never
 * counts as PDF or image.
 */
package com.lanbedex.dm.core.data

object MimeTypeLookups {

    private const val MIME_TYPE_ALL = "*/*"
    private const val MIME_TYPE_PDF = "application/pdf"

    fun parseValidMimeTypes(mimeTypes: Collection<String>? = null): Array<String> {
        // Null or empty input becomes the single wildcard, so the returned array is never empty.
        return if (mimeTypes.isNullOrEmpty()) arrayOf(MIME_TYPE_ALL)
        else mimeTypes.toTypedArray()
    }

    fun isPDF(mimeType: String?): Boolean {
        return mimeType?.contains(MIME_TYPE_PDF) ?: false
    }

    fun isImage(mimeType: String?): Boolean {
        return mimeType?.lowercase()?.contains("image") ?: false
    }
}
