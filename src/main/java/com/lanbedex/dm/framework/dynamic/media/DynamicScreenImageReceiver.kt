package com.lanbedex.dm.framework.dynamic.media

/**
 * Receives the name of an added image
 */
interface DynamicScreenImageReceiver {
    /**
     * Called once for each image that is added.
     */
    fun onImageReceived(name: String)
}
