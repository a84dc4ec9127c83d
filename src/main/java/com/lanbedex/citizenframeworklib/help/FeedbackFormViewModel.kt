/*
 * Sends feedback form values to the server asynchronously and reports back through LiveData. A
 * progress flag is set when the request starts and cleared when the response arrives, and the raw
 * HTTPResult is delivered as a single event.
 */
package com.lanbedex.citizenframeworklib.help

import android.app.Application
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel

@Keep
class FeedbackFormViewModel(application: Application) : BaseViewModel(application) {

    private val _showProgressBar = MutableLiveData<Boolean>()
    val showProgressBar: LiveData<Boolean> = _showProgressBar

    val submitFeedbackResponse = SingleLiveEvent<HTTPResult>()

    fun submitFeedbackRequest(feedbackData: Map<String, String>) {
        // Uses setValue, so this must be called on the main thread; the fragment calls it from a
        // menu click.
        _showProgressBar.value = true
        val client = CitizenServerRequestUtil(
            context,
            handleSubmitFeedbackServerResponse(),
            null,
            HTTPExecutionMode.ASYNCHRONOUS
        )
        client.sendSubmitFeedbackRequest(JSONSubmitFeedbackParams(feedbackData))
    }

    private fun handleSubmitFeedbackServerResponse(): ServerResponse {
        return ServerResponse { result: HTTPResult ->
            DMExecutors.ioThread {
                // postValue is used because this runs on an I/O thread; the result is posted
                // before the progress flag is cleared.
                submitFeedbackResponse.postValue(result)
                _showProgressBar.postValue(false)
            }
        }
    }
}
