package com.lanbedex.dm.drawing.data

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Paint

private const val PREFERENCES_NAME = "drawPreferences"
private const val KEY_DRAW_COLOR = "drawColor"
private const val KEY_DRAW_WIDTH_POSITION = "drawWidthPosition"
private const val KEY_DRAW_MODE = "drawMode"
private const val KEY_DRAW_TOOL = "drawTool"
private const val KEY_PAINT_STYLE = "paintStyle"

/**
 * The last drawing settings, kept between drawing sessions. Until something is saved the pen is
 * black, in the first width row, drawing strokes.
 */
class DrawPreferences(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var drawColor: Int
        get() = sharedPreferences.getInt(KEY_DRAW_COLOR, Color.BLACK)
        set(value) = sharedPreferences.edit().putInt(KEY_DRAW_COLOR, value).apply()

    /**
     * The row of the width spinner, not the width itself.
     */
    var drawWidthPosition: Int
        get() = sharedPreferences.getInt(KEY_DRAW_WIDTH_POSITION, 0)
        set(value) = sharedPreferences.edit().putInt(KEY_DRAW_WIDTH_POSITION, value).apply()

    var drawMode: DrawingMode
        get() = enumValueOrDefault(sharedPreferences.getString(KEY_DRAW_MODE, null), DrawingMode.DRAW)
        set(value) = sharedPreferences.edit().putString(KEY_DRAW_MODE, value.name).apply()

    var drawTool: DrawingTool
        get() = enumValueOrDefault(sharedPreferences.getString(KEY_DRAW_TOOL, null), DrawingTool.PEN)
        set(value) = sharedPreferences.edit().putString(KEY_DRAW_TOOL, value.name).apply()

    var paintStyle: Paint.Style
        get() = enumValueOrDefault(sharedPreferences.getString(KEY_PAINT_STYLE, null), Paint.Style.STROKE)
        set(value) = sharedPreferences.edit().putString(KEY_PAINT_STYLE, value.name).apply()

    /**
     * A name no longer in the enum reads as the default.
     */
    private inline fun <reified T : Enum<T>> enumValueOrDefault(name: String?, default: T): T {
        return enumValues<T>().firstOrNull { it.name == name } ?: default
    }
}
