/*
 * Base activity for dynamic screens. In onCreate it subscribes to the shared FragmentNavigator
 * events and turns them into transactions on its own fragment manager. Overlay and main-content
 * events both add the event's fragment to the overlay container, dismiss events remove a given
 * fragment, go-back events call onBackButtonPressed, and result events are forwarded with
 * setFragmentResult. The remaining overrides give BaseSelfServiceActivity its layout, coordinator,
 * toolbar and current fragment.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent

abstract class CitizenDynamicScreenActivity : BaseSelfServiceActivity() {

    /**
     * Resolved on first access and then cached, so getToolbar does not search the view tree on
     * every call.
     */
    private val topAppBar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each observer uses this activity as its lifecycle owner, so events are delivered only
        // while it is active.
        with(FragmentNavigator.instance) {

            overlayNavigation.observe(this@CitizenDynamicScreenActivity) {
                showOverlay(navigationEvent = it)
            }

            dismissOverlayEvent.observe(this@CitizenDynamicScreenActivity) {
                dismissOverlay(overlayFragment = it)
            }

            // Like overlay events, main-content events are added to the overlay container.
            mainContentNavigation.observe(this@CitizenDynamicScreenActivity) {
                showOverlay(navigationEvent = it)
            }

            goBackEvent.observe(this@CitizenDynamicScreenActivity) {
                onBackButtonPressed()
            }

            fragmentResultEvent.observe(this@CitizenDynamicScreenActivity) {
                supportFragmentManager.setFragmentResult(it.key, it.data)
            }
        }
    }

    private fun showOverlay(navigationEvent: NavigationEvent) {
        with(supportFragmentManager.beginTransaction()) {
            // Animations are set only when the event carries them; the reverse pair plays when the
            // transaction is popped from the back stack.
            navigationEvent.navigationAnimation?.let {
                setCustomAnimations(
                    it.enterAnim,
                    it.exitAnim,
                    it.reverseEnterAnim,
                    it.reverseExitAnim
                )
            }
            // Only back-stacked additions can be undone by going back; the entry name is left
            // empty.
            if (navigationEvent.addToBackStack) {
                addToBackStack("")
            }
            // add rather than replace keeps earlier fragments beneath the new one.
            add(R.id.citizen_dynamic_screen_overlay, navigationEvent.fragment)
            commit()
        }
    }

    private fun dismissOverlay(overlayFragment: Fragment) {
        with(supportFragmentManager.beginTransaction()) {
            remove(overlayFragment)
            commit()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_citizen_dynamic_screen_details
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    /**
     * Only the content container is searched, so overlay fragments are never returned here.
     */
    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.citizen_dynamic_screen_content)
    }

    override fun getToolbar(): Toolbar {
        return topAppBar
    }
}
