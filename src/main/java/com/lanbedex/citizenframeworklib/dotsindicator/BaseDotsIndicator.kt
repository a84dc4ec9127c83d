package com.lanbedex.citizenframeworklib.dotsindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager

/**
 * Page indicator for a ViewPager: one dot per page. Subclasses lay the dots out and show the
 * selected page. Each dot is described by the title of its page, from the title resolver.
 */
abstract class BaseDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val dots = mutableListOf<ImageView>()
    protected var viewPager: ViewPager? = null
    private var titleResolver: ((Int) -> String?)? = null

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolled(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            refreshDotsSelection(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Gives the title of the page at a position, or null when there is none.
     */
    fun setTitleResolver(resolver: (Int) -> String?) {
        titleResolver = resolver
        dots.forEachIndexed { index, dot -> dot.contentDescription = titleResolver?.invoke(index) }
    }

    /**
     * Builds one dot per page of the pager's adapter and follows the pager from then on.
     */
    fun attachTo(viewPager: ViewPager) {
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        removeDots()
        val count = viewPager.adapter?.count ?: 0
        for (index in 0 until count) {
            val dot = createDot(index)
            dot.contentDescription = titleResolver?.invoke(index)
            dots.add(dot)
        }
        viewPager.addOnPageChangeListener(pageChangeListener)
        refreshDotsSelection(viewPager.currentItem)
    }

    protected fun pageTitle(position: Int): String? = titleResolver?.invoke(position)

    /**
     * Creates and adds the dot of the page at [index].
     */
    protected abstract fun createDot(index: Int): ImageView

    protected abstract fun removeDots()

    /**
     * Follows the pager while it scrolls from [position] towards the next page.
     */
    protected abstract fun onPageScrolled(position: Int, positionOffset: Float)

    protected abstract fun refreshDotsSelection(selectedPosition: Int)
}
