/*
 * Adds two observable signals to BaseViewModel for list screens: a server-error flag and a
 * one-shot refresh event.
 */
package com.lanbedex.citizenframeworklib.base

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel

abstract class BaseLiveListViewModel(application: Application) : BaseViewModel(application) {
    var serverError: MutableLiveData<Boolean> = MutableLiveData()
    val refresh = SingleLiveEvent<Unit>()
}
