/*
 * Holds the shared state of the clearance letter flow and sends the request that generates the
 * letter. selectedFirmIDs and clearanceLetterCustomData are read when
 * sendGenerateFirmClearanceLetterRequest builds its parameters, so they must be set first. The
 * response is handled on an IO thread. Base64 data from the response is written to a cached file,
 * which is posted on displayClearanceLetter, and anything else raises
 * errorGeneratingClearanceLetter. The progress flag is set true when the request starts and false
 * once the response has been handled.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.FirmData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import java.io.File
import javax.inject.Inject

class ClearanceLetterViewModel(application: Application) :
    BaseViewModel(application) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * Injection runs while the object is built, so the lateinit fields are set before any method
     * uses them.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * selectedFirmIDs is sent as the firm IDs of the request, holding whatever it contains when
     * the request is built.
     */
    var selectedFirmIDs = mutableSetOf<String>()
    var selectableFirmIDs = mutableSetOf<String>()

    val generateClearanceLetter = SingleLiveEvent<Unit>()
    val errorGeneratingClearanceLetter = SingleLiveEvent<Unit>()

    /**
     * Exposed read-only. Only this class changes the value, through _showProgressBar.
     */
    val showProgressBar: LiveData<Boolean>
        get() = _showProgressBar
    private val _showProgressBar = MutableLiveData<Boolean>()

    val displayClearanceLetter: SingleLiveEvent<File>
        get() = _displayFile
    private val _displayFile = SingleLiveEvent<File>()

    /**
     * Empty until the info form's submit replaces it with the saved form values.
     */
    var clearanceLetterCustomData = mapOf<String, String>()

    fun readFirms(firms: MutableSet<String>): MutableList<FirmData> {
        // Results are sorted by firm name, and an empty set is passed on as an empty list.
        return citizenDataAccess.readFirms(firms.toList()).sortedBy { it.name }.toMutableList()
    }

    fun sendGenerateFirmClearanceLetterRequest() {
        // The value is set directly, so this must be called on the main thread.
        _showProgressBar.value = true
        CitizenServerRequestUtil(
            context,
            handleGenerateClearanceLetterServerResponse(),
            null,
            HTTPExecutionMode.ASYNCHRONOUS,
        ).sendGetClearanceLetterRequest(
            JSONGetClearanceLetterParams(
                firmIDs = selectedFirmIDs,
                customData = clearanceLetterCustomData,
            )
        )
    }

    /**
     * The handler moves to an IO thread because writing the decoded file to the cache is disk
     * work.
     */
    private fun handleGenerateClearanceLetterServerResponse() = ServerResponse { result ->
            DMExecutors.ioThread {
                // The error event fires when there is no JSON response or no data. The file is written
                // to the cache before it is posted for display.
                result.jsonResponse?.optString("data")?.takeIf { it.isNotEmpty() }?.let { base64FileData ->
                    val file = fileCacheUtil.writeBase64FileToCache(base64FileData)
                    // postValue is used because this runs off the main thread.
                    _displayFile.postValue(file)
                } ?: run {

                    errorGeneratingClearanceLetter.postCall()
                }
                // Runs after either branch, so the progress bar is hidden on success and on error.
                _showProgressBar.postValue(false)
            }
        }
}
