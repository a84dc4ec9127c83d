/*
 * Acts as a process-wide hub for navigation requests. Callers post fragments, dialogs, results and
 * back actions into private events. The host observes these through read-only LiveData and
 * performs the fragment transactions. Most methods use setValue and must run on the main thread,
 * while goBack and showDialog post values and so may be called from any thread.
 */
package com.lanbedex.dm.framework.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LiveData

import com.lanbedex.dm.core.data.SingleLiveEvent

class FragmentNavigator {
    companion object {
        private val instanceLazy: Lazy<FragmentNavigator> = lazy { FragmentNavigator() }
        /**
         * Without this rename, the property getter would clash on the JVM with the getInstance()
         * function below.
         */
        @get:JvmName("instanceValue")
        val instance: FragmentNavigator get() = instanceLazy.value

        fun getInstance(): FragmentNavigator = instance
    }

    private val _mainContentNavigation = SingleLiveEvent<NavigationEvent>()
    val mainContentNavigation :LiveData<NavigationEvent> = _mainContentNavigation

    private val _overlayNavigation = SingleLiveEvent<NavigationEvent>()
    val overlayNavigation :LiveData<NavigationEvent> = _overlayNavigation

    private val _dismissOverlayEvent = SingleLiveEvent<Fragment>()
    val dismissOverlayEvent :LiveData<Fragment> = _dismissOverlayEvent

    private val _goBackEvent = SingleLiveEvent<Void?>()
    val goBackEvent :LiveData<Void?> = _goBackEvent

    private val _fragmentResultEvent = SingleLiveEvent<FragmentResult>()
    val fragmentResultEvent :LiveData<FragmentResult> = _fragmentResultEvent

    private val _showDialogEvent = SingleLiveEvent<DialogFragment>()
    val showDialogEvent :LiveData<DialogFragment> = _showDialogEvent

    fun navigateMainContent(navigationEvent: NavigationEvent) {
        _mainContentNavigation.value = navigationEvent
    }

    fun showOverlay(navigationEvent: NavigationEvent) {
        _overlayNavigation.value = navigationEvent
    }

    fun dismissOverlay(fragment: Fragment) {
        _dismissOverlayEvent.value = fragment
    }

    fun sendResult(fragmentResult: FragmentResult) {
        _fragmentResultEvent.value = fragmentResult
    }

    /**
     * Registers on the activity's fragment manager and is tied to the fragment's view lifecycle.
     * It does nothing if the fragment is detached. viewLifecycleOwner throws if the fragment has
     * no view yet.
     */
    fun listenForResult(key: String, fragment: Fragment, listener: FragmentResultListener) {
        val activity = fragment.activity
        if (activity == null)
            return
        activity.supportFragmentManager.setFragmentResultListener(key, fragment.viewLifecycleOwner, listener)
    }

    fun goBack() {
        _goBackEvent.postCall()
    }

    fun showDialog(dialogFragment: DialogFragment) {
        _showDialogEvent.postValue(dialogFragment)
    }
}
