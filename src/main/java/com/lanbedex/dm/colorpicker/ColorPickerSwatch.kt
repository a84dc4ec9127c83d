package com.lanbedex.dm.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * One round colour in the picker. The chosen colour is drawn with a ring inside it; a click
 * reports the colour to the listener.
 */
class ColorPickerSwatch(
    context: Context,
    val color: Int,
    private val checked: Boolean,
    private val listener: OnColorSelectedListener?
) : View(context) {

    /**
     * Interface for a callback when a color square is selected.
     */
    fun interface OnColorSelectedListener {
        fun onColorSelected(color: Int)
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = this@ColorPickerSwatch.color
    }

    private val checkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        // A dark ring on light colours, a white ring on dark ones.
        this.color = if (isLight(this@ColorPickerSwatch.color)) Color.BLACK else Color.WHITE
    }

    init {
        setOnClickListener { listener?.onColorSelected(color) }
        contentDescription = String.format("#%08X", color)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, fillPaint)
        if (checked) {
            canvas.drawCircle(width / 2f, height / 2f, radius / 2f, checkPaint)
        }
    }

    private fun isLight(color: Int): Boolean {
        val luma = 0.2126 * Color.red(color) + 0.7152 * Color.green(color) + 0.0722 * Color.blue(color)
        return luma > 160
    }
}
