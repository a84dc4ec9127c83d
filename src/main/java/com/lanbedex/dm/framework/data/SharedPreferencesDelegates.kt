package com.lanbedex.dm.framework.data

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Boolean property stored in these preferences under key; false until set.
 */
fun SharedPreferences.booleanPropertyDelegate(key: String, defaultValue: Boolean = false): ReadWriteProperty<Any, Boolean> =
    object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = getBoolean(key, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            edit().putBoolean(key, value).apply()
        }
    }

/**
 * An Int property stored in these preferences under key; 0 until set.
 */
fun SharedPreferences.integerPropertyDelegate(key: String, defaultValue: Int = 0): ReadWriteProperty<Any, Int> =
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int = getInt(key, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            edit().putInt(key, value).apply()
        }
    }

/**
 * A String property stored in these preferences under key; null until set, and setting null
 * removes it.
 */
fun SharedPreferences.stringPropertyDelegate(key: String): ReadWriteProperty<Any, String?> =
    object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = getString(key, null)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            edit().putString(key, value).apply()
        }
    }
