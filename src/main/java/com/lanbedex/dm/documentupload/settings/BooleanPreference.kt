/*
 * Wraps one boolean entry of the given SharedPreferences: get reads it under key, falling back to
 * initialValue, and set writes it through apply.
 */
package com.lanbedex.dm.documentupload.settings

import android.content.SharedPreferences

abstract class BooleanPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val initialValue: Boolean
) {
    fun get() = preferences.getBoolean(key, initialValue)
    fun set(value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }
}
