/*
 * Shows a dialog from the data_sync_logout layout and closes it when its view model emits a
 * dismiss event.
 */
package com.lanbedex.dm.framework.ui.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.ui.viewmodels.DataSyncLogOutViewModel

class DataSyncLogOutDialog : DialogFragment(R.layout.data_sync_logout) {

    private val viewModel: DataSyncLogOutViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blocks back-press and outside-tap dismissal, so closing waits on the view model's event.
        isCancelable = false
        viewModel.dismissEvent.observe(viewLifecycleOwner) { dismiss() }
    }

}
