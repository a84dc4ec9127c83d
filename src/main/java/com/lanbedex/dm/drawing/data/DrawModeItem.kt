package com.lanbedex.dm.drawing.data

import androidx.annotation.DrawableRes

/**
 * One row of the drawing mode spinner: a fixed key, the shown label and the icon.
 */
data class DrawModeItem(
    val key: String,
    val label: String,
    @DrawableRes val imageResID: Int
)
