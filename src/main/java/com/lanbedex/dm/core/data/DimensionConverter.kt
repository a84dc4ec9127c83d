package com.lanbedex.dm.core.data

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object DimensionConverter {

    /**
     * Converts density-independent pixels to screen pixels for the display of these resources.
     */
    @JvmStatic
    fun dpToPx(resources: Resources, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dpToPx(context.resources, dp)
}
