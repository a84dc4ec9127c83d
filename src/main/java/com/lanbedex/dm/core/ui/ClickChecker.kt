package com.lanbedex.dm.core.ui

import android.os.SystemClock

/**
 * Guards against double taps: a click is allowed only if no allowed click happened within the
 * last [intervalMillis].
 */
class ClickChecker @JvmOverloads constructor(private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS) {

    private var lastClickTime = 0L

    /**
     * @return true if this click may proceed; it then counts as the last click
     */
    fun canClickCheck(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) {
            return false
        }
        lastClickTime = now
        return true
    }

    companion object {
        const val DEFAULT_INTERVAL_MILLIS = 500L
    }
}
