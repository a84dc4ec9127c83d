/*
 * Wraps a row of three buttons (forward, back and a text button) that it finds by id once its
 * layout has been inflated. On inflation it also changes the TalkBack reading order so the back
 * button is read last. Callers then use the public methods to switch the buttons' enabled state
 * and visibility. The text button's width depends on whether the row is in landscape and whether
 * the other two buttons are hidden. Because the fields are set in onFinishInflate, none of the
 * public methods may be called before inflation finishes.
 */
package com.lanbedex.dm.framework.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.lanbedex.dm.framework.R

class FormNavigationBar : LinearLayout {

    /**
     * All three are lateinit and assigned only in onFinishInflate, so using any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var nextButton: View
    private lateinit var previousButton: View
    private lateinit var extraButton: Button

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        nextButton = findViewById(R.id.fragment_form_instance_form_forward_button)
        previousButton = findViewById(R.id.fragment_form_instance_form_back_button)
        extraButton = findViewById(R.id.fragment_form_instance_text_button)
        // Make TalkBack visit the next and extra buttons before the previous button
        ViewCompat.setAccessibilityDelegate(nextButton, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // The hint is set every time the node info is built, so it holds even after the
                // host view is recreated for accessibility.
                info.setTraversalBefore(previousButton)
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })
        ViewCompat.setAccessibilityDelegate(extraButton, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                info.setTraversalBefore(previousButton)
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })
    }

    fun setExtraButton(text: String?, listener: OnClickListener?) {
        // A null for either argument hides the button but leaves its old text and listener
        // attached.
        if (text == null || listener == null) {
            extraButton.visibility = View.GONE
        } else {
            extraButton.text = text
            extraButton.setOnClickListener(listener)
            extraButton.visibility = View.VISIBLE
            // Visibility is checked only at this call: for example, a landscape screen with both
            // nav buttons GONE gives a wrap-content button, but showing the next button later does
            // not recompute the width.
            val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && previousButton.visibility == View.GONE && nextButton.visibility == View.GONE
            val params = extraButton.layoutParams as LayoutParams
            if (landscape) {
                params.width = LayoutParams.WRAP_CONTENT
                params.weight = 0f
            } else {
                // A zero width with weight 1 makes the button take the row's free space beside the
                // nav buttons.
                params.width = 0
                params.weight = 1f
            }
        }
    }

    /**
     * This changes only the enabled state, never visibility.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        nextButton.isEnabled = enabled
        previousButton.isEnabled = enabled
        extraButton.isEnabled = enabled
    }

    fun setNextButtonEnabled(enabled: Boolean) {
        nextButton.isEnabled = enabled
    }

    fun setNextButtonVisible(visible: Boolean) {
        nextButton.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
            // A hidden next button is also disabled, so setButtonsEnabled(true) would enable it
            // while it is still GONE.
            isEnabled = visible
        }
    }

    fun hidePreviousButtonIfDisabled() {
        // If the previous button is disabled, also collapse the space for it.
        if (!previousButton.isEnabled) {
            // Nothing here makes the button VISIBLE again once it is GONE.
            previousButton.visibility = View.GONE
        }
    }

    fun isPreviousButtonEnabled(): Boolean {
        return previousButton.isEnabled
    }

}
