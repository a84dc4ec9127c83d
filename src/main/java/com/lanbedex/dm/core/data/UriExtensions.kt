/*
 * Looks up a content Uri's MIME type through the ContentResolver, maps that type to a file
 * extension, and reads the Uri's display name through DocumentFile.
 */
package com.lanbedex.dm.core.data

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile

fun Uri.fileExtension(context: Context): String? {
    val mimeType = mimeType(context)
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
}

fun Uri.mimeType(context: Context): String? {
    return context.contentResolver.getType(this)
}

fun Uri?.displayName(context: Context): String? {
    // A null receiver returns null without building a DocumentFile.
    return if (this != null) DocumentFile.fromSingleUri(context, this)?.name else null
}
