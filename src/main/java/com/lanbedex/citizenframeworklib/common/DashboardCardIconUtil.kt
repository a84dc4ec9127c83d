package com.lanbedex.citizenframeworklib.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Builds dashboard card icons: the icon centred on a filled circle of the card's colour.
 */
object DashboardCardIconUtil {

    /**
     * Share of the circle's size left free around the icon on each side.
     */
    private const val ICON_INSET_FRACTION = 0.2f

    /**
     * Returns null when the icon drawable cannot be loaded.
     */
    @JvmStatic
    fun createIcon(context: Context, @DrawableRes iconRes: Int, @ColorRes backgroundColorRes: Int): Drawable? {
        val icon = ContextCompat.getDrawable(context, iconRes)?.mutate() ?: return null
        val background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, backgroundColorRes))
        }
        val size = maxOf(icon.intrinsicWidth, icon.intrinsicHeight)
        val circleSize = if (size > 0) (size / (1 - 2 * ICON_INSET_FRACTION)).toInt() else 0
        val inset = (circleSize - size) / 2
        background.setSize(circleSize, circleSize)
        val layers = LayerDrawable(arrayOf(background, icon))
        layers.setLayerInset(1, inset, inset, inset, inset)
        return layers
    }
}
