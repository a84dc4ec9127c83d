package com.lanbedex.dm.framework.ui

import android.view.MotionEvent

/**
 * Receives the touch events an activity dispatches before its views do.
 */
interface TouchInterceptor {
    /**
     * @return true if the event was handled
     */
    fun handleTouchEvent(event: MotionEvent): Boolean
}
