/*
 * Gives each AnimationListener callback an empty body, so a subclass overrides only the events it
 * handles.
 */
package com.lanbedex.dm.core.ui.animations

import android.view.animation.Animation

open class DMAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {

    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
