/*
 * Hosts one dynamic-table edit fragment for a related record, built from the intent extras that
 * newIntent writes. It also stacks overlay fragments on top of that fragment, driven by
 * FragmentNavigator events. The extras are read lazily on first access, and each read fails if the
 * intent has no extras at all. finish is deferred: the overlay container slides out first, and the
 * real finish runs only when that animation ends.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import java.io.Serializable

open class CitizenDynamicTableActivity : BaseSelfServiceActivity() {

    open val viewModel: CitizenDynamicTableViewModel by viewModels()

    /**
     * A missing key yields an empty string rather than an error, so the screen and analytics names
     * can silently be empty.
     */
    protected val screenID: String by lazy {
        requireExtras().getString(KEY_SCREEN_ID, "")
    }

    protected val relatedSorID: String by lazy {
        requireExtras().getString(KEY_RELATED_ID, "")
    }

    protected val relatedType: DynamicDataRelatable.RelatableType by lazy {
        val bundle = requireExtras()
        // The typed getSerializable overload only exists from API 33 on
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(KEY_RELATED_TYPE, DynamicDataRelatable.RelatableType::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable(KEY_RELATED_TYPE) as? DynamicDataRelatable.RelatableType
        }
        // A missing extra, or one of another type (which the pre-33 as? cast turns into null),
        // throws a NullPointerException on first access, not at launch.
        serializable!! as DynamicDataRelatable.RelatableType
    }

    private val analyticsScreenName: String? by lazy {
        requireExtras().getString(KEY_ANALYTICS_SCREEN_NAME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            val screenFragment = createFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.citizen_dynamic_screen_content, screenFragment)
                commit()
            }
        }
        // The observers are bound to this activity's lifecycle, so events arriving while it is
        // stopped are delivered only once it is active again.
        FragmentNavigator.getInstance().apply {
            overlayNavigation.observe(this@CitizenDynamicTableActivity) { showOverlay(it) }
            dismissOverlayEvent.observe(this@CitizenDynamicTableActivity) { dismissOverlay(it) }
            goBackEvent.observe(this@CitizenDynamicTableActivity) { onBackButtonPressed() }
        }
    }

    private fun showOverlay(overlayEvent: NavigationEvent?) {
        if (overlayEvent != null) {
            supportFragmentManager.beginTransaction().apply {
                overlayEvent.navigationAnimation?.apply {
                    setCustomAnimations(
                        enterAnim,
                        exitAnim,
                        reverseEnterAnim,
                        reverseExitAnim
                    )
                }
                // The back-stack entry has an empty name, so it can only be popped by position,
                // not by a name.
                if (overlayEvent.addToBackStack) addToBackStack("")
                // add rather than replace is used, so each overlay stacks above earlier ones in
                // the same container.
                add(R.id.citizen_dynamic_screen_overlay, overlayEvent.fragment)
                commit()
            }
        }
    }

    private fun dismissOverlay(overlayFragment: Fragment?) {
        // A null fragment is ignored, so a dismiss event with no fragment does nothing.
        overlayFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                remove(it)
                commit()
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_citizen_dynamic_screen_details
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getScreenName(): String {
        return screenID
    }

    override fun getCurrentFragment(): Fragment? {
        return null
    }

    /**
     * This is called only on first creation (see onCreate), so a subclass override builds the
     * content once per task instance, not after rotation.
     */
    open fun createFragment(): CitizenEditDynamicTableFragment {
        return CitizenEditDynamicTableFragment.newInstance(
            relatedSorID,
            relatedType,
            screenID,
            analyticsScreenName
        )
    }

    private fun requireExtras(): Bundle {
        return intent.extras ?: throw RuntimeException("Extras must be provided")
    }

    override fun finish() {
        // The slide runs on the overlay container, not the whole window, and completeFinish runs
        // only when onAnimationEnd fires.
        val slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_right)

        slideOut.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                completeFinish()
            }
        })

        DeviceUtil.toggleKeyboard(false, this)
        findViewById<View>(R.id.citizen_dynamic_screen_overlay)
            .startAnimation(slideOut)
    }

    protected fun completeFinish() {
        // super.finish here skips the overridden finish above, which would otherwise start the
        // slide again.
        super.finish()
        DeviceUtil.toggleKeyboard(false, this)
        // Passing zero for both animations suppresses the window transition, because the slide has
        // already played.
        overridePendingTransition(0, 0)
    }

    companion object {
        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_ANALYTICS_SCREEN_NAME = "analyticsScreenName"

        fun newIntent(
            context: Context,
            relatedID: String,
            relatedType: DynamicDataRelatable.RelatableType,
            screenID: String,
            analyticsScreenName: String?
        ): Intent {
            // The intent always targets this base class, so a subclass needs its own intent to be
            // launched.
            return Intent(context, CitizenDynamicTableActivity::class.java).apply {
                putExtra(KEY_SCREEN_ID, screenID)
                // The cast picks the Serializable putExtra overload, which the relatedType
                // getSerializable read expects.
                putExtra(KEY_RELATED_TYPE, relatedType as Serializable)
                putExtra(KEY_RELATED_ID, relatedID)
                putExtra(KEY_ANALYTICS_SCREEN_NAME, analyticsScreenName)
            }
        }
    }
}
