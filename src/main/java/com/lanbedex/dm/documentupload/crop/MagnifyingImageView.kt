/*
 * Draws an image and, when zoomEnabled is set, a circular magnifier centred on (centerX, centerY)
 * in view coordinates. invalidateDrawable records whether the drawable is a bitmap, and
 * drawMagnification redraws that bitmap through the image matrix plus an extra scale about the
 * centre, clipped to a circle with a translucent white ring. Callers set the centre and zoom flag,
 * then call invalidateSelf so the drawable's invalidation runs back through invalidateDrawable and
 * onDraw.
 */
package com.lanbedex.dm.documentupload.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

private const val MAGNIFICATION_FACTOR_DEFAULT = 2.0f
private const val MAGNIFY_RADIUS_DP = 80

class MagnifyingImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Magnifier centre in view coordinates; these fields are only read during drawing.
     */
    var centerX = 0f
    var centerY = 0f

    var zoomEnabled = false

    private var isBitmapDrawable = false

    private var magnifyFactor = MAGNIFICATION_FACTOR_DEFAULT
    private val magnify = Path()
    private val drawMatrix = Matrix()
    private val drawableBounds = RectF()
    private var offsetX: Int = 0
    private var offsetY = -200
    private val magnifyRadius: Int
    private val magnifyBorderPaint: Paint

    init {
        magnifyBorderPaint = Paint().apply {
            strokeWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, resources.displayMetrics)
            style = Paint.Style.STROKE
            color = Color.WHITE
            alpha = 127
        }
        magnifyRadius =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MAGNIFY_RADIUS_DP.toFloat(), resources.displayMetrics
            ).toInt()
    }

    /**
     * Maps the bitmap drawable's bounds through the image matrix into view coordinates.
     */
    override fun invalidateDrawable(dr: Drawable) {
        if (dr is BitmapDrawable) {
            isBitmapDrawable = true
            drawableBounds.set(dr.bounds)
            imageMatrix.mapRect(drawableBounds)
        }
        super.invalidateDrawable(dr)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (zoomEnabled)
            drawMagnification(canvas)
    }

    /**
     * Draws nothing unless the current drawable is a BitmapDrawable.
     */
    private fun drawMagnification(canvas: Canvas)  {
        if (!isBitmapDrawable || drawable !is BitmapDrawable)
            return
        canvas.save()
        // Clipping first keeps the enlarged bitmap inside the circle; the 20dp stroke is centred
        // on that same circle, so only its inner half is visible.
        clipCircle(canvas)

        drawMatrix.reset()
        drawMatrix.postConcat(imageMatrix)
        // Scales in view coordinates, after the image matrix
        drawMatrix.postScale(magnifyFactor, magnifyFactor)
        // The combined mapping is v' = c + f(v − c): the centre stays put and distances from it
        // grow by f. Example: f = 2, c = 100, v = 110 gives 220 − 100 = 120.
        drawMatrix.postTranslate(
            -centerX * (magnifyFactor - 1),
            -centerY * (magnifyFactor - 1)
        )

        canvas.drawBitmap((drawable as BitmapDrawable).bitmap, drawMatrix, null)

        canvas.drawCircle(
            centerX,
            centerY,
            magnifyRadius.toFloat(),
            magnifyBorderPaint
        )

        // Removes the circular clip so later drawing is unaffected.
        canvas.restore()
    }

    private fun clipCircle(canvas: Canvas) {
        magnify.reset()
        magnify.addCircle(centerX, centerY, magnifyRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(magnify)
    }

    /**
     * Invalidating the drawable calls back into invalidateDrawable on this view, which refreshes
     * the bounds and triggers a redraw.
     */
    fun invalidateSelf() {
        drawable.invalidateSelf()
    }
}
