/*
 * Exposes the clearance lists and an informational message to observers as LiveData.
 * populateClearanceLists reads the stored lists directly. loadClearanceLists sends an asynchronous
 * GET, and its response handler parses the JSON on an IO thread, saves the lists, then reads the
 * ordered lists back from storage and posts them. On failure the handler sets serverError and
 * publishes an empty list. The injected fields are filled in init, so they are set before any
 * method can use them.
 */
package com.lanbedex.citizenframeworklib.clearances

import android.app.Application
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.base.BaseLiveListViewModel
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.google.gson.Gson
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class ClearanceListsViewModel (application: Application) : BaseLiveListViewModel(application) {
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess
    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    private val _clearanceListLiveData = MutableLiveData<List<ClearanceListData>>()
    val clearanceListLiveData: LiveData<List<ClearanceListData>> = _clearanceListLiveData

    private val _informationalMessage = MutableLiveData<String>()
    val informationalMessage: LiveData<String> = _informationalMessage

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    fun populateClearanceLists() {
        // Uses value rather than postValue, so this must be called on the main thread, and the
        // read runs synchronously on the caller's thread.
        _clearanceListLiveData.value = citizenDataAccess.readOrderedClearanceLists()
    }

    fun updateClearanceListOrder(clearanceLists: List<ClearanceListData>) {
        citizenDataAccess.updateClearanceListOrder(clearanceLists)
    }

    fun loadClearanceLists(progress: ProgressBar) {
        CitizenServerRequestUtil(context, handleServerResponse(), progress,
            HTTPExecutionMode.ASYNCHRONOUS
        ).sendGetClearanceListsRequest()
    }

    private fun handleServerResponse(): ServerResponse {
        return ServerResponse {
                _response ->
            _response.run {
                if (isSuccess) {
                    // Parsing and saving run off the main thread, so the result is published with
                    // postValue. The list posted is the one read back from storage, not the parsed
                    // list, so observers see the stored order.
                    DMExecutors.ioThread{
                        val clearanceListData = parseJSONForClearanceLists(jsonResponse)
                        citizenDataAccess.saveClearanceLists(clearanceListData)
                        _clearanceListLiveData.postValue(citizenDataAccess.readOrderedClearanceLists())
                    }
                } else {
                    // setValue is used here, and LiveData only accepts that on the main thread.
                    // The empty list still gives observers a value when loading fails.
                    serverError.value = true
                    _clearanceListLiveData.value = emptyList()
                }
            }
        }
    }

    /**
     * Returns an empty list for a null object or one without a "data" key, and in that case no
     * informational text is stored or posted. If "data" is not an array, the loop runs zero times.
     * Every array element must be a JSON object, or getJSONObject throws.
     */
    private fun parseJSONForClearanceLists(jsonObject: JSONObject?): List<ClearanceListData> {
        val gson = Gson()
        val clearanceLists: MutableList<ClearanceListData> = java.util.ArrayList()
        jsonObject?.let {json ->
            if (json.has("data")) {
                // optString does not throw when the key is missing. The text is stored under the
                // same key that ClearancesFragment later reads back in getInformationalMessage.
                val informationalText = json.optString("informationalText")
                sharedPreferences.setInformationalFor(ClearancesFragment.INFORMATIONAL_KEY, informationalText)
                // postValue is used because this runs on the IO thread. ClearancesFragment
                // observes this value to refresh its options menu and the informational banner.
                _informationalMessage.postValue(informationalText)
                val jsonArray = json.optJSONArray("data") ?: JSONArray()

                for (i in 0 until jsonArray.length()) {
                    val jsonObjectAtIndex = jsonArray.getJSONObject(i)
                    val clearanceListData = gson.fromJson(
                        jsonObjectAtIndex.toString(),
                        ClearanceListData::class.java
                    )
                    clearanceLists.add(clearanceListData)
                }
            }
        }
        return clearanceLists
    }
}
