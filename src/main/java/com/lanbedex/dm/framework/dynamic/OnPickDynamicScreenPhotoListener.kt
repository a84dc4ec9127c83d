/*
 * Callback asked to pick a photo for the given position.
 */
package com.lanbedex.dm.framework.dynamic

interface OnPickDynamicScreenPhotoListener {
    fun pickPhoto(position: Int)
}
