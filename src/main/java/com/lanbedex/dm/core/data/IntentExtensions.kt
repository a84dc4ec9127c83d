/*
 * Reads typed Serializable and Parcelable extras from an Intent, picking the type-checked API
 * where it exists. The reified type parameter supplies the class object at each call site, so
 * callers pass only the key.
 */
package com.lanbedex.dm.core.data

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.core.content.IntentCompat
import java.io.Serializable

/*
 * Workaround of deprecated getSerializableExtra and
 * getParcelableExtra methods.
 */

inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, T::class.java)
    } else {
        // Below TIRAMISU the untyped value is cast to the reified type, and a missing extra stays
        // null.
        @Suppress("DEPRECATION") getSerializableExtra(key) as T?
    }
}

inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? {
    return IntentCompat.getParcelableExtra(this, key, T::class.java)
}

inline fun <reified T : Parcelable> Intent.getParcelableListExtraCompat(key: String): List<T>? {
    return IntentCompat.getParcelableArrayListExtra(this, key, T::class.java)
}
