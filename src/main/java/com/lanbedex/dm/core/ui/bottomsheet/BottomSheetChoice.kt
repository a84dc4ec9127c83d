/*
 * A list entry for the bottom-sheet choice list: an optional icon and text.
 */
package com.lanbedex.dm.core.ui.bottomsheet

import android.graphics.drawable.Drawable

interface BottomSheetChoice {
    fun getIcon(): Drawable?
    fun getText(): String?
}
