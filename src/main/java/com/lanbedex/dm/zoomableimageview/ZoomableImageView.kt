/*
 * Draws the picture through baseMatrix, the fit into the view, followed by zoomMatrix, the user's
 * zoom and drag; drawMatrix is their product. resetZoom rebuilds the fit when the picture or size
 * changes, gestures change zoomMatrix, and each change ends in applyMatrix, which clamps the
 * position.
 */
package com.lanbedex.dm.zoomableimageview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

private const val MIN_SCALE = 1f
private const val MAX_SCALE = 5f
private const val DOUBLE_TAP_SCALE = 2.5f

/**
 * An image view whose picture is fitted and centred, and can be zoomed with two fingers or a
 * double tap and moved while zoomed. The picture never moves past its edges.
 */
class ZoomableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val drawMatrix = Matrix()
    /**
     * Scale of zoomMatrix over the fitted picture; 1 means no zoom, and zoomBy keeps it within
     * MIN_SCALE to MAX_SCALE.
     */
    private var currentScale = MIN_SCALE
    // The super constructor may set a picture before the fields here exist.
    private var ready = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Drags count only while zoomed. The detector gives the previous minus the current
            // position, so the distances are negated to move the picture with the finger.
            if (currentScale > MIN_SCALE) {
                zoomMatrix.postTranslate(-distanceX, -distanceY)
                applyMatrix()
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Toggles between the fitted picture and a closer look at the tapped point.
            val target = if (currentScale > MIN_SCALE) MIN_SCALE else DOUBLE_TAP_SCALE
            // Example: at 3x the factor is 1/3, back to the fit; at 1x it is 2.5.
            zoomBy(target / currentScale, e.x, e.y)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
        ready = true
        resetZoom()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (ready) resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (ready) resetZoom()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // While a pinch runs the gesture detector gets no events, so two fingers neither drag nor
        // double tap.
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    /** Back to the fitted, centred picture. */
    fun resetZoom() {
        currentScale = MIN_SCALE
        zoomMatrix.reset()
        val image = drawable
        // With no picture, no size yet, or a picture without an intrinsic size (such as a colour
        // drawable, which reports -1), the fit stays identity.
        if (image == null || width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) {
            baseMatrix.reset()
        } else {
            // Example: a 2000x1000 picture in a 1000x1000 view is scaled by 0.5 to 1000x500 and
            // moved 250 down.
            baseMatrix.setRectToRect(
                RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
        }
        applyMatrix()
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        // Only the part of the factor that fits the range is applied, e.g. at 4x a factor of 1.5
        // asks for 6x, is clamped to 5x, and zoomMatrix is scaled by 1.25 about the focus.
        val newScale = (currentScale * factor).coerceIn(MIN_SCALE, MAX_SCALE)
        val applied = newScale / currentScale
        currentScale = newScale
        zoomMatrix.postScale(applied, applied, focusX, focusY)
        applyMatrix()
    }

    /** Keeps the picture over the view: centred while smaller, edge to edge while larger. */
    private fun applyMatrix() {
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(zoomMatrix)
        val image = drawable
        if (image != null) {
            val bounds = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
            drawMatrix.mapRect(bounds)
            // Example in a 1000-wide view: an 800-wide picture at left 50 moves by (1000-800)/2-50
            // = 50; a 2000-wide picture at left 100 moves by -100 so its left edge meets the
            // view's.
            val dx = when {
                bounds.width() <= width -> (width - bounds.width()) / 2f - bounds.left
                bounds.left > 0 -> -bounds.left
                bounds.right < width -> width - bounds.right
                else -> 0f
            }
            val dy = when {
                bounds.height() <= height -> (height - bounds.height()) / 2f - bounds.top
                bounds.top > 0 -> -bounds.top
                bounds.bottom < height -> height - bounds.bottom
                else -> 0f
            }
            // The correction also goes into zoomMatrix, so the next gesture starts from the
            // clamped position.
            zoomMatrix.postTranslate(dx, dy)
            drawMatrix.postTranslate(dx, dy)
        }
        imageMatrix = drawMatrix
    }
}
