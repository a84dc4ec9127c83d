/*
 * Declares file and image storage operations: saving and fetching internal files, optionally
 * temporary, writing bitmaps in a chosen format and quality, and reading cached bitmaps.
 * ImageConverter writes rotated images through saveBitmapToFile, and ImageCacheLoader resolves a
 * cache path with getInternalFile before calling getImageFromCache.
 */
package com.lanbedex.dm.core.data

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat

import java.io.File
import java.io.IOException

interface FileAccessor {
    fun saveInternalFile(initialDirectory: String?, fileName: String?, contents: ByteArray?, isTemporary: Boolean): File

    fun getInternalFile(fileName: String, isTemporary: Boolean): File

    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap, compressFormat: CompressFormat, quality: Int): File

    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap, dest: File, compressFormat: CompressFormat, quality: Int)

    fun getOutputMediaFile(extension: String): File?

    fun getBitmapFromCache(fileName: String): Bitmap?

    fun saveImageToCache(bitmap: Bitmap, path: String)

    fun getImageFromCache(path: String, maxHeight: Int, maxWidth: Int, encrypted: Boolean): Bitmap?
}
