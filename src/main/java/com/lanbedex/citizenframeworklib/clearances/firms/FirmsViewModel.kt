/*
 * Publishes recently viewed firms as LiveData. Construction posts an empty, unloaded state, then
 * reads every stored viewed firm on the IO dispatcher and posts them as loaded.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.citizenframeworklib.data.db.ViewedFirmDao
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirmsViewModel(application: Application) : BaseViewModel(application) {

  private val _recentlyViewedFirms = MutableLiveData<FirmsState>()
  val recentlyViewedFirms: LiveData<FirmsState> = _recentlyViewedFirms

  init {
    // Observers see an empty list with loaded false until the database read posts its result.
    _recentlyViewedFirms.postValue(FirmsState(listOf(), false))
    updateRecentlyViewedFirms()
  }

  fun updateRecentlyViewedFirms() {
    viewModelScope.launch {
      withContext(Dispatchers.IO) {
        // Each stored row keeps its name and firmID, and the third field is left null.
        val firmsList = ViewedFirmDao.getInstance().readAll()
            .map { FirmListData(it.name, it.firmID, null) }

        _recentlyViewedFirms.postValue(FirmsState(firmsList, true))
      }
    }
  }
}
