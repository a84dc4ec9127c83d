package com.lanbedex.dm.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A [SwipeRefreshLayout] whose content is a scrolling view plus an error or empty view shown
 * instead of it. A pull refreshes only when whichever of them is showing is scrolled to its top.
 */
class EmptyViewSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private var scrollView: View? = null
    private var errorView: View? = null

    fun setScrollView(scrollView: View?) {
        this.scrollView = scrollView
    }

    fun setErrorView(errorView: View?) {
        this.errorView = errorView
    }

    override fun canChildScrollUp(): Boolean {
        val error = errorView
        if (error != null && error.visibility == View.VISIBLE) {
            return error.canScrollVertically(-1)
        }
        val scroll = scrollView ?: return super.canChildScrollUp()
        return scroll.visibility == View.VISIBLE && scroll.canScrollVertically(-1)
    }
}
