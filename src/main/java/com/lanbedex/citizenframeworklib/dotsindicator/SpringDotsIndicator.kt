/*
 * Draws the page dots as an outlined row with one filled dot laid over it, and moves that filled
 * dot with a spring on its X translation. Scrolling aims the spring at a point between dots, in
 * proportion to the scroll offset. Selecting a page aims it at that page's dot and sets each dot's
 * selected flag. Tapping a dot selects its page in the pager.
 */
package com.lanbedex.citizenframeworklib.dotsindicator

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/**
 * Dots indicator whose selected dot springs along the row of page dots as the pager scrolls. The
 * page dots are outlined; the selected dot is filled.
 */
class SpringDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseDotsIndicator(context, attrs, defStyleAttr) {

    /**
     * Sizes are in dp turned into pixels and truncated, e.g. at density 2.0 a dot is 24 px and the
     * gap 16 px.
     */
    private val density = resources.displayMetrics.density
    private val dotSize = (DOT_SIZE_DP * density).toInt()
    private val dotSpacing = (DOT_SPACING_DP * density).toInt()
    private val strokeWidth = (STROKE_WIDTH_DP * density).toInt()
    private val dotsColor = Color.DKGRAY
    private var dotControlsFocusable = false

    private val dotsLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private val selectedDot = View(context).apply {
        background = DotsGradientDrawable().apply {
            cornerRadius = dotSize / 2f
            setColor(dotsColor)
        }
        // Kept out of accessibility so a screen reader meets only the page dots.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Final position 0 is the first dot; targets are distances in pixels from there.
     */
    private val springAnimation = SpringAnimation(selectedDot, DynamicAnimation.TRANSLATION_X).apply {
        spring = SpringForce(0f).apply {
            dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
            stiffness = SpringForce.STIFFNESS_LOW
        }
    }

    init {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val dotsContainer = FrameLayout(context)
        dotsContainer.addView(dotsLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The filled dot shares the container's left edge with the row, so its translation counts
        // from the first dot.
        dotsContainer.addView(selectedDot, LayoutParams(dotSize, dotSize, Gravity.CENTER_VERTICAL))
        addView(dotsContainer, layoutParams)
    }

    /**
     * Makes the page dots focusable, so a screen reader user can move to a page by its dot.
     */
    fun setDotControlsFocusable(focusable: Boolean) {
        // Kept so dots built later by createDot get the same setting.
        dotControlsFocusable = focusable
        dots.forEach { dot ->
            dot.isFocusable = focusable
            dot.importantForAccessibility =
                if (focusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    override fun createDot(index: Int): ImageView {
        val dot = ImageView(context)
        dot.background = DotsGradientDrawable().apply {
            cornerRadius = dotSize / 2f
            setStroke(strokeWidth, dotsColor)
        }
        dot.isFocusable = dotControlsFocusable
        dot.importantForAccessibility =
            if (dotControlsFocusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // Setting the pager's item fires its page change, which moves the filled dot.
        dot.setOnClickListener { viewPager?.currentItem = index }
        val params = LinearLayout.LayoutParams(dotSize, dotSize)
        // No margin before the first dot, so dot n starts at n times dot size plus spacing.
        params.marginStart = if (index == 0) 0 else dotSpacing
        dotsLayout.addView(dot, params)
        return dot
    }

    override fun removeDots() {
        dotsLayout.removeAllViews()
        dots.clear()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
        // E.g. at position 1, offset 0.5, with 24 px dots and 16 px gaps the target is 1.5 × 40 =
        // 60 px.
        val target = (position + positionOffset) * (dotSize + dotSpacing)
        springAnimation.animateToFinalPosition(target)
    }

    override fun refreshDotsSelection(selectedPosition: Int) {
        dots.forEachIndexed { index, dot -> dot.isSelected = index == selectedPosition }
        springAnimation.animateToFinalPosition(selectedPosition * (dotSize + dotSpacing).toFloat())
    }

    private companion object {
        const val DOT_SIZE_DP = 12
        const val DOT_SPACING_DP = 8
        const val STROKE_WIDTH_DP = 2
    }
}
