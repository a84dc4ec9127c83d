/*
 * Base class for side overlays: it inflates a shared layout and lets the subclass fill the content
 * area through loadUI. It then slides the content in from the chosen edge and can fade a dimmed
 * background in behind it. The toolbar is looked up lazily from the view, so its helpers work only
 * once the view exists. On back press it broadcasts cleanUpScreen, slides the content out and
 * undims, then asks FragmentNavigator to dismiss the overlay shortly afterwards. Whether dimming
 * happens is read from the fragment's arguments.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.utils.ViewUtil
import android.content.Intent

abstract class OverlayFragment : Fragment() {

    /**
     * Chooses both the edge the panel is aligned to and which slide-in and slide-out animations
     * are used.
     */
    protected enum class ScreenGravity { START, END }

    /**
     * The content view that renders this screen
     */
    abstract fun loadUI(container: ViewGroup, root: View)

    /**
     * Defaults to END, so overlays slide in from and out to the right unless a subclass overrides
     * this.
     */
    protected open val modalGravity
        get() = ScreenGravity.END

    /**
     * When false, no back callback is registered and back presses go to other handlers.
     */
    open val shouldHandleBackPress: Boolean
        get() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_overlay, container, false)
    }

    /**
     * requireView throws if this is read before the view exists; after the first read the found
     * Toolbar is cached.
     */
    val toolbar: Toolbar by lazy { requireView().findViewById(R.id.toolbar) }

    fun setTitle(@StringRes titleResID: Int) = setTitle(getString(titleResID))

    fun setTitle(title: String) {
        toolbar.title = title
    }

    fun setCloseIcon() {
        toolbar.setNavigationIconClose(requireActivity())
    }

    fun setBackIcon(onClick: (() -> Boolean)? = null) {
        toolbar.setNavigationIconBack(requireActivity(), onClick)
    }

    /**
     * Inflating adds the menu's items to the toolbar, and the listener replaces any one set
     * earlier.
     */
    fun addMenu(@MenuRes menuResID: Int, onMenuItemClickListener: Toolbar.OnMenuItemClickListener) {
        toolbar.inflateMenu(menuResID)
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // loadUI runs first so the subclass content is in place before the entrance animation
        // starts.
        val content = view.findViewById<ViewGroup>(R.id.activity_overlay_content)
        loadUI(content, view)
        val background = view.findViewById<LinearLayout>(R.id.activity_overlay_background)
        // An empty click listener makes the background clickable, so taps on it are consumed
        // instead of reaching the screens below.
        background.setOnClickListener {}
        if (shouldDimScreen()) {
            animateDimmedScreen(background, true)
        }
        val gravity: Int = when (modalGravity) {
            ScreenGravity.END -> Gravity.END
            ScreenGravity.START -> Gravity.START
        }
        // The layout gravity pins the content panel to the chosen edge.
        background.gravity = gravity
        val target = view.findViewById<View>(R.id.activity_overlay_content)
        val animationRes: Int = when (modalGravity) {
            ScreenGravity.END -> R.anim.slide_in_right
            ScreenGravity.START -> R.anim.slide_in_left
        }
        target.startAnimation(AnimationUtils.loadAnimation(requireContext(), animationRes))
        if (shouldHandleBackPress) {

            // Tying the callback to viewLifecycleOwner removes it when the view is destroyed.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
                // Presses that arrive while the fragment is not resumed do nothing here.
                if (isResumed) {
                    // clean up the fragment
                    val context: Context? = context
                    if (context != null && ViewUtil.isValidContext(context)) {
                        val broadcastIntent = Intent("cleanUpScreen")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
                    }
                    // close the overlay
                    val animRes: Int = when (modalGravity) {
                        ScreenGravity.END -> R.anim.slide_out_right
                        ScreenGravity.START -> R.anim.slide_out_left
                    }
                    val slideOut = AnimationUtils.loadAnimation(requireContext(), animRes)
                    slideOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            // Disabling the callback lets later back presses fall through to other
                            // handlers while the dismissal is pending.
                            this@addCallback.isEnabled = false
                            // Hiding the content keeps it from showing again once the finished
                            // slide-out no longer applies to the view.
                            content.visibility = View.GONE
                            // dismiss the overlay after a slight delay
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                FragmentNavigator.getInstance().dismissOverlay(this@OverlayFragment)
                            }, 300)
                        }
                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    content.startAnimation(slideOut)
                    // The undim runs alongside the slide-out and calls shouldDimScreen again
                    // rather than reusing the result from entry.
                    if (shouldDimScreen()) {
                        val background = view.findViewById<ViewGroup>(R.id.activity_overlay_background)
                        animateDimmedScreen(background, false)
                    }
                }
            }
        }
    }

    /**
     * Animate the hidden color to a partially transparent color, or vice versa
     *
     * @param viewGroup  The background viewgroup with the color
     * @param dimScreen  Indicates if this fragment is dimming the screen while overlay is shown
     */
    private fun animateDimmedScreen(viewGroup: ViewGroup, dimScreen: Boolean) {
        val colorOfEndBackground = ContextCompat.getColor(requireContext(), R.color.dimmed_background)
        var startColor = colorOfEndBackground
        var endColor = 0
        // Example: with dimScreen true the color animates from 0 (fully transparent) to
        // dimmed_background; with false it runs the reverse, from dimmed_background to 0.
        if (dimScreen) {
            startColor = endColor
            endColor = colorOfEndBackground
        }
        // The backgroundColor property makes ObjectAnimator call setBackgroundColor on each frame,
        // with ArgbEvaluator blending each channel.
        ObjectAnimator.ofObject(viewGroup, "backgroundColor", ArgbEvaluator(), startColor, endColor).start()
    }

    /**
     * Method to check if this screen should dim any previous visible screens.
     */
    open fun shouldDimScreen(): Boolean {
        // Dimming is on by default: no arguments or no dimScreen key both give true, so only an
        // explicit false turns it off.
        return arguments == null || arguments!!.getBoolean(KEY_DIM_SCREEN, true)
    }

    companion object {
        private const val KEY_DIM_SCREEN = "dimScreen"
        /**
         * Add an argument to inform the overlay fragment how it should dim the background
         */
        fun addDimScreenArgument(bundle: Bundle, dimScreen: Boolean) {
            // Writes into the given bundle; shouldDimScreen sees the value only if this bundle
            // becomes the fragment's arguments.
            bundle.putBoolean(KEY_DIM_SCREEN, dimScreen)
        }
    }
}
