package com.lanbedex.dm.core.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lanbedex.dm.core.R
import com.lanbedex.dm.core.ui.ClickChecker

/**
 * Handles navigation to an activity.
 * If the activity is started for result,
 * the caller activity should be passed to the animation also, in order to be able to slide in.
 */
object ActivityNavigator {

    /**
     * Held by the singleton, so one click gate covers every overlay start in the process,
     * whichever screen calls it.
     */
    private val clickChecker = ClickChecker()

    /**
     * The transition override must come right after the start call, because it applies to the
     * transition just requested.
     */
    private fun slideInActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        slideInActivity(activity)
    }

    /**
     * Applies the slide-in transition to the given activity.
     *
     * @param activity The current activity.
     */
    fun slideInActivity(activity: Activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Bottom slide-in paired with a fade of the screen behind, used for dialog-style activities.
     */
    fun slideInDialogActivity(activity: Activity) {
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.fade_out)

    }

    /**
     * Mirror of the dialog slide-in, for closing.
     */
    fun slideOutDialogActivity(activity: Activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_bottom)
    }

    private fun slideInActivityForResult(activity: Activity, intent: Intent?, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
        slideInActivity(activity)
    }

    private fun slideInActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int) {
        fragment.startActivityForResult(intent!!, requestCode)
        // Throws IllegalStateException when the fragment is not attached to an activity.
        val activity = fragment.requireActivity()
        slideInActivity(activity)
    }

    /**
     * Starts the activity with default animation if [animateEntrance]
     * is set to true, otherwise with no animation.
     */
    fun startActivity(context: Context, intent: Intent?, animateEntrance: Boolean) {
        startActivity(context, intent, animateEntrance, null)
    }

    /**
     * Starts the activity with default animation if [animateEntrance]
     * is set to true, otherwise with no animation.
     * @param extras options passed to the start call when not animating
     */
    fun startActivity(context: Context, intent: Intent?, animateEntrance: Boolean, extras: Bundle?) {
        // The flag is set before the start call on every path, animated or not.
        if (context is NavigationState) {
            context.setEnteringNewScreen(true)
        }
        if (animateEntrance && context is Activity) {
            // A null intent throws here on the animated path only; the other path passes it on to
            // the platform.
            slideInActivity(context, intent!!)
        } else {
            // Extras are forwarded only when not animating; the animated path drops them.
            context.startActivity(intent, extras)
        }
    }

    /**
     * Starts the overlay activity without a transition if [animateEntrance]
     * is set to true, otherwise with the default transition.
     */
    fun startOverlayActivity(context: Context, intent: Intent?, animateEntrance: Boolean) {
        // Calls refused by the click gate start nothing and leave the entering-new-screen flag
        // unchanged.
        if (shouldOverlayOpen()) {
            if (context is NavigationState) {
                context.setEnteringNewScreen(true)
            }
            // A non-Activity context cannot override transitions, so it always gets the default
            // one.
            if (animateEntrance && context is Activity) {
                context.startActivity(intent)
                // Zero for both animations means no transition for this start.
                context.overridePendingTransition(0, 0)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Clicking on an overlay button quite fast more times leads to multiple instances of an overlay.
     * This is an additional check that will prevent opening a new overlay too soon after the
     * previous one.
     */
    private fun shouldOverlayOpen(): Boolean {
        return clickChecker.canClickCheck()
    }

    /**
     * Starts the overlay activity for result without a transition if
     * [animateEntrance] is set to true, otherwise with the default transition.
     */
    fun startOverlayActivityForResult(activity: Activity, intent: Intent?, requestCode: Int, animateEntrance: Boolean, bundle: Bundle?) {
        if (shouldOverlayOpen()) {
            if (activity is NavigationState) {
                activity.setEnteringNewScreen(true)
            }
            if (animateEntrance) {
                activity.startActivityForResult(intent, requestCode, bundle)
                activity.overridePendingTransition(0, 0)
            } else {
                activity.startActivityForResult(intent, requestCode, bundle)
            }
        }
    }

    /**
     * Starts the overlay activity for result without a transition if
     * [animateEntrance] is set to true, otherwise with the default transition.
     */
    fun startOverlayActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int, animateEntrance: Boolean) {
        if (shouldOverlayOpen()) {
            // May be null for a detached fragment; the NavigationState check then simply does not
            // match.
            val activity = fragment.activity
            if (activity is NavigationState) {
                activity.setEnteringNewScreen(true)
            }
            if (animateEntrance) {
                fragment.startActivityForResult(intent!!, requestCode)
                activity!!.overridePendingTransition(0, 0)
            } else {
                fragment.startActivityForResult(intent!!, requestCode)
            }
        }
    }

    /**
     * Starts the overlay activity for result without a transition if
     * [animateEntrance] is set to true, otherwise with the default transition.
     */
    fun startOverlayActivityForResult(activity: Activity, intent: Intent?, requestCode: Int, animateEntrance: Boolean) {
        if (shouldOverlayOpen()) {
            if (activity is NavigationState) {
                activity.setEnteringNewScreen(true)
            }
            if (animateEntrance) {
                activity.startActivityForResult(intent, requestCode)
                activity.overridePendingTransition(0, 0)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Starts the activity for result with default animation if
     * [animateEntrance] is set to true, otherwise with no animation.
     *
     * @param pauseTimer whether the caller is marked as entering a new screen.
     */
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int, animateEntrance: Boolean, pauseTimer: Boolean) {
        // With pauseTimer false the caller is never marked as entering a new screen.
        if (activity is NavigationState && pauseTimer) {
            activity.setEnteringNewScreen(true)
        }
        if (animateEntrance) {
            slideInActivityForResult(activity, intent, requestCode)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Starts the activity for result with [arguments] as options.
     *
     * @param arguments options for the activity
     * @param activity The caller activity.
     */
    fun startActivityForResult(activity: Activity, intent: Intent?, requestCode: Int, arguments: Bundle?) {
        if (activity is NavigationState) {
            activity.setEnteringNewScreen(true)
        }
        // No transition override here, so the platform default applies.
        activity.startActivityForResult(intent, requestCode, arguments)
    }

    /**
     * Starts the activity for result with default animation if
     * [animateEntrance] is set to true, otherwise with no animation.
     * @param activity The caller activity.
     */
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int, animateEntrance: Boolean) {
        // Defaults pauseTimer to true.
        startActivityForResult(activity, intent, requestCode, animateEntrance, true)
    }

    /**
     * Starts the activity for result with default animation if
     * [animateEntrance] is set to true, otherwise with no animation.
     */
    fun startActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int, animateEntrance: Boolean, pauseTimer: Boolean) {
        startActivityForResult(fragment, intent, requestCode, animateEntrance, pauseTimer, null)
    }

    /**
     * Starts the activity for result with default animation if [animateEntrance]
     * is set to true, otherwise with no animation and [arguments] as options.
     *
     * @param arguments options for the activity
     */
    fun startActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int, animateEntrance: Boolean, pauseTimer: Boolean, arguments: Bundle?) {
        val activity = fragment.activity
        if (activity is NavigationState && pauseTimer) {
            activity.setEnteringNewScreen(true)
        }
        if (animateEntrance) {
            // Options in arguments are forwarded only on the non-animated path.
            slideInActivityForResult(fragment, intent, requestCode)
        } else {
            fragment.startActivityForResult(intent!!, requestCode, arguments)
        }
    }

    /**
     * Starts the activity for result with default animation if
     * [animateEntrance] is set to true, otherwise with no animation.
     * @param fragment The caller fragment.
     */
    fun startActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int, animateEntrance: Boolean) {
        // Defaults pauseTimer to true.
        startActivityForResult(fragment, intent, requestCode, animateEntrance, true)
    }

    /**
     * Applies the slide-out transition to the given activity.
     *
     * @param activity The current activity.
     */
    fun slideOutActivity(activity: Activity) {
        // Reverse of the slide-in pair, so going back moves the other way.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
