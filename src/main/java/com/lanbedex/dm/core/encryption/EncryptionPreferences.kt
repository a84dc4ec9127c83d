/*
 * Stores an encryption salt and IV behind one lazily created shared instance. The salt is a plain
 * string in the store from PersistedPreferences, while the IV is Base64 encoded into the default
 * preferences. Every write goes through the private edit helper, which applies the changes.
 */
package com.lanbedex.dm.core.encryption

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.preference.PreferenceManager
import com.lanbedex.dm.core.data.PersistedPreferences

class EncryptionPreferences(context: Context) {
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    private val persistedPreferences: SharedPreferences = PersistedPreferences.get(context)

    var encryptionSalt: String?
        get() = persistedPreferences.getString(ENCRYPTION_SALT, null)
        set(value) {
            persistedPreferences.edit {
                putString(ENCRYPTION_SALT, value)
            }
        }

    var iv: ByteArray?
        get() = sharedPreferences.getString(ENCRYPTION_IV, null)?.let {
            Base64.decode(it, Base64.DEFAULT)
        }
        set(value) {
            // A null value applies an empty edit, so the stored IV stays as it was.
            sharedPreferences.edit {
                value?.let {
                    putString(
                        ENCRYPTION_IV,
                        Base64.encodeToString(it, Base64.DEFAULT)
                    )
                }
            }
        }

    companion object {
        private const val ENCRYPTION_SALT = "encryption.salt"
        private const val ENCRYPTION_IV = "encryption.iv"

        private var instance: EncryptionPreferences? = null

        fun getInstance(context: Context): EncryptionPreferences {
            // Only the first call builds the instance; contexts passed on later calls are ignored.
            instance = instance ?: EncryptionPreferences(context)
            return instance!!
        }
    }
}

/**
 * Runs [action] on a new editor and applies the changes afterwards.
 */
private inline fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    // apply updates memory at once and writes to disk in the background.
    editor.apply()
}
