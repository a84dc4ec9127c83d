package com.lanbedex.dm.core.text.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Superscript that keeps the line height: the text is made smaller and raised by a fraction of its
 * ascent, e.g. for the mandatory indicator after a field label.
 */
class SuperscriptSpanAdjuster @JvmOverloads constructor(
    private val ratio: Double = DEFAULT_RATIO,
    private val sizeRatio: Float = DEFAULT_SIZE_RATIO
) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        adjust(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        adjust(paint)
    }

    private fun adjust(paint: TextPaint) {
        paint.baselineShift += (paint.ascent() * ratio).toInt()
        paint.textSize = paint.textSize * sizeRatio
    }

    companion object {
        const val DEFAULT_RATIO = 0.5
        const val DEFAULT_SIZE_RATIO = 0.75f
    }
}
