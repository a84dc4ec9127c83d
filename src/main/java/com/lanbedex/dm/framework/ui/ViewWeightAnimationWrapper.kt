package com.lanbedex.dm.framework.ui

import android.view.View
import android.widget.LinearLayout

/**
 * Exposes the LinearLayout weight of a view as a "weight" property, so an ObjectAnimator can
 * animate how much of its row or column the view takes.
 */
class ViewWeightAnimationWrapper(private val view: View) {

    var weight: Float
        get() = (view.layoutParams as LinearLayout.LayoutParams).weight
        set(value) {
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.weight = value
            view.layoutParams = params
        }
}
