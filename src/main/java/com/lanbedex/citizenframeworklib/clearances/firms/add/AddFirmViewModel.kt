/*
 * Adds a firm to a clearance list, checking local data before calling the server.
 * addToClearanceList reads the list and the firm on the IO dispatcher. It then reports one outcome
 * through its own event: already listed, not addable, added, or an error message. After a
 * successful request, the server's firm and the extended list are saved locally, and the list is
 * pushed to ClearanceListFragment.clearanceListUpdated.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.add

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListFragment
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsViewModel
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.JsonArrayDeserializer
import com.lanbedex.citizenframeworklib.common.sendAsyncCitizenRequest
import com.lanbedex.citizenframeworklib.data.models.FirmData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.google.gson.GsonBuilder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddFirmViewModel(application: Application) : FirmDetailsViewModel(application) {

    /**
     * Filled by the component injection in init, so it is set before addToClearanceList can use
     * it.
     */
    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    private val _firmAdded = SingleLiveEvent<Unit>()
    val firmAdded: LiveData<Unit> = _firmAdded

    private val _firmInList = SingleLiveEvent<Unit>()
    val firmInList: LiveData<Unit> = _firmInList

    private val _firmCannotBeAdded = SingleLiveEvent<Unit>()
    val firmCannotBeAdded: LiveData<Unit> = _firmCannotBeAdded

    /**
     * Carries either the server's error message or the generic list error text when the response
     * has no firm.
     */
    private val _errorAddingFirm = SingleLiveEvent<String>()
    val errorAddingFirm: LiveData<String> = _errorAddingFirm

    init {
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    fun addToClearanceList(clearanceListID: String, firmID: String) {
        viewModelScope.launch {
            operationInProgress(true)
            val clearanceList = withContext(Dispatchers.IO){
                citizenDataAccess.readClearanceList(clearanceListID)
            }
            val firm = withContext(Dispatchers.IO){
                citizenDataAccess.readFirm(firmID)
            }
            when {
                // Checked before the addable flag, so a firm already in the list reports
                // firmInList even if it is also flagged as not addable.
                firmID in clearanceList.firmIDs -> _firmInList.postCall()
                firm.cannotAddToClearanceList -> _firmCannotBeAdded.postCall()
                else -> {
                    val result =
                        citizenServerRequestUtil.sendAsyncCitizenRequest({ it.sendAddFirmToClearanceListRequest(JSONAddFirmToClearanceListParams(firmID, clearanceListID)) }, context)
                    if (result.isSuccess) {
                        // Expects the added firm under data.firm in the response; a missing
                        // response or key yields null.
                        val jsonFirm = result.jsonResponse?.optJSONObject("data")?.optJSONObject("firm")

                        if (jsonFirm == null) {
                            _errorAddingFirm.postValue(context.getString(R.string.list_error_message))
                        } else {
                            // Store the returned firm locally and append it to the cached clearance list
                            withContext(Dispatchers.IO) {
                                val gson =
                                    GsonBuilder().registerTypeAdapter(
                                        Array<String>::class.java,
                                        JsonArrayDeserializer()
                                    ).create()
                                // Parses the server's copy of the firm, shadowing the locally read
                                // one, so the stored record is the one from the response.
                                val firm = gson.fromJson(jsonFirm.toString(), FirmData::class.java)
                                citizenDataAccess.upsertFirms(listOf(firm))
                                // Appends the ID to a copy of the array, so ["a","b"] plus "c"
                                // becomes ["a","b","c"], then assigns it back before the list is
                                // saved.
                                clearanceList.firmIDs = clearanceList.firmIDs.toMutableList().let { newFirmIDs ->
                                    newFirmIDs.add(firmID)
                                    newFirmIDs.toTypedArray()
                                }
                                citizenDataAccess.upsertClearanceList(clearanceList)
                            }
                            // Posted after the IO block returns, so observers get the list only
                            // after it and the firm are stored.
                            ClearanceListFragment.clearanceListUpdated.postValue(clearanceList)
                            _firmAdded.postCall()
                        }
                    } else {
                        _errorAddingFirm.postValue(result.errorMessage)
                    }
                }
            }
            // Clears the progress state after whichever outcome was posted.
            operationInProgress(false)
        }
    }

}
