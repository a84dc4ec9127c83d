/*
 * Keeps an in-memory map from image keys to the names of bitmap files written by the injected file
 * cache, so images can be saved, reloaded, found as file URIs, moved to a new key and deleted by
 * key. Each key has two entries, one with a _full suffix and one with a _thumb suffix. Saving
 * writes the bitmap to the file cache and stores the returned document name. Loading looks up that
 * name and tries the memory cache before the file cache. All callers share the companion instance,
 * and fileCacheUtil is injected in init before any method can run.
 */
package com.lanbedex.dm.framework.dynamic.media

import android.graphics.Bitmap
import android.net.Uri
import com.lanbedex.dm.core.data.MemoryCacheUtil
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import javax.inject.Inject
import org.apache.commons.io.FileUtils

class DynamicScreenImageLoader {
    init {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
    }

    companion object {
        val instance = DynamicScreenImageLoader()
    }

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * Maps suffixed keys to cache document names; for key "a" the entries are "a_full" and
     * "a_thumb". The map lives only in memory, and clear empties it.
     */
    private val keyToImageMap = mutableMapOf<String, String>()

    fun saveImage(key: String, fullImage: Bitmap, thumbnail: Bitmap) {
        saveFullImage(key, fullImage)
        saveThumbnail(key, thumbnail)
    }

    fun saveThumbnail(key: String, thumbnail: Bitmap) {
        val thumbnailKey = key.thumbnailKey
        val thumbnailDocument = fileCacheUtil.writeBitmapToCache(thumbnail)
        // Only the thumbnail is put into the memory cache, under its document name, which is the
        // name loadImage checks first.
        MemoryCacheUtil.getInstance().addBitmapToMemoryCache(thumbnailDocument.name, thumbnail)
        keyToImageMap[thumbnailKey] = thumbnailDocument.name
    }

    fun saveFullImage(key: String, fullImage: Bitmap) {
        val fullImageKey = key.fullImageKey
        val document = fileCacheUtil.writeBitmapToCache(fullImage)
        keyToImageMap[fullImageKey] = document.name
    }

    fun loadThumbnail(key: String): Bitmap? {
        // A key with no entry returns null without touching either cache.
        val imageID = keyToImageMap[key.thumbnailKey] ?: return null
        return loadImage(imageID)
    }

    fun loadFullImage(key: String): Bitmap? {
        val imageID = keyToImageMap[key.fullImageKey] ?: return null
        return loadImage(imageID)
    }

    fun deleteImages(imageIDs: List<String>) {
        for (imageID in imageIDs) {
            val fullImageName = keyToImageMap[imageID.fullImageKey]
            val thumbnailName = keyToImageMap[imageID.thumbnailKey]
            // A null or blank name makes deleteImage return early, so keys never saved are
            // skipped.
            deleteImage(fullImageName)
            deleteImage(thumbnailName)
        }
    }

    private fun deleteImage(fileName: String?) {
        if (fileName == null || fileName.isBlank()) {
            return
        }
        val file = fileCacheUtil.getInternalFile(fileName, true)
        // deleteQuietly does not throw when the file is missing or cannot be deleted.
        FileUtils.deleteQuietly(file)
    }

    fun loadFullImageUri(key: String): Uri? {
        val fullImageKey = key.fullImageKey
        val imageID = keyToImageMap[fullImageKey] ?: return null
        return loadUri(imageID)
    }

    fun loadThumbnailUri(key: String): Uri? {
        val thumbnailKey = key.thumbnailKey
        val thumbnailID = keyToImageMap[thumbnailKey] ?: return null
        return loadUri(thumbnailID)
    }

    private fun loadUri(fileName: String): Uri? {
        val file = fileCacheUtil.getInternalFile(fileName, true)
        // A mapped name whose file is no longer on disk, for example after deleteImages, gives
        // null rather than a URI.
        return if (file.exists()) {
            Uri.fromFile(file)
        } else {
            null
        }
    }

    /**
     * Moves the file names stored for the full image and thumbnail of [oldKey] to [newKey]
     * and clears the entries of [oldKey]
     * @param oldKey key whose file names are moved
     * @param newKey key that receives the file names
     */
    fun updateFullAndThumbnailKeys(oldKey: String, newKey: String) {
        updateFullImageKey(oldKey, newKey)
        updateThumbnailKey(oldKey, newKey)
    }

    private fun updateFullImageKey(oldKey: String, newKey: String) {
        updateKey(oldKey.fullImageKey, newKey.fullImageKey)
    }

    private fun updateThumbnailKey(oldKey: String, newKey: String) {
        updateKey(oldKey.thumbnailKey, newKey.thumbnailKey)
    }

    private fun updateKey(oldKey: String, newKey: String) {
        // Example: moving "a" to "b" with "a_full" mapped to n1 sets "b_full" to n1 and "a_full"
        // to an empty name. An absent old entry also gives the new key an empty name.
        val fileName = keyToImageMap[oldKey] ?: ""
        keyToImageMap[newKey] = fileName
        // The old entry stays in the map with an empty value; it is not removed.
        keyToImageMap[oldKey] = ""
    }

    fun clear() = keyToImageMap.clear()

    private fun loadImage(key: String): Bitmap? {
        // This class puts only thumbnails into the memory cache, so full images saved here are
        // usually read back from the file cache.
        return MemoryCacheUtil.getInstance().getBitmapFromMemoryCache(key)
                ?: fileCacheUtil.getBitmapFromCache(key)
    }

    /**
     * The two suffixes keep a key's full image and thumbnail apart inside the single map.
     */
    private val String.thumbnailKey: String
        get() = "${this}_thumb"

    private val String.fullImageKey: String
        get() = "${this}_full"
}
