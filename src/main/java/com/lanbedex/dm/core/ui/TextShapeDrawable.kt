/*
 * Extends ShapeDrawable with an OvalShape. The inherited paint fills the oval with the given
 * colour, and a second paint draws the text over it. buildRound copies the Builder's style fields
 * into the drawable, and endConfig narrows the builder to IShapeBuilder so that only building
 * remains. Alpha and colour filter go to both paints, so the text fades and tints along with the
 * fill.
 */
package com.lanbedex.dm.core.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/**
 * A round shape of one colour with a short text, e.g. a person's initials, drawn centred on it.
 * Made through [builder]: `builder().beginConfig()...endConfig().buildRound(text, colour)`.
 */
class TextShapeDrawable private constructor(builder: Builder, private val text: String, colour: Int) :
    ShapeDrawable(OvalShape()) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The Builder defaults of -1 pass through as intrinsic size, meaning no intrinsic size, so the
     * drawable takes whatever bounds it is given.
     */
    private val width = builder.width
    private val height = builder.height

    init {
        paint.color = colour
        textPaint.color = builder.textColor
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = if (builder.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val bounds = bounds
        val count = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        val w = bounds.width()
        val h = bounds.height()
        // The text size is half the shorter side of the bounds: with 80×80 bounds the text is 40
        // px.
        textPaint.textSize = Math.min(w, h) / 2f
        // drawText puts the baseline at y, so subtracting the midpoint of ascent and descent
        // centres the glyphs vertically on the oval.
        canvas.drawText(text, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        canvas.restoreToCount(count)
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        super.setAlpha(alpha)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        super.setColorFilter(colorFilter)
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    /**
     * Builds round drawables with the configured text style and size.
     */
    interface IShapeBuilder {
        fun buildRound(text: String, colour: Int): TextShapeDrawable
    }

    class Builder internal constructor() : IShapeBuilder {
        internal var width = -1
        internal var height = -1
        internal var textColor = 0xFFFFFFFF.toInt()
        internal var bold = false

        /**
         * Returns the same builder; beginConfig and endConfig only mark where the configuration
         * block starts and ends.
         */
        fun beginConfig(): Builder = this

        fun bold(): Builder = apply { bold = true }

        fun textColor(colour: Int): Builder = apply { textColor = colour }

        fun width(width: Int): Builder = apply { this.width = width }

        fun height(height: Int): Builder = apply { this.height = height }

        fun endConfig(): IShapeBuilder = this

        override fun buildRound(text: String, colour: Int): TextShapeDrawable =
            TextShapeDrawable(this, text, colour)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
