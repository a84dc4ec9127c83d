package com.lanbedex.dm.framework.utils

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in the fragment's arguments under [key], so it survives the fragment
 * being recreated. Reading a key that was never set throws IllegalStateException.
 */
class FragmentArgumentDelegate<T : Any>(private val key: String) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val value = thisRef.arguments?.get(key)
            ?: throw IllegalStateException("Property $key could not be read")
        return value as T
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // The arguments are created on first write, so a fresh fragment can be given values.
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        args.put(key, value)
    }
}

/**
 * Puts [value] into the bundle under [key], using the put method matching its type.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
fun <T> Bundle.put(key: String, value: T?) {
    // A null value is not written, so the key keeps whatever it held before, or stays absent.
    if (value == null) {
        return
    }

    // The first match wins, so order matters. String is checked before CharSequence, and Bundle
    // before Parcelable. The boxed primitives are Serializable, so they must come first.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Short -> putShort(key, value)
        is Long -> putLong(key, value)
        is Byte -> putByte(key, value)
        is ByteArray -> putByteArray(key, value)
        is Char -> putChar(key, value)
        is CharArray -> putCharArray(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Float -> putFloat(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}
