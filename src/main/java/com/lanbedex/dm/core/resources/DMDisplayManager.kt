/*
 * Gives the current window's bounds in pixels through Jetpack WindowManager. These follow the
 * window's size, for example in split-screen, not the whole display.
 */
package com.lanbedex.dm.core.resources

import android.content.Context
import android.graphics.Rect
import androidx.window.layout.WindowMetricsCalculator

object DMDisplayManager {

    /**
     * Returns the current window bounds in pixels.
     */
    fun screenBounds(context: Context): Rect {
        return WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context).bounds
    }
}
