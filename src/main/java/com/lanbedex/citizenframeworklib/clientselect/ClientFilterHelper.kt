/*
 * Lets a fragment open ClientSelectActivity for a filter key and reads the chosen clients back
 * from ClientFilterStore under that key. The launcher is registered when the helper is
 * constructed, because registerForActivityResult may only be called before the fragment reaches
 * the created state.
 */
package com.lanbedex.citizenframeworklib.clientselect

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.avatars.PersonInfo

class ClientFilterHelper(
    private val fragment: Fragment,
    private val filterKey: String,
    private val onClientsSelected: (List<PersonInfo>) -> Unit
) {
    private val clientSelectLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The result intent is not read; the clients come from ClientFilterStore under
            // filterKey.
            onClientsSelected(selectedClients())
        }
    }

    fun filterActive(): Boolean = selectedClients().isNotEmpty()

    fun selectedClients(): List<PersonInfo> = ClientFilterStore.getSelectedClients(filterKey)

    fun openClientSelect() {
        val intent = Intent(fragment.requireContext(), ClientSelectActivity::class.java)
        intent.putExtra(ClientSelectActivity.FILTER_KEY, filterKey)
        clientSelectLauncher.launch(intent)
        val activity = fragment.requireActivity()
        ActivityNavigator.slideInDialogActivity(activity)
    }
}
