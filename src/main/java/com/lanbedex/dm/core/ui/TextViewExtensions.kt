/*
 * Adds a TextView helper that either shows the given text or hides the view.
 */
package com.lanbedex.dm.core.ui

import android.view.View
import android.widget.TextView
import com.lanbedex.dm.core.text.TextValidator

fun TextView.setOrHide(charSequence: CharSequence?) {
    // Whitespace-only text also hides the view, because TextValidator tests isBlank; the old text
    // stays set while hidden.
    if (TextValidator.isNullOrEmpty(charSequence)) {
        visibility = View.GONE
    } else {
        text = charSequence
        visibility = View.VISIBLE
    }
}
