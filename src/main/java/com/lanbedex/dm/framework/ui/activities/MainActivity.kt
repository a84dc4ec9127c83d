/*
 * Base host activity that turns FragmentNavigator events into fragment transactions. Main content
 * is replaced inside activity_main_content, and overlays are added to or removed from
 * activity_main_overlay. Dialogs, fragment results and back requests are forwarded to the support
 * fragment manager. Touch events pass through registered interceptors before normal dispatch.
 * Session timeouts, new intents and activity results are passed to the current content fragment or
 * the first form fragment. Subclasses supply the first content fragment.
 */
package com.lanbedex.dm.framework.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.sessions.SessionTimeoutListener
import com.lanbedex.dm.core.sessions.SessionTimerCallback
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.attachments.AudioRecorderView
import com.lanbedex.dm.framework.forms.instance.BaseFormInstanceContainerFragment
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.ui.NewIntentCallback
import com.lanbedex.dm.framework.ui.TouchInterceptor
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.lanbedex.dm.framework.ui.fragments.MapFragment
import com.lanbedex.dm.framework.ui.fragments.MapInterface
import com.lanbedex.dm.framework.utils.BootstrapProperties
import java.util.concurrent.TimeUnit

abstract class MainActivity : BaseActivity(), MapInterface {
    /**
     * Shared navigator whose event streams are observed in onCreate.
     */
    private val fragmentNavigator = FragmentNavigator.instance
    private val touchInterceptorList: MutableList<TouchInterceptor> = mutableListOf()
    /**
     * Map items are kept only in memory, set through setDataForMap and read back through
     * getDataForMap.
     */
    private var mappables: List<MapFragment.Mappable> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tv = findViewById<TextView>(R.id.activity_main_countdown_timer)

