/*
 * Describes an icon for a list row, with its image given either as a resource ID or as a drawable,
 * plus an accessibility description and whether it can be tapped.
 */
package com.lanbedex.citizenframeworklib.genericcitizenlist

import android.graphics.drawable.Drawable

sealed class IconInfo(
    open val contentDescription: String? = null,
    open val canSelect: Boolean
) {
    data class ResourceIcon(
        val resID: Int,
        override val contentDescription: String? = null,
        override val canSelect: Boolean
    ) : IconInfo(contentDescription, canSelect)

    data class DrawableIcon(
        val drawable: Drawable,
        override val contentDescription: String? = null,
        override val canSelect: Boolean
    ) : IconInfo(contentDescription, canSelect)
}
