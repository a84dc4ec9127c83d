/*
 * Extension helpers for any View: one gives it the theme's selectable-item background, the other
 * sets its content description from a string resource.
 */
package com.lanbedex.dm.core.ui

import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import com.lanbedex.dm.core.R

fun View.addSelectableBackground() {
    val outValue = TypedValue()
    // The `true` flag follows attribute references, so `resourceId` holds the drawable the theme
    // finally points to.
    context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

fun View.setContentDescription(@StringRes resID: Int) {
    setContentDescription(context.getString(resID))
}
