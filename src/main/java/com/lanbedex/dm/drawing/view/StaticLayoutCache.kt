package com.lanbedex.dm.drawing.view

import android.text.StaticLayout
import android.util.LruCache

/**
 * Keeps up to 50 StaticLayouts in an LruCache keyed by string. Because sizeOf is always 1,
 * MAX_SIZE counts entries. Because create returns null, a miss yields null.
 */
internal object StaticLayoutCache {
    private const val MAX_SIZE = 50

    private val cache = object : LruCache<String, StaticLayout?>(MAX_SIZE) {
        override fun sizeOf(key: String, value: StaticLayout?): Int {
            return 1
        }

        override fun create(key: String): StaticLayout? {
            return null
        }
    }

    operator fun set(key: String, staticLayout: StaticLayout) {
        cache.put(key, staticLayout)
    }

    operator fun get(key: String) = cache.get(key)
}
