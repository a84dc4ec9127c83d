/*
 * Draws an overlay bitmap over a background into a new bitmap of the requested size. Each input
 * whose size differs is scaled with filtering to exactly destWidth by destHeight, ignoring aspect
 * ratio. Both are then drawn at the origin, so transparent overlay pixels show the background.
 */
package com.lanbedex.dm.core.data

import android.graphics.Bitmap
import android.graphics.Canvas

object ImageCombiner {
    fun getCombinedBitmaps(initialBackgroundBitmap: Bitmap, initialOverlayBitmap: Bitmap, destWidth : Int, destHeight: Int): Bitmap {
        // Takes the background's pixel config, or ARGB_8888 when the background reports none.
        val bmOverlay = Bitmap.createBitmap(destWidth, destHeight, initialBackgroundBitmap.config ?: Bitmap.Config.ARGB_8888)
        // Need images to be the same size for overlay
        val backgroundBitmap = if(initialBackgroundBitmap.height != destHeight || initialBackgroundBitmap.width != destWidth)
            Bitmap.createScaledBitmap(initialBackgroundBitmap, destWidth, destHeight, true)
        else initialBackgroundBitmap
        val overlayBitmap = if(initialOverlayBitmap.height != destHeight || initialOverlayBitmap.width != destWidth)
            Bitmap.createScaledBitmap(initialOverlayBitmap, destWidth, destHeight, true)
        else initialOverlayBitmap

        val canvas = Canvas(bmOverlay)

        // Order matters: whatever is drawn second paints over the first.
        canvas.drawBitmap(backgroundBitmap, 0f, 0f, null)
        canvas.drawBitmap(overlayBitmap, 0f, 0f, null)

        return bmOverlay
    }
}
