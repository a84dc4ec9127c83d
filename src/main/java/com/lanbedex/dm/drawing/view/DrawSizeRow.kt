package com.lanbedex.dm.drawing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of the width spinner: a horizontal line drawn at the row's stroke width.
 */
class DrawSizeRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    fun setStrokeWidth(strokeWidth: Int) {
        paint.strokeWidth = strokeWidth.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        // Inset by half the width so the round caps stay inside the row.
        val inset = paint.strokeWidth / 2f + paddingLeft
        canvas.drawLine(inset, y, width - paint.strokeWidth / 2f - paddingRight, y, paint)
    }
}
