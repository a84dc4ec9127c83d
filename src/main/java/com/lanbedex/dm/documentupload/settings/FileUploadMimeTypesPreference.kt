/*
 * Exposes the string set stored under the key "formUploadMimeTypes" as an injectable singleton,
 * supplying the StringSetPreference base with that key and an empty default set.
 */
package com.lanbedex.dm.documentupload.settings

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton
import org.odk.collect.android.preferences.StringSetPreference

@Singleton
class FileUploadMimeTypesPreference @Inject constructor(preferences: SharedPreferences): StringSetPreference(preferences) {
    override fun getKey(): String {
        return "formUploadMimeTypes"
    }

    override fun getDefault(): Set<String> {
        return emptySet()
    }
}
