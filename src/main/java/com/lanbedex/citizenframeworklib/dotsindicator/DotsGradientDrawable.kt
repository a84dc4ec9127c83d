/*
 * Remembers the last solid color passed to setColor, so callers can read it back as currentColor,
 * which is 0 until then.
 */
package com.lanbedex.citizenframeworklib.dotsindicator

import android.graphics.drawable.GradientDrawable

class DotsGradientDrawable : GradientDrawable() {

    var currentColor: Int = 0
        private set

    override fun setColor(argb: Int) {
        super.setColor(argb)
        currentColor = argb
    }
}
