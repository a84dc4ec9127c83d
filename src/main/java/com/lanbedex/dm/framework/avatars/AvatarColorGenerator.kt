package com.lanbedex.dm.framework.avatars

import android.content.Context
import android.content.SharedPreferences
import com.lanbedex.dm.framework.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Sentinel meaning no color is stored yet for a key.
 */
private const val NO_COLOR_SET = -1

/**
 * These preference keys locate the saved state. Renaming one drops the stored assignments and
 * restarts color rotation.
 */
private const val CURRENT_INDEX_KEY = "currentIndex"
private const val COLOR_TO_INITIALS_LIST_KEY = "colorToInitialsList"
private const val ID_TO_COLOR_KEY = "idToColor"

/**
 * @param context an instance of [Context]
 */
class AvatarColorGenerator(context: Context) {

    /**
     * An instance of [android.content.SharedPreferences] that keeps the color assignments
     */
    private val sharedPreferences: SharedPreferences
    private var colors = intArrayOf()
    private var currentIndex: Int
    private val gson: Gson = Gson()
    private val idToColorMap: MutableMap<String, Int>
    private val colorToInitialsListMap: MutableMap<Int, MutableList<String>>

    init {
        sharedPreferences = context.getSharedPreferences("avatarColors", Context.MODE_PRIVATE)
        colors = context.resources.getIntArray(R.array.avatar_background_palette)
        // The palette position is persisted, so rotation continues across launches instead of
        // restarting at the first color.
        currentIndex = sharedPreferences.getInt(CURRENT_INDEX_KEY, 0)

        val idToColorsString = sharedPreferences.getString(ID_TO_COLOR_KEY, null)
        val colorToInitialsString = sharedPreferences.getString(COLOR_TO_INITIALS_LIST_KEY, null)

        // A missing or unparsable stored map starts empty, so every key gets a fresh color.
        idToColorMap = if (idToColorsString == null) {
            LinkedHashMap()
        } else {
            try {
                gson.fromJson(
                    idToColorsString,
                    object : TypeToken<Map<String, Int>>() {}.type
                )
            } catch (e: Exception) {
                LinkedHashMap()
            }
        }
        colorToInitialsListMap = if (colorToInitialsString == null) {
            LinkedHashMap()
        } else {
            try {
                gson.fromJson(
                    colorToInitialsString,
                    object : TypeToken<Map<Int, List<String>>>() {}.type
                )
            } catch (e: Exception) {
                LinkedHashMap()
            }
        }
    }

    /**
     * Returns the next available color in line or provide fallback unique color
     *
     * @param key The unique identifier of the person or thing for which to retrieve the color
     * @param initials The initials associated with the person or thing.
     *
     * @return Color  (as an integer value)
     */
    operator fun get(key: String, initials: String): Int {
        // A key keeps its first color. Later calls return it without touching preferences.
        var color = idToColorMap.getOrElse(key) { NO_COLOR_SET }
        if (color == NO_COLOR_SET) {
            var foundAvailableColor = false
            var fallbackCount = 0
            // Walks the palette from currentIndex, skipping colors already used for the same
            // initials. After colors.size skips the next color is taken anyway: with 4 colors all
            // used for "AB", the fifth step assigns one.
            while (!foundAvailableColor) {
                // The index advances on skips too, and wraps to 0 once it reaches colors.size.
                color = colors[currentIndex++]
                val usedInitials =
                    colorToInitialsListMap.getOrElse(color, { mutableListOf() })

                val stringContained = usedInitials?.contains(initials) ?: false
                if (stringContained && fallbackCount < colors.size) {
                    fallbackCount++
                } else {
                    usedInitials?.add(initials)
                    colorToInitialsListMap[color] = usedInitials
                    idToColorMap[key] = color
                    foundAvailableColor = true
                }
                if (currentIndex == colors.size) {
                    currentIndex = 0
                }
            }

            // All three values are written together so the index and both maps stay consistent.
            // apply() writes asynchronously.
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putInt(CURRENT_INDEX_KEY, currentIndex)
            editor.putString(ID_TO_COLOR_KEY, gson.toJson(idToColorMap))
            editor.putString(COLOR_TO_INITIALS_LIST_KEY, gson.toJson(colorToInitialsListMap))
            editor.apply()
        }

        return color
    }

    companion object {

        /**
         * Keeps track of the current instance of [AvatarColorGenerator]
         */
        private var instance: AvatarColorGenerator? = null

        /**
         * Returns the current instance of [AvatarColorGenerator]
         *
         * @param context an instance of [Context]
         *
         * @return the current instance of [AvatarColorGenerator]
         */
        fun loadInstance(context: Context): AvatarColorGenerator {
            // Only the first call's context builds the instance. Later contexts are ignored.
            return instance ?: AvatarColorGenerator(context).also { instance = it }
        }
    }
}