        // The !! throws if BootstrapProperties has no instance yet. The countdown view becomes
        // visible only on the first tick.
        if (BootstrapProperties.getInstance()!!.showTimeoutDebugInformation()) {
            sessionTimer.setSessionTimeoutListener(object : SessionTimeoutListener {
                override fun onTick(millisecondsRemaining: Long) {
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisecondsRemaining)
                    tv.text = ("SessionAlert: $seconds")
                    tv.visibility = View.VISIBLE
                }
            })
        }

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // previous content, and replacing it here would throw that content away.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.activity_main_content,
                createInitialFragment()
            )
            fragmentTransaction.commit()
        }
        val audioRecorderView = findViewById<AudioRecorderView>(R.id.audio_recorder_view)
        audioRecorderView.registerListeners(this)

        // Each navigator stream is observed with this activity as the lifecycle owner and sent to
        // its matching handler. Fragment results are re-posted to supportFragmentManager under the
        // event's key.
        fragmentNavigator.mainContentNavigation.observe(this, { navigationEvent ->
            navigateMainContent(
                navigationEvent
            )
        })
        fragmentNavigator.overlayNavigation.observe(this, { navigationEvent ->
            showOverlay(
                navigationEvent
            )
        })
        fragmentNavigator.dismissOverlayEvent.observe(this, { overlayFragment ->
            dismissOverlay(
                overlayFragment
            )
        })
        fragmentNavigator.fragmentResultEvent.observe(this, {
            supportFragmentManager.setFragmentResult(
                it.key,
                it.data
            )
        })
        fragmentNavigator.goBackEvent.observe(this, { onBackPressed() })
        fragmentNavigator.showDialogEvent.observe(this, { dialog ->
            dialog.show(supportFragmentManager, null)
        })
    }

    fun addTouchInterceptor(touchInterceptor: TouchInterceptor) {
        touchInterceptorList.add(touchInterceptor)
    }

    fun removeTouchInterceptor(touchInterceptor: TouchInterceptor) {
        touchInterceptorList.remove(touchInterceptor)
    }

    /**
     * Every interceptor gets the event, because the loop does not stop once one returns true. If
     * any interceptor returns true, normal dispatch is skipped. Otherwise super dispatches the
     * event, but its return value is ignored and false is returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var result = false
        touchInterceptorList.forEach {
            result = result or it.handleTouchEvent(ev)
        }
        if (!result) {
            super.dispatchTouchEvent(ev)
        }
        return result
    }

    /**
     * The animations, the back stack entry and the shared elements must all be set on the
     * transaction before the replace is committed.
     */
    private fun navigateMainContent(navigationEvent: NavigationEvent) {
        val fragmentTransaction = supportFragmentManager
            .beginTransaction()

        navigationEvent.navigationAnimation?.also {
            fragmentTransaction.setCustomAnimations(
                it.enterAnim,
                it.exitAnim,
                it.reverseEnterAnim,
                it.reverseExitAnim
            )
        }

        // The entry has an empty name. Without it, back would not return to the fragment being
        // replaced.
        if (navigationEvent.addToBackStack) {
            fragmentTransaction.addToBackStack("")
        }

        navigationEvent.sharedElements.forEach {
            // Each shared element is matched by its own transition name, so that name has to be
            // set on the view.
            fragmentTransaction.addSharedElement(it, it.transitionName)
        }

        fragmentTransaction.replace(
            R.id.activity_main_content,
            navigationEvent.fragment
        )
        fragmentTransaction.commit()
    }

    private fun dismissOverlay(overlayFragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.remove(overlayFragment)
        fragmentTransaction.commit()
    }

    /**
     * The overlay is added on top of the main content and never put on the back stack. It stays
     * until dismissOverlay removes that same instance.
     */
    private fun showOverlay(navigationEvent: NavigationEvent) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        navigationEvent.navigationAnimation?.run {
            fragmentTransaction.setCustomAnimations(
                enterAnim,
                exitAnim,
                reverseEnterAnim,
                reverseExitAnim
            )
        }

        fragmentTransaction.add(
            R.id.activity_main_overlay,
            navigationEvent.fragment
        )
        fragmentTransaction.commit()
    }

    /**
     * Called when the session times out. If the SessionTimerCallback is implemented,
     * then notify the current fragment that a timeout occurred
     */
    override fun onTimeOut() {
        // The base handling runs first, and then the content fragment is told only if it
        // implements SessionTimerCallback.
        super.onTimeOut()

        (supportFragmentManager.findFragmentById(R.id.activity_main_content) as? SessionTimerCallback)?.onTimeOut()
    }

    override fun onNewIntent(intent: Intent) {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.activity_main_content)

        // The content fragment gets the intent first. Super runs only when that fragment is not a
        // NewIntentCallback or when its handleNewIntent returns false.
        if (fragment !is NewIntentCallback
            || !fragment.handleNewIntent(intent)
        ) {
            super.onNewIntent(intent)
        }
    }

    override fun getLayoutRes() = R.layout.activity_main

    override fun shouldAddToolbar() = false

    abstract fun createInitialFragment(): Fragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragmentManager =
            supportFragmentManager

        // The first fragment that is or holds a form receives the result
        val fragments = fragmentManager.fragments

        var fragment: FormInstanceFragment? = null
        // The loop stops at the first fragment that yields a form. A container whose formFragment
        // is null does not stop the search, so the next fragment is checked. If no form is found,
        // the result is dropped after super.
        for (f in fragments) {
            if (f is BaseFormInstanceContainerFragment<*>) {
                fragment = f.formFragment
            } else if (f is FormInstanceFragment) {
                fragment = f
            }
            if (fragment != null) {
                break
            }
        }

        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setDataForMap(items: List<MapFragment.Mappable>) {
        this.mappables = items
    }

    override fun getDataForMap(): List<MapFragment.Mappable> {
        return mappables
    }

    override fun plotMarkers() {
        // The broadcast carries no extras. The items stay in mappables for receivers to fetch.
        val intent = Intent("broadcastPlotMappables")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
