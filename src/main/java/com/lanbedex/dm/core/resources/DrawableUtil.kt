package com.lanbedex.dm.core.resources

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

object DrawableUtil {

    /**
     * Loads [drawableRes] and tints a mutated copy with the colour resource [colourRes].
     */
    @JvmStatic
    fun getColouredDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colourRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        return applyColourFilter(drawable, ContextCompat.getColor(context, colourRes))
    }

    /**
     * Tints a mutated copy of [drawable] with [colour].
     */
    @JvmStatic
    fun applyColourFilter(drawable: Drawable?, colour: Int): Drawable? {
        val mutated = drawable?.mutate() ?: return null
        mutated.colorFilter = PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN)
        return mutated
    }

    /**
     * Finds the drawable named [name], or [defaultResource] if there is none.
     */
    @JvmStatic
    @JvmOverloads
    fun getDrawableResourceID(context: Context, name: String, defaultResource: Int = ResourceLoader.INVALID_RESOURCE): Int {
        return ResourceLoader.getResourceIdentifier(context, ResourceLoader.ResourceType.DRAWABLE, name, defaultResource)
    }
}
