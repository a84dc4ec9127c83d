/*
 * Avatar sizes are given in dp, and an extension converts them to whole pixels.
 */
package com.lanbedex.dm.framework.avatars

import android.content.Context
import com.lanbedex.dm.framework.utils.ViewUtil

sealed interface AvatarImageSize {
    val dimension: Int
}

fun AvatarImageSize.dimensionPixel(context: Context): Int =
    ViewUtil.dpToPixels(context.resources, this.dimension.toFloat()).toInt()
