/*
 * Persists the maximum image width and height in SharedPreferences as an injectable singleton.
 * Each property reads its own key on every access, so there is no cached copy to go stale. Each
 * setter writes through apply, so later reads in this process see the new value at once.
 */
package com.lanbedex.dm.documentupload.settings

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageSizeConfig @Inject constructor(private val sharedPreferences: SharedPreferences) {

    var maxImageWidth: Int
        get() = sharedPreferences.getInt(MAX_IMAGE_WIDTH, DEFAULT_MAX_IMAGE_WIDTH)
        set(maxImageWidth) {
            val editor = sharedPreferences.edit()
            editor.putInt(MAX_IMAGE_WIDTH, maxImageWidth)
            editor.apply()
        }

    var maxImageHeight: Int
        get() = sharedPreferences.getInt(MAX_IMAGE_HEIGHT, DEFAULT_MAX_IMAGE_HEIGHT)
        set(maxImageHeight) {
            val editor = sharedPreferences.edit()
            editor.putInt(MAX_IMAGE_HEIGHT, maxImageHeight)
            editor.apply()
        }

    companion object {
        const val MAX_IMAGE_WIDTH = "maxImageWidth"
        const val MAX_IMAGE_HEIGHT = "maxImageHeight"

        /**
         * Used only while the key has never been written; any stored value, even zero, wins over
         * these 1280 by 800 defaults.
         */
        const val DEFAULT_MAX_IMAGE_WIDTH = 1280
        const val DEFAULT_MAX_IMAGE_HEIGHT = 800
    }
}
