package com.lanbedex.dm.discussions.ui.conversation

import android.graphics.Bitmap
import com.lanbedex.dm.core.data.MemoryCacheUtil
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import java.io.File

/**
 * Utility class for managing attachment caching operations.
 * Handles both file and thumbnail caching with consistent naming patterns.
 */
class AttachmentCacheUtil(
    private val fileCacheUtil: BaseFileCacheUtil,
) {
    
    companion object {
        /**
         * The suffixes keep a file and its thumbnail for the same binaryID under separate cache
         * names. For example, "abc" becomes "abc_post_attachment_file" and
         * "abc_post_attachment_thumbnail". Changing a suffix makes entries written under the old
         * name unreachable.
         */
        private const val FILE_SUFFIX = "_post_attachment_file"
        private const val THUMBNAIL_SUFFIX = "_post_attachment_thumbnail"
    }
    
    /**
     * Generates the standardized file name for a binary attachment
     */
    fun getFileName(binaryID: String): String {
        return "$binaryID$FILE_SUFFIX"
    }

    fun getThumbnailName(binaryID: String): String {
        return "$binaryID$THUMBNAIL_SUFFIX"
    }
    
    /**
     * Checks if the attachment file is cached
     */
    fun isFileCached(binaryID: String): Boolean {
        return fileCacheUtil.isFileCreated(getFileName(binaryID))
    }
    
    /**
     * Checks if the thumbnail is cached (either in memory or on disk)
     */
    fun isThumbnailCached(binaryID: String): Boolean {
        val thumbnailName = getThumbnailName(binaryID)
        // Either store counts, so a thumbnail held only in memory still reports as cached.
        return fileCacheUtil.isFileCreated(thumbnailName) ||
                MemoryCacheUtil.getInstance().getBitmapFromMemoryCache(thumbnailName) != null
    }
    
    /**
     * Writes the file to cache from base64 data
     */
    fun writeFileToCache(binaryID: String, base64Data: String): File {
        return fileCacheUtil.writeBase64FileToCache(getFileName(binaryID), base64Data)
    }
    
    /**
     * Writes the thumbnail to cache from bitmap
     */
    fun writeThumbnailToCache(binaryID: String, thumbnail: Bitmap): File {
        // The bitmap also goes into memory, so later lookups can skip decoding from disk.
        MemoryCacheUtil.getInstance().addBitmapToMemoryCache(getThumbnailName(binaryID), thumbnail)
        return fileCacheUtil.writeBitmapToCache(getThumbnailName(binaryID), thumbnail)
    }
    
    /**
     * Writes the thumbnail to cache from base64 data
     */
    fun writeThumbnailToCache(binaryID: String, base64Data: String): File {
        // Unlike the Bitmap overload, this one writes only to disk and leaves the memory cache
        // untouched.
        return fileCacheUtil.writeBase64FileToCache(getThumbnailName(binaryID), base64Data)
    }
    
    /**
     * Gets the cached file if it exists
     */
    fun getCachedFile(binaryID: String): File? {
        return if (isFileCached(binaryID)) {
            fileCacheUtil.getInternalFile(getFileName(binaryID), true)
        } else {
            null
        }
    }
    
    /**
     * Gets the cached file as bitmap if it exists
     */
    fun getCachedImageFileBitmap(binaryID: String): android.graphics.Bitmap? {
        return if (isFileCached(binaryID)) {
            fileCacheUtil.getBitmapFromCache(getFileName(binaryID))
        } else {
            null
        }
    }
    
    /**
     * Gets the cached thumbnail bitmap (from memory first, then disk)
     */
    fun getCachedThumbnail(binaryID: String): android.graphics.Bitmap? {
        val thumbnailName = getThumbnailName(binaryID)
        // Memory is checked first. A bitmap found on disk is not put back into the memory cache.
        return MemoryCacheUtil.getInstance().getBitmapFromMemoryCache(thumbnailName)
            ?: fileCacheUtil.getBitmapFromCache(thumbnailName)
    }
}
