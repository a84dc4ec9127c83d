package com.lanbedex.dm.core.data

import android.graphics.Bitmap

import com.lanbedex.dm.core.logging.LogUtil

object ImageCacheLoader {

    /**
     * Looks in memory first, then on disk, and caches disk hits in memory.
     */
    fun loadImageFromCache(cacheName: String?, fileAccessor: FileAccessor, maxHeight: Int, maxWidth: Int, encrypted: Boolean, absoluteFilePath: String? = null): Bitmap? {
        var imageData: Bitmap? = null

        // If there is no URL an image could not be loaded
        if (cacheName.isNullOrBlank())
            return null

        // cacheName stays the memory-cache key even when absoluteFilePath is used for the disk
        // read.
        val memoryCache = MemoryCacheUtil.getInstance()

        val usableCacheName = cacheName
        imageData = memoryCache.getBitmapFromMemoryCache(usableCacheName)

        // If the image does not exist in the memory cache check for it locally
        if (null == imageData) {

            // An explicit absolute path bypasses resolving the cache name to an internal temporary
            // file.
            if(absoluteFilePath == null){
                // Resolve the path from the cache name
                val cachePath = fileAccessor.getInternalFile(cacheName, true).absolutePath
                imageData = fileAccessor.getImageFromCache(cachePath, maxHeight, maxWidth, encrypted)
            } else {
                //use absolute path
                imageData = fileAccessor.getImageFromCache(absoluteFilePath, maxHeight, maxWidth, encrypted)

            }
            // Misses are not cached, so a later call retries the disk.
            if (imageData != null) {
                LogUtil.debug("Loading $usableCacheName from Local Storage")
                memoryCache.addBitmapToMemoryCache(usableCacheName, imageData)
            }

        } else {
            LogUtil.debug("Loading $usableCacheName from memory")
        }

        return imageData
    }
}
