package com.lanbedex.dm.core.data

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUnwrapper {

    /**
     * The activity behind a context, unwrapping ContextWrappers (such as themed contexts); null
     * when the context belongs to no activity.
     */
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}
