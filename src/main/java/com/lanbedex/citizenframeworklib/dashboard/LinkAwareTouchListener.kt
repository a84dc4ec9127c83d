package com.lanbedex.citizenframeworklib.dashboard

import android.text.Layout
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 *
 * Custom touch listener to make descriptionText clickable only if it contains clickable span(s).
 * Dashboard card will handle the click if not present
 *
 */
internal class LinkAwareTouchListener(private val cardActionClickListener: View.OnClickListener?): View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // For a non-TextView the listener returns false and the event is left unhandled here.
        val textView = v as? TextView ?: return false
        val clickableSpan: ClickableSpan? = findLinkAtTouch(textView, event)
        // Clicks fire only on ACTION_UP, and UP is always consumed. A link gets its own onClick,
        // and anywhere else runs the card action.
        if (event.action == MotionEvent.ACTION_UP) {
            if (clickableSpan != null) {
                clickableSpan.onClick(textView)
            } else {
                // When touch not on link,
                // invoke the card action (which is passed in constructor)
                cardActionClickListener?.onClick(textView)
            }
            return true
        }

        // For other actions, return true if touched on link
        // and false if touched on non-link part of descriptionText (to bypass this listener)
        return clickableSpan != null
    }

    private fun findLinkAtTouch(textView: TextView, event: MotionEvent): ClickableSpan? {
        val spannable = textView.text as? Spanned ?: return null
        val layout: Layout = textView.layout ?: return null
        // This converts to layout coordinates. For example, a touch at x=50 with totalPaddingLeft
        // 16 and scrollX 0 gives 34.
        val x: Int = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y: Int = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        if (x < 0 || y < 0) {
            // Touch is outside the text area
            return null
        }
        val line: Int = layout.getLineForVertical(y)
        val offset: Int = layout.getOffsetForHorizontal(line, x.toFloat())
        // A zero-length range returns spans covering the offset. When spans overlap, the first one
        // wins.
        return spannable.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }

}
