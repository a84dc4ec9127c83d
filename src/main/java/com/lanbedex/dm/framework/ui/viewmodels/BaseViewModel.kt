package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the framework's view models: an [AndroidViewModel] that offers the application as its
 * [context].
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val context: Context
        get() = getApplication()
}
