package com.lanbedex.dm.core.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences kept apart from the app's default preferences, so values that must survive a reset
 * of those (such as encryption material) stay in place.
 */
object PersistedPreferences {

    private const val PREFERENCES_NAME = "persistedPreferences"

    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
