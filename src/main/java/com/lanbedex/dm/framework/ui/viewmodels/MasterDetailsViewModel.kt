package com.lanbedex.dm.framework.ui.viewmodels

import androidx.lifecycle.ViewModel

/**
 * View model of the master-details screens. It holds no state of its own: it only ties the
 * screen's view model scope to the fragment.
 */
class MasterDetailsViewModel : ViewModel()
