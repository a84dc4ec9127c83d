/*
 * Injectable flag stored under "scannerTorch" with default false; constructing the singleton
 * writes false, so a value saved before construction does not carry over.
 */
package com.lanbedex.dm.documentupload.settings

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ScannerFlashPreferences @Inject constructor(preferences: SharedPreferences) : BooleanPreference(preferences, "scannerTorch", false) {
    init {
        set(false)
    }
}
