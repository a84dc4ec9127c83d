/*
 * Animates a view's height to show or hide it with a legacy Animation that rewrites
 * `layoutParams.height` and asks for a new layout on every frame. Expand grows the view from 1 px
 * to its measured height. Collapse shrinks it from its current measured height to zero, then marks
 * it GONE.
 */
package com.lanbedex.dm.core.ui.animations

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

object ViewVisibilityAnimator {

    const val DEFAULT_ANIMATION_DURATION = 300L

    fun expand(v: View, durationMillis: Long = DEFAULT_ANIMATION_DURATION) {
        // Measures the view first so `measuredHeight` is known before its height is forced down.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val actualheight = v.measuredHeight
        // The height is set to 1 before the view becomes visible, so it starts almost closed
        // instead of drawing at full size for one frame.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                v.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (actualheight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.duration = durationMillis
        v.startAnimation(animation)
    }

    fun collapse(v: View, durationMillis: Long = DEFAULT_ANIMATION_DURATION) {
        // Uses the size from the last measure pass, so the view should already be laid out.
        val initialHeight = v.measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    val layoutParams = v.layoutParams
                    layoutParams.height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        animation.duration = durationMillis
        v.startAnimation(animation)
    }
}
