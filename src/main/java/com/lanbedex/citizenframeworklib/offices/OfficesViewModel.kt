/*
 * Loads the office list in two stages, and exposes the progress, the sorted list, a permission
 * request and errors as LiveData. loadData asks CitizenDataAccess to load offices and turns
 * progress on. The result arrives later as the local broadcast "OfficesLoaded". The receiver
 * records its success flag and then either builds the list or asks for location permission. After
 * the permission answer the fragment calls onPermissionResult, which builds the list from the same
 * flag. The receiver is registered in init and removed in onCleared.
 */
package com.lanbedex.citizenframeworklib.offices

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.LocationUtil
import com.lanbedex.dm.framework.utils.hasLocationPermission
import javax.inject.Inject

class OfficesViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    private val _operationInProgress = MutableLiveData<Boolean>()
    private val _offices = MutableLiveData<List<OfficeData>>()
    private val _permissionRequestEvent = SingleLiveEvent<Void>()
    private val _errorEvent = SingleLiveEvent<Error>()

    /**
     * Holds the result of the latest broadcast and stays false until the first broadcast arrives,
     * so an earlier loadList reports an error.
     */
    private var success = false

    private val officesLoadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing extra counts as failure.
            success = intent?.getBooleanExtra("success", false) == true
            if (hasLocationPermission(this@OfficesViewModel.context)) {
                loadList()
            } else {
                _permissionRequestEvent.call()
            }
        }
    }

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)

        LocalBroadcastManager.getInstance(context).registerReceiver(officesLoadedReceiver, IntentFilter("OfficesLoaded"))
        // Loading starts as soon as the view model is created, before any observer is attached.
        loadData(false)
    }

    val operationInProgress: LiveData<Boolean>
        get() = _operationInProgress

    val offices: LiveData<List<OfficeData>>
        get() = _offices

    val permissionRequestEvent: LiveData<Void>
        get() = _permissionRequestEvent

    val errorEvent: LiveData<Error>
        get() = _errorEvent

    fun onPermissionResult() {
        loadList()
    }

    private fun loadList() {
        // On success the work runs on the I/O thread. On failure an error is reported straight
        // away on the calling thread.
        if (success) {
            val mHandler = Handler(Looper.getMainLooper())

            DMExecutors.ioThread {
                val locationUtil = LocationUtil.getInstance(context)
                val offices = citizenDataAccess.listOffices()!!
                for (office in offices) {
                    // Each office's distance is measured from the current location fetched for
                    // each office.
                    office.distance = locationUtil.getDistanceFromCurrentLocation(context, office.location, locationUtil.getDMLocation(context))
                }
                // Offices at distances 5, 2 and 9 become the order 2, 5, 9, which then get
                // positions 1, 2 and 3.
                val sortedList = offices.sortedBy { it.distance }
                // Positions are 1-based
                sortedList.forEachIndexed { index, office ->
                    office.position = index + 1
                }
                // LiveData.value must be set on the main thread, so the result is posted through a
                // main-looper Handler.
                mHandler.post { _offices.value = sortedList }
            }
        } else {
            // The error type depends on connectivity at the moment of failure, and the fragment
            // may swap in its own offline text.
            _errorEvent.value = if (ConnectionUtil.getInstance().isConnected) {
                Error.ServerError(context.getString(R.string.list_error_message))
            } else {
                Error.OfflineError(context.getString(R.string.list_offline_message))
            }
        }
        // This runs on both branches, so progress is cleared once the list work has been started,
        // not when the list is delivered.
        _operationInProgress.value = false
    }

    fun loadData(refresh: Boolean) {
        citizenDataAccess.loadOffices(refresh)
        _operationInProgress.value = true
    }

    override fun onCleared() {
        super.onCleared()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(officesLoadedReceiver)
    }

}
