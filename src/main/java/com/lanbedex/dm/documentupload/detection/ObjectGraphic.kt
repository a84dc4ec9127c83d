/*
 * Draws one ML Kit detected object's bounding box as a white outline, mapping image coordinates to
 * overlay coordinates.
 */
package com.lanbedex.dm.documentupload.detection

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.mlkit.vision.objects.DetectedObject
import kotlin.math.max
import kotlin.math.min

class ObjectGraphic(
    overlay: GraphicOverlay,
    val detectedObject: DetectedObject
) : GraphicOverlay.Graphic(overlay) {

    private val boxPaint = Paint()

    init {
        boxPaint.color = Color.WHITE
        boxPaint.style = Paint.Style.STROKE
        boxPaint.strokeWidth = STROKE_WIDTH
    }

    override fun draw(canvas: Canvas) {

        val rect = RectF(detectedObject.boundingBox)

        // Left and right are re-sorted after translation in case translateX reverses their order;
        // if it maps 100 and 300 to 980 and 780, left becomes 780 and right 980.
        val left = translateX(rect.left)
        val right = translateX(rect.right)
        rect.left = min(left, right)
        rect.right = max(left, right)
        rect.top = translateY(rect.top)
        rect.bottom = translateY(rect.bottom)
        canvas.drawRect(rect, boxPaint)
    }

    companion object {
        private const val STROKE_WIDTH = 4.0f
    }
}
