/*
 * Inflates a message panel whose text is set as HTML, with its scroll area capped at half the
 * window height. It reads an optional text color and horizontal centering from XML attributes.
 * show and hide switch visibility, with or without an expand or collapse animation, and tell an
 * optional listener. show notifies the listener on every call, while hide notifies only when the
 * view was visible.
 */
package com.lanbedex.dm.framework.views.informational

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.window.layout.WindowMetricsCalculator
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.views.MaxHeightScrollView

class InformationalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Called by show and hide; for an animated hide, only after the collapse animation ends.
     */
    interface InformationalListener {
        fun onInformationalShown()
        fun onInformationalHidden()
    }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val messageView: TextView
    private var informationalListener: InformationalListener? = null

    init {
        layoutInflater.inflate(R.layout.informational, this, true)
        messageView = findViewById<View>(R.id.informational_message) as TextView

        // Starts from the resource color; the XML textColor attribute overrides it only when
        // present.
        var textColor = ContextCompat.getColor(context, R.color.informational_text)
        var centerText = false

        // Attributes exist only when the view is inflated from XML; when built in code, the
        // default color and left-aligned text are kept.
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.InformationalView,
                0, 0
            )
            textColor = typedArray.getColor(
                R.styleable.InformationalView_textColor,
                textColor
            )
            centerText = typedArray.getBoolean(
                R.styleable.InformationalView_centerText, false
            )
            typedArray.recycle()

            // Only horizontal centering is applied; vertical placement stays unchanged.
            if (centerText) {
                messageView.gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        messageView.setTextColor(textColor)

        val verticalPadding =
            context.resources.getDimensionPixelSize(R.dimen.informational_vertical_padding)
        val horizontalPadding =
            context.resources.getDimensionPixelSize(R.dimen.informational_horizontal_padding)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        // Uses the current window bounds: a window 2000 px tall caps the scroll area at 1000 px,
        // so longer messages scroll inside it.
        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context).bounds
        val maxHeight = windowMetrics.height() / 2
        val informationalScrollView =
            findViewById<View>(R.id.informational_scrollview) as MaxHeightScrollView
        informationalScrollView.setMaxHeight(maxHeight)
    }

    fun setText(message: String?) {
        StringUtil.setHTML(message, messageView)
    }

    /**
     * Visibility changes only from INVISIBLE or GONE, but the listener is told on every call, even
     * if the view was already visible.
     */
    fun show(animate: Boolean) {
        val visibility = visibility
        if (visibility == INVISIBLE || visibility == GONE) {
            if (animate) {
                ViewUtil.expandView(this, INFORMATIONAL_ANIMATION_DURATION.toLong())
            } else {
                this.visibility = VISIBLE
            }
        }
        if (informationalListener != null) {
            informationalListener!!.onInformationalShown()
        }
    }

    fun hide(animate: Boolean) {
        // Does nothing, and tells no listener, unless the view is currently VISIBLE.
        if (visibility == VISIBLE) {
            if (animate) {
                ViewUtil.collapseView(
                    this, INFORMATIONAL_ANIMATION_DURATION.toLong(),
                    object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            /* no-op */
                        }

                        // In the animated path, the listener is told only when the collapse
                        // finishes, not when it starts.
                        override fun onAnimationEnd(animation: Animation) {
                            if (informationalListener != null) {
                                informationalListener!!.onInformationalHidden()
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                            /* no-op */
                        }
                    })
            } else {
                visibility = GONE
                if (informationalListener != null) {
                    informationalListener!!.onInformationalHidden()
                }
            }
        }
    }

    /**
     * Passing null stops all later notifications.
     */
    fun setInformationalListener(informationalListener: InformationalListener?) {
        this.informationalListener = informationalListener
    }

    companion object {
        /**
         * Shared by the expand and collapse calls, converted to Long for ViewUtil.
         */
        private const val INFORMATIONAL_ANIMATION_DURATION = 200
    }
}
