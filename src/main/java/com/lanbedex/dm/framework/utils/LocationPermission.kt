package com.lanbedex.dm.framework.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanbedex.dm.core.logging.LogUtil

/**
 * This provides control over location permission requests.
 */
class LocationPermission {
    /**
     * Kept so that request() can answer false when requests are disabled.
     */
    private var permissionRequestCallback: PermissionRequestCallback? = null
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Register a callback to be invoked after the permission request is answered.
     * Pass in the result to [callback].
     */
    fun setupRequestLauncher(fragment: Fragment, callback: PermissionRequestCallback) {
        // registerForActivityResult must be called before the fragment reaches STARTED, so call
        // this early, e.g. in onCreate.
        this.permissionRequestCallback = callback

        // Registers a handler that receives the user's answer to the permission request.
        requestPermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            callback.onResult(isGranted)
        }
    }

    /**
     * Register a callback to be invoked after the permission request is answered.
     * Pass in the result to [callback].
     */
    fun setupRequestLauncher(activity: AppCompatActivity, callback: PermissionRequestCallback) {
        // Same rule as the fragment version: register before the activity is started.
        this.permissionRequestCallback = callback

        // Registers a handler that receives the user's answer to the permission request.
        requestPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            callback.onResult(isGranted)
        }
    }

    /**
     * If permission has not been granted, request that permission with the given [context].
     */
    fun request(context: Context) {
        // Used as the log tag.
        val requestingClassName = context.javaClass.simpleName
        // When requests are disabled, the callback gets false. This throws if setupRequestLauncher
        // was never called.
        if (!BootstrapProperties.getInstance().locationPermissionRequestsEnabled()) {
            LogUtil.info(
                requestingClassName,
                "Not requesting location permission: requests have been disabled."
            )
            this.permissionRequestCallback
                ?.onResult(false)
                ?: throw RuntimeException("Location permission request launcher not setup")
            return
        } else if (hasLocationPermission(context)) {
            // An existing grant returns without invoking the callback.
            LogUtil.info(requestingClassName, "Not requesting location permission: permission already granted.")
            return
        }

        // Asks for fine location. This throws if no launcher was registered.
        requestPermissionLauncher?.launch(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) ?: throw RuntimeException("Location permission request launcher not setup")
    }
}

/**
 * Receives the answer to a location permission request.
 */
fun interface PermissionRequestCallback {
    fun onResult(isGranted: Boolean)
}

/**
 * True if the app may read the device's fine location.
 */
fun hasLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
