/*
 * Draws wrapped, aligned text onto a Canvas at a given offset and reports the size it took. It
 * builds a StaticLayout from the arguments, first looking for one in StaticLayoutCache. The draw
 * helper shifts the canvas only for the duration of the draw.
 */
package com.lanbedex.dm.drawing.view

import android.graphics.Canvas
import android.graphics.Point
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import kotlin.math.max

//Extensions
@JvmOverloads
fun Canvas.drawMultilineText(
    text: CharSequence,
    textPaint: TextPaint,
    suppliedWidth: Int,
    x: Float,
    y: Float,
    alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    start: Int = 0,
    end: Int = text.length,
    spacingMult: Float = 1F,
    spacingAdd: Float = 0F,
    includePad: Boolean = true
): Point {
    // Joins every input that shapes the layout, so a different text, range, paint, width,
    // alignment or spacing gives a different cache entry.
    val key = "$text-$start-$end-$textPaint-$suppliedWidth-$alignment-$spacingMult-$spacingAdd-$includePad"
    // A negative width is clamped to 0; for example, -5 becomes 0.
    val width = max(suppliedWidth, 0)
    val staticLayout = StaticLayoutCache.get(key) ?: let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, start, end, textPaint, width)
                .setAlignment(alignment)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setEllipsizedWidth(width)
                .setEllipsize(null)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                text, start, end,
                textPaint, width,
                alignment, spacingMult,
                spacingAdd, includePad, null, width
            ).also { StaticLayoutCache[key] = it }
        }
    }
    staticLayout.draw(this, x, y)

    val size = (0 until staticLayout.lineCount).fold(0f) { size, lineNumber ->
        Math.max(size, staticLayout.getLineWidth(lineNumber))
    }
    return Point(size.toInt(), staticLayout.height)
}

private fun StaticLayout.draw(canvas: Canvas, x: Float, y: Float) {
    // The save count lets restoreToCount undo the translate even if draw throws, leaving the
    // caller's canvas state unchanged.
    val count = canvas.save()
    canvas.translate(x, y)
    try {
        draw(canvas)
    } finally {
        canvas.restoreToCount(count)
    }
}
