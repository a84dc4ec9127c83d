/*
 * Exposes clearance list reads and two server-backed edits to a UI: deleting a whole list and
 * removing one firm from it. Reads and loads pass straight through to the injected
 * CitizenDataAccess, which init fills in through the citizen component at construction. Each edit
 * asks the server first and changes local storage only on success, then signals the UI through
 * clearanceListDeleted or a reload. Failures post the server's message to errorMessageLiveData.
 * removeFirm also raises operationInProgress around its request and refuses to start when offline.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import android.app.Application
import android.widget.ProgressBar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.citizenframeworklib.base.BaseLiveListViewModel
import com.lanbedex.citizenframeworklib.clearances.firms.JSONRemoveFirmFromClearanceListParams
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.sendAsyncCitizenRequest
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.citizenframeworklib.data.models.FirmData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearanceListViewModel(application: Application) : BaseLiveListViewModel(application) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    /**
     * Posted only after the server confirms a delete and the local copy has been removed.
     */
    val clearanceListDeleted = SingleLiveEvent<Unit>()

    private val _operationInProgress = MutableLiveData(false)
    private val _errorMessageLiveData = SingleLiveEvent<String?>()
    /**
     * Read-only views of the private holders, so only this class posts to them.
     */
    val operationInProgress = _operationInProgress as LiveData<Boolean>
    val errorMessageLiveData = _errorMessageLiveData as LiveData<String?>

    init {
        // Runs at construction so both lateinit fields are set before any method uses them;
        // reading either before inject would throw UninitializedPropertyAccessException.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    fun loadClearanceList(clearanceListID: String, refresh: Boolean, progress: ProgressBar?) {
        citizenDataAccess.loadClearanceListDetails(clearanceListID, refresh, progress)
    }

    fun readClearanceList(clearanceListID: String): ClearanceListData {
        return citizenDataAccess.readClearanceList(clearanceListID)
    }

    fun readFirms(firms: List<String?>): MutableList<FirmData> {
        // sortedBy puts firms with a null name first, and toMutableList returns a new list that
        // callers may edit.
        return citizenDataAccess.readFirms(firms).sortedBy { it.name }.toMutableList()
    }

    fun readClearanceListFirms(clearanceListID: String): List<FirmData> {
        // Copies the list's firmIDs array into a List and resolves it through readFirms, so the
        // result comes back sorted by name.
        return readFirms(readClearanceList(clearanceListID).firmIDs.toList())
    }

    fun deleteClearanceList(clearanceListID: String, progress: ProgressBar?) {
        // Builds a one-off request util with the handler bound to this ID; in ASYNCHRONOUS mode
        // the outcome is dealt with in that handler rather than here.
        CitizenServerRequestUtil(context, handleDeleteClearanceListServerResponse(clearanceListID), progress, HTTPExecutionMode.ASYNCHRONOUS).sendDeleteClearanceListRequest(JSONDeleteClearanceListParams(clearanceListID))
    }

    private fun handleDeleteClearanceListServerResponse(clearanceListID: String): ServerResponse {
        // On success, the local delete runs on the IO thread, and postCall posts the event from
        // that thread.
        return ServerResponse { result ->
            if (result.isSuccess) {
                DMExecutors.ioThread({
                    citizenDataAccess.deleteClearanceList(clearanceListID)
                    clearanceListDeleted.postCall()
                })
            } else {
                // On failure, local data stays untouched and only the server's message is posted.
                _errorMessageLiveData.postValue(result.errorMessage)
            }
        }
    }

    fun removeFirm(firmID: String, clearanceListID: String) {
        // The offline check comes before anything is posted, so an offline call shows no progress
        // and only gets the offline_function text.
        if (ConnectionUtil.getInstance().isOnline) {
            viewModelScope.launch {
                // This is paired with the false posted at the end, which is reached on both the
                // success and the failure branch.
                _operationInProgress.postValue(true)
                val result = citizenServerRequestUtil.sendAsyncCitizenRequest({ citizenServerRequestUtil: CitizenServerRequestUtil ->
                    citizenServerRequestUtil.sendRemoveFirmFromClearanceListRequest(JSONRemoveFirmFromClearanceListParams(firmID, clearanceListID))
                }, context)
                if (result.isSuccess) {
                    // The local edit happens only after the server agreed: read the list, drop the
                    // ID, write it back. remove drops only the first match, so firmIDs [a, b, a]
                    // minus a gives [b, a].
                    withContext(Dispatchers.IO) {
                        val permitData: ClearanceListData = citizenDataAccess.readClearanceList(clearanceListID)
                        val firmIDs: MutableList<String> = permitData.firmIDs.toMutableList()
                        firmIDs.remove(firmID)
                        permitData.firmIDs = firmIDs.toTypedArray()
                        citizenDataAccess.upsertClearanceList(permitData)
                    }
                    // Reloads without forcing a refresh and without a progress bar, once the IO
                    // block has finished writing.
                    loadClearanceList(clearanceListID, false, null)
                } else {
                    _errorMessageLiveData.postValue(result.errorMessage)
                }
                _operationInProgress.postValue(false)
            }
        } else {
            _errorMessageLiveData.postValue(context.getString(R.string.offline_function))
        }
    }

}
