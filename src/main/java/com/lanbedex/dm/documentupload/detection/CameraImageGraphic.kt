/*
 * Draws a captured camera bitmap onto the overlay canvas through the overlay's transformation
 * matrix.
 */
package com.lanbedex.dm.documentupload.detection

import android.graphics.Bitmap
import android.graphics.Canvas

class CameraImageGraphic(overlay: GraphicOverlay?, private val bitmap: Bitmap) : GraphicOverlay.Graphic(overlay) {

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, transformationMatrix, null)
    }
}
