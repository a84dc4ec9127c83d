/*
 * Sends the modal form values to the server asynchronously and reports back through a progress
 * flag and a one-shot HTTPResult event. The flag turns true when the request starts and false once
 * the response arrives.
 */
package com.lanbedex.citizenframeworklib.dynamic.modal

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel

class DynamicModalViewModel(application: Application) : BaseViewModel(application) {

    private val _showProgressBar: MutableLiveData<Boolean> = MutableLiveData()
    val showProgressBar: LiveData<Boolean> = _showProgressBar
    val insertDynamicModalScreenDataResponse: SingleLiveEvent<HTTPResult> = SingleLiveEvent()

    fun insertDynamicModalScreenDataRequest(reference: String, data: Map<String, String>) {
        // Uses value rather than postValue, so this must be called on the main thread, as the
        // fragment's menu click handler does.
        _showProgressBar.value = true

        val requestClient = CitizenServerRequestUtil(context, this.handleInsertDynamicModalScreenDataResponse(), null, HTTPExecutionMode.ASYNCHRONOUS)
        requestClient.sendInsertDynamicModalScreenDataRequest(JSONInsertDynamicModalScreenDataParams(reference, data))
    }

    private fun handleInsertDynamicModalScreenDataResponse(): ServerResponse {
        return ServerResponse { result ->
            DMExecutors.ioThread {
                insertDynamicModalScreenDataResponse.postValue(result)
                _showProgressBar.postValue(false)
            }
        }
    }
}
