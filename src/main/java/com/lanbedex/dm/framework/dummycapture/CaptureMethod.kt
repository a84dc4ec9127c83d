package com.lanbedex.dm.framework.dummycapture

/**
 * Where an image comes from: taken with the camera or picked from the gallery.
 */
enum class CaptureMethod {
    CAMERA, GALLERY
}
