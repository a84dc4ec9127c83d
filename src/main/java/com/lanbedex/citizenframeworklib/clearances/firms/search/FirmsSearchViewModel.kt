/*
 * Runs firm searches against the citizen server and exposes the outcome as LiveData state, plus an
 * event carrying the chosen firm's ID. search drops repeated and offline calls and records the
 * query. For a blank query it then clears the state; otherwise it posts a loading state, awaits
 * the request in viewModelScope and posts the parsed firms. currentQuery is shared between calls,
 * so a reply for an older query is discarded once a newer query has been recorded.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.search

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.citizenframeworklib.clearances.firms.FirmListData
import com.lanbedex.citizenframeworklib.clearances.firms.JSONSearchFirms
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.sendAsyncCitizenRequest
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.json.JSONArray

class FirmsSearchViewModel(application: Application) : BaseViewModel(application) {
    private var currentQuery: String? = null

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    init {
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    private val _state = MutableLiveData<FirmsSearchState>()
    val state: LiveData<FirmsSearchState> = _state

    private val _firmSelected = SingleLiveEvent<String>()
    val firmSelected: LiveData<String> = _firmSelected

    fun search(query: String?) {
        // check if search request is duplicate or not
        if (query == currentQuery) {
            return
        }
        // Offline calls return before currentQuery is set, so retrying the same query later is not
        // treated as a duplicate.
        if (!ConnectionUtil.getInstance().isOnline) {
            return
        }
        currentQuery = query

        if (query.isNullOrBlank()) {
            _state.value = FirmsSearchState(false, emptyList(), "")
            return
        }

        viewModelScope.launch {
            _state.postValue(FirmsSearchState(true, emptyList(), query))

            val response = citizenServerRequestUtil.sendAsyncCitizenRequest(getRequest = {
                sendSearchFirmsRequest(JSONSearchFirms(query))
            }, context = context)

            // A newer search replaced currentQuery while this request was pending; dropping this
            // reply keeps stale results from overwriting the newer state.
            if (query != currentQuery) return@launch

            if (response.isSuccess) {
                // A missing "data" array yields an empty result list.
                val jFirms = response.jsonResponse?.optJSONArray("data") ?: JSONArray()

                val firms = mutableListOf<FirmListData>().apply {
                    for (i in 0 until jFirms.length()) {
                        val jFirm = jFirms.getJSONObject(i)
                        val name = jFirm.getString("name")
                        val firmID = jFirm.getString("firmID")
                        val address = jFirm.optString("address")
                        add(FirmListData(name, firmID, address))
                    }
                }

                _state.postValue(FirmsSearchState(false, firms, query))
            } else {
                // On failure the state shows an empty list for this query rather than keeping
                // earlier results.
                _state.postValue(FirmsSearchState(false, emptyList(), query))
            }
        }
    }

    fun onFirmSelected(firmID: String) {
        _firmSelected.postValue(firmID)
    }
}
