/*
 * Decides whether a possibly null Activity or Context can still be used before code touches it.
 * Null is always rejected.
 */
package com.lanbedex.dm.core.resources

import android.app.Activity
import android.content.Context
import kotlin.jvm.JvmStatic

object ContextValidator {
    @JvmStatic
    fun isValidActivity(activity: Activity?): Boolean {
        if (activity != null) {
            return !(activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations)
        }

        return false
    }

    @JvmStatic
    fun isValidContext(context: Context?): Boolean {
        if (context != null) {
            if (context is Activity) {
                return isValidActivity(context)
            }
            // Any context that is not an activity, such as the application context, is accepted
            // without further checks.
            return true
        }

        return false
    }
}
