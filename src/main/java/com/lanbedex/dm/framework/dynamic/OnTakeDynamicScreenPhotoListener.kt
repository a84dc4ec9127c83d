/*
 * Callback asked to take a photo for the given position.
 */
package com.lanbedex.dm.framework.dynamic

interface OnTakeDynamicScreenPhotoListener {
    fun takePhoto(position: Int)
}
