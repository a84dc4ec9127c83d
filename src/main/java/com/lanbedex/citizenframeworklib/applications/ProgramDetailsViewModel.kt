/*
 * Runs the withdraw action for one program and reports it to the screen through three LiveData
 * streams. withdrawProgram sets the in-progress flag, then asks FormsLoader to withdraw the
 * application keyed by the program's relatedID. Either callback clears the flag first, then posts
 * a reload signal on success or the error message on failure. postValue is used throughout, so the
 * callbacks may arrive on any thread.
 */
package com.lanbedex.citizenframeworklib.applications

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.data.models.FormsLoader
import com.lanbedex.citizenframeworklib.data.models.ProgramData
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel

class ProgramDetailsViewModel(application: Application) : BaseViewModel(application) {

    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    val operationInProgressEvent: LiveData<Boolean> = _operationInProgressEvent
    private val _reloadDataEvent = SingleLiveEvent<Void>()
    val reloadDataEvent: LiveData<Void> = _reloadDataEvent
    private val _errorEvent = SingleLiveEvent<String>()
    val errorEvent: LiveData<String> = _errorEvent

    fun withdrawProgram(programData: ProgramData) {
        _operationInProgressEvent.postValue(true)
        FormsLoader(context, null).withdrawApplication(programData.relatedID, programData, object : FormsLoader.FormWithdrawCallback {
            override fun onWithdrawSuccess() {
                _operationInProgressEvent.postValue(false)
                // Void carries no value, so null is posted and observers treat the emission itself
                // as the signal to reload.
                _reloadDataEvent.postValue(null)
            }

            override fun onWithdrawFailure(errorMessage: String) {
                _operationInProgressEvent.postValue(false)
                _errorEvent.postValue(errorMessage)
            }
        })
    }
}
