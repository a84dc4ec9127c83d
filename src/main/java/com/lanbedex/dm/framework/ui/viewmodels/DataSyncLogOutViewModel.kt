package com.lanbedex.dm.framework.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.upload.UploadListener
import com.lanbedex.dm.framework.upload.Uploader

import javax.inject.Inject

/**************************************
 * This is a cut down view model specifically for use in the upload/logout confirmation dialogue. It performs a single
 * purpose, of triggering cancellation of the upload queue and logout.
 **************************************/

class DataSyncLogOutViewModel : ViewModel() {
    @Inject lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    /**
     * The callback reads _dismissEvent, declared later. It only runs after init, once all
     * properties are set.
     */
    private val uploadListener =
        object : UploadListener() {
            // Fires on every upload end while registered. It cancels the queue, dismisses the
            // dialog and logs out.
            override fun onIndividualUploadEnd() {
                // Try to prevent more uploads
                Uploader.cancel()
                _dismissEvent.postCall()
                // Now trigger the logout
                logoutRequestUtil.logout(true)

                super.onIndividualUploadEnd()
            }
        }

    private val _dismissEvent = SingleLiveEvent<Void>()
    /** Event that occurs when the dialog should be dismissed. **/
    val dismissEvent: LiveData<Void> = _dismissEvent

    /**
     * Injection must run before the listener is registered, because the callback uses
     * logoutRequestUtil.
     */
    init {
        // Add a listener for uploads
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
        Uploader.addListener(uploadListener)
    }

    override fun onCleared() {
        super.onCleared()
        // Detaching stops uploads from triggering logout once this view model is gone.
        Uploader.removeListener(uploadListener)
    }
}
