/*
 * Loads the user's dynamic list through DynamicScreenLoader and exposes the outcome as a LiveData
 * result next to a progress flag. The flag starts true at construction and is set to false after
 * any of the three loader callbacks. Both values are set with postValue, which can be called from
 * any thread and delivers on the main thread. The last loaded screen ID is remembered so that
 * repeated loads can be skipped.
 */
package com.lanbedex.dm.framework.dynamic

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenIDs
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

import javax.inject.Inject

class UserDynamicListViewModel(application: Application) : BaseViewModel(application) {

    // Inject the BaseServerRequestUtil
    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    // View model holds the cached result for viewing
    private val _resultData: MutableLiveData<UserDynamicListResult> = MutableLiveData()
    private val _operationInProgress: MutableLiveData<Boolean> = MutableLiveData()
    val operationInProgress: LiveData<Boolean> = _operationInProgress
    val resultData: LiveData<UserDynamicListResult> = _resultData

    // Track the screenID for quicker return if consistent for each call from the fragment
    private var cachedScreenID: String? = null

    init {
        // Injection happens before the first loadData call, which relies on sharedPreferences and
        // serverRequestUtil being set.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
        //Mark new operation in progress
        _operationInProgress.value = true
    }

    fun loadData(rootScreenID: String, refresh: Boolean = false) {
        // For example, loadData("A") followed by loadData("A") loads once, while loadData("A",
        // true) loads again; a different ID always loads.
        if (cachedScreenID == rootScreenID && !refresh) return
        cachedScreenID = rootScreenID

        DynamicScreenLoader.loadUserDynamicListScreen(rootScreenID, sharedPreferences, serverRequestUtil, object: DynamicScreenLoader.DynamicListItemsCallback {
            override fun onLoadSuccess(items: List<DynamicScreenItem>, data: DynamicScreenData) {
                _resultData.postValue(UserDynamicListResult.SuccessResult(items, data))
                _operationInProgress.postValue(false)
            }

            override fun onLoadFail(errorMessage: String?) {
                _resultData.postValue(UserDynamicListResult.ErrorResult(errorMessage))
                _operationInProgress.postValue(false)
            }

            override fun onDeviceOffline(offlineItems: List<DynamicScreenItem>, data: DynamicScreenData) {
                // The offline result ignores the passed data and reads the list screen for
                // rootScreenID; the !! throws when that screen cannot be read.
                _resultData.postValue(UserDynamicListResult.OfflineResult(offlineItems, DynamicScreenLoader.read(DynamicScreenIDs(rootScreenID).listScreenID)!!))
                _operationInProgress.postValue(false)
            }

        }
        )

    }
}
