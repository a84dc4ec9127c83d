/*
 * Lets the base spinner measure first, then replaces only the width with that of a freshly built
 * view of the selected row plus horizontal padding, keeping the measured height. setSelection
 * requests a new layout so that width is worked out again for each new selection.
 */
package com.lanbedex.dm.drawing.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner as wide as its selected row rather than its widest row.
 */
class DynamicWidthSpinner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.spinnerStyle
) : AppCompatSpinner(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val spinnerAdapter = adapter ?: return
        val position = selectedItemPosition
        // No selection (a negative position) or a position past the adapter's end keeps the width
        // the base class measured.
        if (position < 0 || position >= spinnerAdapter.count) return
        val selectedView = spinnerAdapter.getView(position, null, this)
        selectedView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val width = selectedView.measuredWidth + paddingLeft + paddingRight
        // Example: a 150 px row with 15 px padding on each side gives 180, which resolveSize keeps
        // under AT_MOST 300 but turns into 400 under EXACTLY 400.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), measuredHeight)
    }

    override fun setSelection(position: Int) {
        super.setSelection(position)
        requestLayout()
    }
}
