/*
 * Picks fragment transition animation resources for screen changes. create compares an old and a
 * new selected position to choose a slide direction. The other two factories return fixed sets of
 * four resources, whose last two are used when the transaction is popped from the back stack.
 */
package com.lanbedex.dm.framework.ui

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.framework.R

data class NavigationAnimation(
    @AnimRes @AnimatorRes val enterAnim: Int,
    @AnimRes @AnimatorRes val exitAnim: Int,
    @AnimRes @AnimatorRes val reverseEnterAnim: Int = -1,
    @AnimRes @AnimatorRes val reverseExitAnim: Int = -1
) {
    companion object {
        /**
         * Example: going from 1 to 3 slides in from the bottom, and 3 to 1 slides in from the top.
         * An old position of -1 always gives the horizontal slide. Equal positions give no
         * animation in multi-pane mode and the horizontal slide otherwise.
         */
        fun create(oldSelectedPosition: Int, newSelectedPosition : Int) : NavigationAnimation {
            return if (oldSelectedPosition == -1) {
                NavigationAnimation(R.anim.slide_in_right, R.anim.slide_out_left)
            } else if (oldSelectedPosition < newSelectedPosition) {
                NavigationAnimation(R.anim.slide_in_bottom, R.anim.slide_out_top)
            } else if (oldSelectedPosition == newSelectedPosition) {
                if (DeviceUtil.getInstance().isMultiPane) {
                    NavigationAnimation(0, 0)
                } else {
                    NavigationAnimation(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            } else {
                NavigationAnimation(R.anim.slide_in_top, R.anim.slide_out_bottom)
            }
        }

        fun createHorizontalSlideIn(): NavigationAnimation {
            return NavigationAnimation(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        fun createVerticalSlideIn(): NavigationAnimation {
            return NavigationAnimation(
                R.anim.slide_in_bottom,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.slide_out_bottom
            )
        }
    }
}
