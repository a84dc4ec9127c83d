/*
 * Runs a top-down wipe: frontBitmap is drawn over the normal image from a top offset that grows by
 * 15 every 50 ms, so the area above the offset shows the image underneath. startAnimation drives
 * the offset and redraws, and onDraw applies the offset to both the canvas and bitmap rectangles.
 * The completion callback runs once the offset reaches the bitmap's height.
 */
package com.lanbedex.dm.documentupload.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class WipeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private var framesPerSecond: Int = 0
    private val canvasBounds = Rect()
    /**
     * right and bottom come from frontBitmap; onDraw moves top.
     */
    private val bitmapBounds = Rect(0, 0, 0, 0)
    var frontBitmap: Bitmap? = null
        set(value) {
            field = value
            value?.let {
                bitmapBounds.right = it.width
                bitmapBounds.bottom = it.height
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        frontBitmap?.let {
            // Configure the canvas bounds with the adjusted top
            canvas.getClipBounds(canvasBounds)
            // framesPerSecond is used as a pixel offset, applied to the canvas and the bitmap
            // alike.
            canvasBounds.top = framesPerSecond

            bitmapBounds.top = framesPerSecond

            // Draw a portion of the bitmap which falls into the canvas bounds
            canvas.drawBitmap(it, bitmapBounds, canvasBounds, null)
        }
    }

    fun startAnimation(animationComplete: () -> Unit) {
        val runnable = object : Runnable {
            override fun run() {
                // Example: after 10 steps the offset is 150, about half a second in.
                framesPerSecond += 15
                invalidate()
                // top is only set in onDraw, so this checks the offset of the last draw; with no
                // frontBitmap, top and bottom are both 0 and the callback fires at once.
                if (bitmapBounds.top < bitmapBounds.bottom) {
                    postDelayed(this, 50)
                } else {
                    animationComplete()
                }
            }
        }
        // Posting to the main looper keeps the first step on the UI thread, where the view is
        // drawn.
        Handler(Looper.getMainLooper()).apply {
            post(runnable)
        }
    }
}
