package com.lanbedex.dm.framework.casesummaries

import android.app.Application

import androidx.lifecycle.LiveData

import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.FragmentUtil

/**
 * View model for the view case summary page.
 */
class ViewCaseSummaryViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The mutable event stays private. Observers get the read-only detailsLoadedEvent.
     */
    private val _detailsLoadedEvent: SingleLiveEvent<Long> = SingleLiveEvent()
    val detailsLoadedEvent: LiveData<Long> = _detailsLoadedEvent

    /**
     * Loads the dynamic details of the case when a case
     * summary is opened.
     */
    fun loadCaseDetails(fragmentUtil: FragmentUtil, caseID: String) {

        fragmentUtil.loadCaseDetails(context, caseID,
            object : CaseLoadedCallback {
                override fun onSuccess(id: Long) {
                    // postValue is used so the callback can report from any thread. Several posts
                    // before the main thread runs deliver only the last id.
                    _detailsLoadedEvent.postValue(id)
                }
            })
    }
}
