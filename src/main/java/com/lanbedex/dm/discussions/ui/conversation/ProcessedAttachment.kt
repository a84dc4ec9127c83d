/*
 * Carries a prepared attachment's name, URI, optional thumbnail URI and bitmap, and MIME type.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.graphics.Bitmap
import android.net.Uri

data class ProcessedAttachment(
    val fileName: String,
    val fileUri: Uri,
    val thumbnailUri: Uri?,
    val thumbnailBitmap: Bitmap?,
    val mimeType: String?
)
