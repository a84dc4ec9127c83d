/*
 * Lets a host activity or parent fragment open the crop screen for an image.
 */
package com.lanbedex.dm.documentupload.detection

import android.graphics.RectF
import android.view.View

interface DocumentScannerContainer {

    fun showCropFragment(sharedView: View, path: String, autoDetected: Boolean, rect: RectF?)
}
