/*
 * Draws a four-corner crop outline over a photo and lets the user drag its corners. Corner
 * positions live in a map from index to point, filled by setPoints or selectAll and read back as
 * copies by getPoints. dispatchDraw draws the edges and handles once all four indices exist. A
 * touch grabs the nearest corner within reach and moves it, clamped to the view bounds, reporting
 * positions to the drag callback. On release it pushes a snapshot of the four corners onto
 * ScanPoints.allDraggedPointsStack and notifies polygonCallback.
 */
package com.lanbedex.dm.documentupload.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanbedex.dm.documentupload.R

private const val HANDLE_RADIUS_DP = 12f
private const val TOUCH_RADIUS_DP = 32f
private const val LINE_WIDTH_DP = 2f

/**
 * Crop polygon drawn over the photo. Its four corners (0 top-left, 1 top-right, 2 bottom-left,
 * 3 bottom-right) can be dragged; while a corner moves the drag callback gets the finger position
 * so the photo can be magnified there.
 */
class PolygonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Values are copied in by setPoints and copied out by getPoints, so a PointF held by a caller
     * never aliases a drawn corner.
     */
    private val points = HashMap<Int, PointF>()
    private var dragCallback: ((shouldZoom: Boolean, pointIndex: Int, fingerX: Float, fingerY: Float) -> Unit)? = null
    var polygonCallback: PolygonCallback? = null
    /**
     * -1 between gestures; ACTION_MOVE looks this index up in points, so -1 finds nothing and the
     * move is ignored.
     */
    private var draggedIndex = -1

    /**
     * touchRadius (32 dp) is wider than the drawn handle (12 dp), so a finger slightly off the
     * circle still grabs the corner.
     */
    private val handleRadius = dpToPx(HANDLE_RADIUS_DP)
    private val touchRadius = dpToPx(TOUCH_RADIUS_DP)

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(LINE_WIDTH_DP)
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        alpha = 200
    }

    init {
        setWillNotDraw(false)
    }

    fun setDragCallback(callback: (shouldZoom: Boolean, pointIndex: Int, fingerX: Float, fingerY: Float) -> Unit) {
        dragCallback = callback
    }

    /**
     * Copies the given corners; indices missing from the map keep their previous place.
     */
    fun setPoints(pointFMap: Map<Int, PointF>) {
        pointFMap.forEach { (index, pointF) -> points[index] = PointF(pointF.x, pointF.y) }
        // Redraws only; unlike selectAll and a finished drag, this does not call polygonCallback.
        invalidate()
    }

    fun getPoints(): Map<Int, PointF> {
        // Each PointF is copied, so changing a returned point does not move the drawn corner.
        return HashMap(points.mapValues { PointF(it.value.x, it.value.y) })
    }

    /**
     * Puts the corners on the corners of the picture, so the whole photo is kept: the crop image view
     * beside this one, over the same area, shows it centred, where PhotoCropFragment places it.
     */
    fun selectAll() {
        // Needs the parent to contain crop_image_view showing a BitmapDrawable; otherwise one of
        // the casts throws.
        val picture = (parent as View).findViewById<ImageView>(R.id.crop_image_view)
        val bitmap = (picture.drawable as BitmapDrawable).bitmap
        // The integer division runs before toFloat, e.g. view width 1080 and bitmap width 801 give
        // (279)/2 = 139, so left is 139 and right is 940.
        val left = ((picture.measuredWidth - bitmap.width) / 2).toFloat()
        val top = ((picture.measuredHeight - bitmap.height) / 2).toFloat()
        val right = left + bitmap.width
        val bottom = top + bitmap.height
        points[0] = PointF(left, top)
        points[1] = PointF(right, top)
        points[2] = PointF(left, bottom)
        points[3] = PointF(right, bottom)
        invalidate()
        polygonCallback?.onPolygonChange()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Nothing is drawn, not even handles, until all four corners are set.
        val tl = points[0] ?: return
        val tr = points[1] ?: return
        val bl = points[2] ?: return
        val br = points[3] ?: return
        canvas.drawLine(tl.x, tl.y, tr.x, tr.y, linePaint)
        canvas.drawLine(tr.x, tr.y, br.x, br.y, linePaint)
        canvas.drawLine(br.x, br.y, bl.x, bl.y, linePaint)
        canvas.drawLine(bl.x, bl.y, tl.x, tl.y, linePaint)
        for (point in points.values) {
            canvas.drawCircle(point.x, point.y, handleRadius, handlePaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch far from every corner gives -1, and returning false lets the touch fall
                // through to views below.
                draggedIndex = findNearestPoint(event.x, event.y)
                if (draggedIndex < 0) return false
                // shouldZoom is true on down and move and false on release, so the listener can
                // show and hide magnification.
                dragCallback?.invoke(true, draggedIndex, event.x, event.y)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val point = points[draggedIndex] ?: return false
                // Corners stay inside the view.
                point.x = event.x.coerceIn(0f, width.toFloat())
                point.y = event.y.coerceIn(0f, height.toFloat())
                invalidate()
                // Reports the clamped corner, not the raw finger, e.g. a finger at x = -20 reports
                // x = 0.
                dragCallback?.invoke(true, draggedIndex, point.x, point.y)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val index = draggedIndex
                // Cleared before the early return, so an up or cancel without a grabbed corner
                // still leaves no corner selected.
                draggedIndex = -1
                if (index < 0) return false
                // Release reports the raw event position, while ACTION_MOVE reports the clamped
                // corner.
                dragCallback?.invoke(false, index, event.x, event.y)
                // The snapshot copies each corner, so later drags do not change entries already on
                // the stack; with fewer than four corners nothing is pushed but polygonCallback
                // still fires.
                if (points.size == 4) {
                    ScanPoints.allDraggedPointsStack.push(
                        PolygonPoints(
                            PointF(points.getValue(0).x, points.getValue(0).y),
                            PointF(points.getValue(1).x, points.getValue(1).y),
                            PointF(points.getValue(2).x, points.getValue(2).y),
                            PointF(points.getValue(3).x, points.getValue(3).y)
                        )
                    )
                }
                polygonCallback?.onPolygonChange()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Index of the corner within touch reach of (x, y), the closest one if several are; -1 if none.
     */
    private fun findNearestPoint(x: Float, y: Float): Int {
        var nearest = -1
        var nearestDistance = Float.MAX_VALUE
        for ((index, point) in points) {
            val dx = point.x - x
            val dy = point.y - y
            // Example: corner (100, 100), touch (120, 115) gives dx = -20, dy = -15, distance 25;
            // at density 1 touchRadius is 32 px, so that corner is grabbed.
            val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
            // Strict < means that on an exact tie the corner met first in HashMap iteration keeps
            // the touch.
            if (distance <= touchRadius && distance < nearestDistance) {
                nearest = index
                nearestDistance = distance
            }
        }
        return nearest
    }

    /**
     * Scales by screen density, e.g. 12 dp at density 2.0 gives 24 px.
     */
    private fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
