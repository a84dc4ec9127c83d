/*
 * Extension helpers read typed Parcelable, Parcelable-list and Serializable values from a Bundle
 * on any Android version. Parcelable reads go through BundleCompat. Serializable reads use the
 * class-typed getter from Android 13 (Tiramisu) on and fall back to the deprecated untyped getter
 * before it.
 */
package com.lanbedex.dm.core.data

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.core.os.BundleCompat

import java.io.Serializable

/**
 * Same as Bundle.getParcelable<T> but compatible with previous versions of Android
 */
inline fun <reified T : Any> Bundle.getParcelableCompat(key: String): T? =
   BundleCompat.getParcelable(this, key, T::class.java)

inline fun <reified T : Parcelable> Bundle.getParcelableListCompat(key: String): List<T>? {
   return BundleCompat.getParcelableArrayList(this, key, T::class.java)
}

inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? =
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getSerializable(key, T::class.java)
   } else {
      @Suppress("DEPRECATION")
      getSerializable(key) as T?
   }

fun <T : Serializable?> Bundle.getSerializableCompat(key: String, clazz: Class<T>) =
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getSerializable(key, clazz)
   } else {
      // clazz.cast throws ClassCastException if the stored value is not a T, and a missing key
      // gives null.
      @Suppress("DEPRECATION")
      clazz.cast(getSerializable(key))
   }
