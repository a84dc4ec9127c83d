package com.lanbedex.citizenframeworklib.clearances.firms

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.JsonArrayDeserializer
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.FirmData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.dynamic.DynamicScreenViewModel
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.GsonBuilder
import javax.inject.Inject

/**
 * [DynamicScreenViewModel] containing the firm details
 */
open class FirmDetailsViewModel(application: Application) : DynamicScreenViewModel(application) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    // The firmID is used to track whether we are opening a new firm or updating the firm that is already showing
    private var firmID: String? = null

    private val _firmData = MutableLiveData<FirmData>()
    private val _showProgressBar = MutableLiveData<Boolean>()
    val detailsLoadError = SingleLiveEvent<Unit>()


    /**
     * Live data containing a representation of a firm to display in the view
     */
    val firmData: LiveData<FirmData> = _firmData

    /**
     * Live data containing a boolean indicating whether or not a loading progress bar should be showing
     */
    val showProgressBar: LiveData<Boolean> = _showProgressBar

    init {
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this)
    }

    /**
     * Update the currently showing [FirmData] if the passed in [firmID] is different from the one that
     * is already showing.
     */
    fun populateFirmData(firmID: String) {
        // The cached firm is read on every call, even when the ID has not changed.
        val firmData = citizenDataAccess.readFirm(firmID)

        // A repeated call with the same ID is a no-op, so the current firm is not re-posted and no
        // second request is sent.
        if (firmID != this.firmID) {
            // New firm to view
            if (firmData == null) {
                // Not cached locally, so it is fetched from the server. The response handler
                // caches it for later calls.
                _firmData.value = null
                loadFirm(firmID)
            } else {
                citizenDataAccess.upsertViewedFirm(firmData.createViewedFirmObject())
                _firmData.value = firmData
            }
        }
        // Recorded even while the network load is pending, so a repeat call for this ID during
        // loading does not start another request.
        this.firmID = firmID
    }

    /**
     * Conducts a network call to retrieve an instance of the firm represented by the passed in [firmID]
     */
    private fun loadFirm(firmID: String) {
        // Uses setValue, so populateFirmData must be called on the main thread.
        _showProgressBar.value = true
        val citizenServerRequestUtil =
            CitizenServerRequestUtil(context, handleFirmDetailsServerResponse(), null, HTTPExecutionMode.ASYNCHRONOUS)
        citizenServerRequestUtil.sendGetFirmDetailsRequest(JSONGetFirmDetails(firmID))
    }

    /**
     * Processes the [ServerResponse] object
     *
     * @return a [ServerResponse] representing the response from the [JSONGetFirmDetails] network call
     */
    private fun handleFirmDetailsServerResponse(): ServerResponse {
        return ServerResponse { result: HTTPResult ->
            DMExecutors.ioThread {
                val jsonResponseObject = result.jsonResponse
                val firmObject = jsonResponseObject?.optJSONObject("data")?.optJSONObject("firm")
                // A response without data or data.firm counts as a load error.
                if (firmObject == null) {
                    _showProgressBar.postValue(false)
                    detailsLoadError.postCall()
                    return@ioThread
                }
                val gson = GsonBuilder().registerTypeAdapter(Array<String>::class.java, JsonArrayDeserializer()).create()
                // Parse failures are caught, so a malformed firm raises detailsLoadError instead
                // of throwing on the IO thread.
                val runCatchingResult = runCatching { gson.fromJson(firmObject.toString(), FirmData::class.java) }
                if (runCatchingResult.isSuccess) {
                    val firmData = runCatchingResult.getOrThrow()

                    // Cached so the next populateFirmData for this ID reads it locally without a
                    // network call.
                    citizenDataAccess.upsertFirms(listOf(firmData))
                    citizenDataAccess.upsertViewedFirm(firmData.createViewedFirmObject())

                    _firmData.postValue(firmData)
                }

                if (runCatchingResult.isFailure) {
                    detailsLoadError.postCall()
                }

                // Reached on both parse success and failure, so the progress bar always clears.
                _showProgressBar.postValue(false)
            }
        }
    }

    /**
     * Method to indicate whether an operation is in progress
     *
     * @param inProgress `true` if progress is displayed, `false` if otherwise
     */
    protected fun operationInProgress(inProgress: Boolean) {
        _showProgressBar.postValue(inProgress)
    }
}
