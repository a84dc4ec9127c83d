/*
 * Lets the user add a firm to a clearance list from the firm details screen. The factory stores
 * the firm and list IDs in the fragment arguments, and the toolbar's add item reads them back and
 * passes them to the view model shared with the activity. An error from that view model is shown
 * as a dialog, and two other outcomes are shown as snackbars. Observers are bound to the view
 * lifecycle, so they are registered again each time the view is recreated.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.add

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsFragment
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.google.android.material.snackbar.Snackbar

class AddFirmDetailsFragment : FirmDetailsFragment() {

    companion object {
        private const val SCREEN_ID_VALUE = "FIRM_DETAILS"
        private const val KEY_FIRM_ID = "firmID"
        private const val KEY_CLEARANCE_LIST_ID = "clearanceListID"

        /**
         * Both IDs are added to the dynamic screen arguments, built with an empty map, under the
         * same keys the toolbar handler later reads.
         */
        fun newInstance(firmID: String, clearanceListID: String): AddFirmDetailsFragment {
            return AddFirmDetailsFragment().apply {
                arguments = DynamicScreenFragment.createArguments(SCREEN_ID_VALUE, hashMapOf()).apply {
                    putString(KEY_FIRM_ID, firmID)
                    putString(KEY_CLEARANCE_LIST_ID, clearanceListID)
                }
            }
        }
    }

    // Shared with the hosting activity
    override val firmDetailsViewModel: AddFirmViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firmDetailsViewModel.errorAddingFirm.observe(viewLifecycleOwner) {
            AlertDialogFragment.newInstance("ignore", null, it, getString(R.string.ok), null, true, bundleOf()).show(childFragmentManager, null)
        }
        firmDetailsViewModel.firmInList.observe(viewLifecycleOwner) {
            // The snackbar is anchored to the activity's view with ID coordinator, so the host
            // layout must contain that view.
            Snackbar.make(requireActivity().findViewById(R.id.coordinator), R.string.firm_already_added, Snackbar.LENGTH_LONG).show()
        }
        firmDetailsViewModel.firmCannotBeAdded.observe(viewLifecycleOwner) {
            Snackbar.make(requireActivity().findViewById(R.id.coordinator), R.string.firm_cannot_be_added, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun setupToolbarMenu(toolbar: Toolbar) {
        // Clearing first keeps earlier menu items from piling up if the menu is set up more than
        // once.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.clearance_list_add_firm)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.add_firm -> {
                    val args = requireArguments()
                    // A missing ID becomes an empty string and is still passed to the view model.
                    val firmID = args.getString(KEY_FIRM_ID) ?: ""
                    val clearanceListID = args.getString(KEY_CLEARANCE_LIST_ID) ?: ""
                    firmDetailsViewModel.addToClearanceList(clearanceListID, firmID)
                    // Returning true marks the add click as handled, and any other item returns
                    // false.
                    true
                }
                else -> false
            }
        }
    }
}
