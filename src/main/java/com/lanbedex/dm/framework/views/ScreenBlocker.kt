/*
 * Provides an overlay that eats taps meant for the views beneath it, with a spinner and a message
 * stacked in the middle. The spinner and message views are created lazily and are added only in
 * onFinishInflate, so the overlay must be inflated from a layout for them to appear. show and hide
 * fade the alpha over 300 ms. VISIBLE is set when the fade starts and GONE when it ends.
 */
package com.lanbedex.dm.framework.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lanbedex.dm.core.ui.animations.DMAnimatorListener
import com.lanbedex.dm.framework.R

/**
 * View that blocks clicks to underlying views. Also optionally shows a message and progress bar.
 */
class ScreenBlocker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Calling setMessage before inflation creates the view early, but it is not shown until
     * onFinishInflate adds it.
     */
    private val messageView: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.blocked_text))
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.screen_blocker_text)
            )
        }
    }

    private val progressBar: ProgressBar by lazy { ProgressBar(context) }

    override fun onFinishInflate() {
        super.onFinishInflate()

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        isClickable = true
        // The empty listener together with isClickable makes this view consume every tap, so views
        // beneath it get none.
        setOnClickListener { }
        setBackgroundColor(ContextCompat.getColor(context, R.color.blocked_background))
        // The spinner is added first, so it sits above the message in the vertical stack.
        addView(progressBar)
        addView(messageView)
    }

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun setProgressBarVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun show() {
        animateScreenBlockerVisibility(true)
    }

    fun hide() {
        animateScreenBlockerVisibility(false)
    }

    private fun animateScreenBlockerVisibility(visible: Boolean) {
        val visibilityListener = object : DMAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                if (visible) {
                    // Setting VISIBLE at the start lets the fade-in be seen.
                    this@ScreenBlocker.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!visible) {
                    // Waiting until the end lets the fade-out play before the overlay stops
                    // blocking taps.
                    this@ScreenBlocker.visibility = View.GONE
                }
            }
        }
        // The property animator starts on its own on the next frame, so no start call is needed.
        animate()
                .setListener(visibilityListener)
                // Fade to 0 or 1 depending on visibility
                .alpha((if (visible) 1 else 0).toFloat())
                .setDuration(300L)

    }

}
