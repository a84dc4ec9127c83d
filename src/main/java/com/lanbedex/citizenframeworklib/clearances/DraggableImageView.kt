package com.lanbedex.citizenframeworklib.clearances

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class DraggableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var onDragRequested: (() -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP.
            MotionEvent.ACTION_DOWN -> {
                // Notify the listener that a drag was requested when the user touches down
                onDragRequested?.invoke()
                true
            }
            MotionEvent.ACTION_UP -> {
                // Consume the touch and report it as a click
                performClick()
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Calls super so click listeners and accessibility still see the click, but always reports it
     * as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
