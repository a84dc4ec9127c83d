/*
 * Drives the screen that creates a named clearance list. A single state LiveData holds the name,
 * progress, error and result. Creating first rejects a trimmed name that already exists locally,
 * then rejects the request when offline, and then asks the server to create the list. On success
 * it stores the returned list in the local database and appends it to the saved order. The init
 * block injects both dependencies, so they are set before any method runs.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList.create

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.sendAsyncCitizenRequest
import com.lanbedex.citizenframeworklib.data.db.ClearanceList
import com.lanbedex.citizenframeworklib.data.db.ClearanceListDao
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.DateUtil

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateClearanceListViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * Held in the companion, so one one-shot event is shared by every instance and can be
         * observed without a reference to a particular view model.
         */
        private val _createClearanceListSuccess = SingleLiveEvent<Unit>()
        val createClearanceListSuccess: LiveData<Unit> = _createClearanceListSuccess
    }

    private val _stateLiveData =
        MutableLiveData(CreateClearanceListState("", "", "", false, false))
    val stateLiveData: LiveData<CreateClearanceListState> = _stateLiveData

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    init {
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this)
    }

    fun updateName(name: String) {
        // The name is stored untrimmed as typed; trimming happens only when creating.
        _stateLiveData.postValue(_stateLiveData.value?.copy(clearanceListName = name))
    }

    fun createNewClearanceList() {
        viewModelScope.launch {
            // Only the trimmed name is compared and sent, so typing " Work " matches an existing
            // list named "Work".
            val newName = _stateLiveData.value?.clearanceListName
            _stateLiveData.postValue(_stateLiveData.value?.copy(loading = true))
            val newNameTrimmed = newName?.trim()
            // check if a clearance list with this name exists already
            val nameExists = withContext(Dispatchers.IO) {
                val list = citizenDataAccess.readClearanceLists()
                list.any { clearanceListData ->
                    return@any clearanceListData.name == newNameTrimmed
                }
            }
            if (nameExists) {
                onError(context.getString(R.string.add_clearance_list_exists))
                return@launch
            }
            // This check runs after the duplicate check, so a duplicate name is reported even when
            // offline.
            val connectionUtil = ConnectionUtil.getInstance()
            if (!connectionUtil.isOnline()) {
                onError(context.getString(R.string.add_clearance_list_offline_error))
                return@launch
            }
            sendCreateRequest(newNameTrimmed)
        }
    }

    /**
     * A null name is sent and stored as an empty string; the request carries the current date-time
     * string.
     */
    private suspend fun sendCreateRequest(newName: String?) {
        val result =
            citizenServerRequestUtil.sendAsyncCitizenRequest({
                val createClearancesParams =
                    JSONCreateClearanceListParams(newName ?: "", DateUtil.getCurrentDateTimeString())
                it.sendCreateClearanceListRequest(createClearancesParams)
            }, context)

        val response = result.jsonResponse
        // A server-supplied error message takes precedence over the generic fallback text.
        if (!result.isSuccess || response == null) {
            onError(result.errorMessage ?: context.getString(R.string.add_clearance_list_server_error))
            return
        }
        // Expects a response shaped like {"data": {"clearanceListID": ...}}; the new list starts
        // with no firms.
        val data = response.getJSONObject("data")
        val newClearanceListID = data.getString("clearanceListID")
        val newClearanceList = ClearanceList().apply {
            clearanceListID = newClearanceListID
            name = newName ?: ""
            firmIDs = arrayOf()
        }
        // The existing order is read before the insert, so the new list is appended once at the
        // end, e.g. [A, B] becomes [A, B, New].
        withContext(Dispatchers.IO) {
            val existingOrderedList = citizenDataAccess.readOrderedClearanceLists()
            ClearanceListDao.getInstance().insert(newClearanceList)
            val clearanceListData = ClearanceListData().also {
                it.setDetailsFromDBObject(newClearanceList)
            }
            citizenDataAccess.updateClearanceListOrder(existingOrderedList + clearanceListData)
        }
        // Sets createdSuccessfully and the server's id, then fires the shared event for observers
        // outside this screen.
        _stateLiveData.postValue(
            _stateLiveData.value?.copy(
                clearanceListId = newClearanceListID,
                clearanceListName = newClearanceList.name,
                loading = false,
                createdSuccessfully = true
            )
        )
        _createClearanceListSuccess.postCall()
    }

    /**
     * Clears loading and sets errorText, leaving createdSuccessfully and the entered name
     * unchanged so the user can edit and retry.
     */
    private fun onError(errorMessage: String) {
        _stateLiveData.postValue(
            _stateLiveData.value?.copy(
                errorText = errorMessage,
                loading = false
            )
        )
    }
}
