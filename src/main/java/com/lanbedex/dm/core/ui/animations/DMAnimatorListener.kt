/*
 * An Animator listener whose four callbacks are empty, so subclasses override only the events they
 * need.
 */
package com.lanbedex.dm.core.ui.animations

import android.animation.Animator

open class DMAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
