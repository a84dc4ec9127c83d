/*
 * Stores, per document type, a flag in SharedPreferences recording whether the monochrome warning
 * was shown; both methods go through the same key builder, so reads and writes for a type always
 * hit the same entry.
 */
package com.lanbedex.dm.documentupload.crop

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

private const val SEEN_MONO_CHROME_WARNING = "seenMonoChromeWarning"

@Singleton
class DocumentTypeWarningConfig @Inject constructor(
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Returns false for a type that was never stored.
     */
    fun hasSeenWarningForDocumentType(documentType: String): Boolean {
        return sharedPreferences.getBoolean(generateKey(documentType), false)
    }

    fun setSeenWarningForDocumentType(documentType: String, value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(
                generateKey(documentType),
                value
            )
            // apply() writes in the background, but a read right after already sees the new value.
            apply()
        }
    }

    /**
     * Example: type "A" gives the key "seenMonoChromeWarning_A".
     */
    private fun generateKey(documentType: String): String {
        return "$SEEN_MONO_CHROME_WARNING" + "_" + documentType
    }

}
