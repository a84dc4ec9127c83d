/*
 * Keeps a process-wide map of thumbnail names, keyed by identifier and type, and passes request
 * flags through to ImageNetworkTracker.
 */
package com.lanbedex.dm.framework.avatars

import com.lanbedex.dm.framework.networking.ImageNetworkTracker

object ThumbnailTracker {

    private val thumbnailMap = mutableMapOf<String, String>()

    fun addThumbnailName(identifier: String, type: String, thumbnailName: String) {
        thumbnailMap[constructMapKey(identifier, type)] = thumbnailName
    }

    fun hasBeenRequested(identifier: String, type: String): Boolean {
        return ImageNetworkTracker.hasKeyBeenRequested(identifier + "_" + type)
    }

    fun markAsRequested(identifier: String, type: String) {
        return ImageNetworkTracker.markKeyRequested(identifier + "_" + type)
    }

    fun getThumbnailName(identifier: String, type: String): String? {
        return thumbnailMap[constructMapKey(identifier, type)]
    }

    /**
     * Empties only the name map; request flags held by ImageNetworkTracker stay set.
     */
    fun clear() {
        thumbnailMap.clear()
    }

    /**
     * For identifier 42 and type CHILD the map key is CHILD_42, while request flags use 42_CHILD.
     */
    private fun constructMapKey(identifier: String, type: String): String {
        return type + "_" + identifier
    }
}
