/*
 * Lets the user choose which selectable firms go into a clearance letter, using a Select All row
 * above one checkbox row per firm. The selection is kept in the activity-scoped view model's
 * selectedFirmIDs, and adapterListItems mirrors it as checked flags. Each toggle updates both,
 * recomputes the Select All state and resubmits a copy of the list to the adapter. The toolbar
 * action checks the selection against an optional maximum, then either opens a follow-up info
 * screen or requests the letter and closes this screen.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.clearanceList.FirmListItem
import com.lanbedex.citizenframeworklib.clearances.clearanceList.FirmListItemFactory
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.databinding.FragmentItemSelectListBinding
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.google.android.material.appbar.MaterialToolbar

/* Firm selection fragment of a list of firms that are selectable, displaying a checkbox next to each and one to select all */
class FirmSelectFragment : Fragment() {

    private var _binding: FragmentItemSelectListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: FirmSelectAdapter
    private lateinit var adapterListItems: List<FirmSelectListItem>

    /**
     * Scoped to the host activity, so the selection outlives this fragment being replaced and is
     * shared with other fragments of that activity.
     */
    private val viewModel: ClearanceLetterViewModel by activityViewModels()

    private val clearanceLetterInfoScreenDefined: Boolean by lazy {
        DynamicScreenLoader.hasDynamicScreenWithFields("CLEARANCE_LETTER_INFO")
    }

    /**
     * Reads sharedPreferences on first access, so it must not be touched before onViewCreated
     * assigns that lateinit field.
     */
    private val tooManyClearanceFirmsMessage: String by lazy {
        sharedPreferences.getCustomText("TOO_MANY_CLEARANCE_FIRMS_MESSAGE")
    }

    private lateinit var sharedPreferences: CitizenSharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentItemSelectListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /* Initial setup */
        super.onViewCreated(view, savedInstanceState)
        sharedPreferences = CitizenSharedPreferences(context)

        binding.appBar.toolbar.title = getString(R.string.clearance_letter)
        (binding.appBar.toolbar as Toolbar).setNavigationIconClose(requireActivity())
        binding.fragmentItemSelectList.layoutManager = LinearLayoutManager(requireContext())

        /* Add the complete button, displaying "Create" or "Next" based on active dynamic fields */
        setupToolbarMenu(binding.appBar.toolbar as MaterialToolbar)

        /* Construct the adapter list (Select All + firms) */
        val firmListItems = viewModel.readFirms(viewModel.selectableFirmIDs).map { firm ->
            FirmListItemFactory.create(requireContext(), firm).apply {
                // Each row starts from the view model's current selection, so earlier choices
                // reappear when the view is rebuilt.
                this.isChecked = viewModel.selectedFirmIDs.contains(firm.firmID)
            }
        }
        // Select All must stay at index 0 because updateSelectAllState finds it only through
        // firstOrNull.
        adapterListItems = listOf(SelectAllFirmsListItem()) + firmListItems

        // Runs before the first submit so the first render already shows Select All as checked,
        // unchecked or indeterminate.
        updateSelectAllState()

        adapter = FirmSelectAdapter(
            context = requireContext(),
            onSelectAllChecked = { isChecked -> toggleAllFirms(isChecked) },
            onFirmChecked = { firm, isChecked -> toggleSingleFirm(firm, isChecked) }
        )

        binding.fragmentItemSelectList.adapter = adapter
        // Submits a copy rather than adapterListItems itself, so the adapter receives a new list
        // instance on every update while the items are changed in place.
        adapter.submitList(adapterListItems.toList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /* SETUP */

    /* Function to set up the toolbar menu */
    private fun setupToolbarMenu(toolbar: MaterialToolbar) {
        toolbar.inflateMenu(getMenuButtonResource())
        toolbar.setOnMenuItemClickListener {
            handleMenuAction()
            true
        }
    }

    /* Determines which menu resource to use */
    private fun getMenuButtonResource(): Int {
        return if (clearanceLetterInfoScreenDefined) R.menu.next_menu else R.menu.create_menu
    }

    /* Handles the menu item action: either go to the additional data input screen or generate the clearance letter directly */
    private fun handleMenuAction() {
        // The checks run in order: an empty selection is reported before the limit, and only a
        // selection that passes both moves on.
        when {
            viewModel.selectedFirmIDs.isEmpty() -> {
                showToast(getString(R.string.no_firms_selected_for_clearance_list))
            }
            // A limit of 0 turns the check off; with a limit of 5, six selected firms show the
            // warning and nothing proceeds.
            sharedPreferences.clearanceLetterMaxFirms != 0 && viewModel.selectedFirmIDs.size > sharedPreferences.clearanceLetterMaxFirms -> {
                showToast(tooManyClearanceFirmsMessage)
            }
            clearanceLetterInfoScreenDefined -> {
                launchClearanceLetterCustomDataFragment()
            }
            else -> {
                // Generate the clearance letter directly
                viewModel.generateClearanceLetter.call()
                // Closes this screen after requesting the letter and returns to the previous
                // back-stack entry.
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    /* Launches the ClearanceLetterInfoFragment to collect additional data */
    private fun launchClearanceLetterCustomDataFragment() {
        val nextFragment = ClearanceLetterInfoFragment.newInstance()
        // Adding the transaction to the back stack lets Back return here, with the selection still
        // held in the view model.
        activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right)
            ?.replace(R.id.activity_fragment_content, nextFragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    /* LISTENERS */

    /* Toggle all clearance firms */
    private fun toggleAllFirms(isChecked: Boolean) {
        // Only firm rows supply IDs; the type filter skips the Select All row.
        val firms = adapterListItems.filterIsInstance<FirmListItem>()
        if (isChecked) {
            viewModel.selectedFirmIDs.addAll(firms.map { it.firmID })
        } else {
            // Removes only the IDs shown in this list, so any other entries in selectedFirmIDs
            // stay.
            viewModel.selectedFirmIDs.removeAll(firms.map { it.firmID })
        }

        adapterListItems.forEach { item ->
            when (item) {
                is FirmListItem -> item.isChecked = isChecked
                is SelectAllFirmsListItem -> {
                    item.isChecked = isChecked
                    // An explicit all-or-nothing choice always clears the partial state.
                    item.isIndeterminate = false
                }
            }
        }

        adapter.submitList(adapterListItems.toList())
        updateMenuButtonState(isChecked)
    }

    /* Toggle single clearance firm */
    private fun toggleSingleFirm(firm: FirmListItem, isChecked: Boolean) {
        if (isChecked) viewModel.selectedFirmIDs.add(firm.firmID)
        else viewModel.selectedFirmIDs.remove(firm.firmID)

        // Finds the row by firmID instead of relying on the passed instance; -1 means the firm is
        // not listed, so only the view model changes.
        val index = adapterListItems.indexOfFirst { it is FirmListItem && it.firmID == firm.firmID }
        if (index != -1) (adapterListItems[index] as FirmListItem).isChecked = isChecked

        updateSelectAllState()
        adapter.submitList(adapterListItems.toList())

        if (isChecked) {
            updateMenuButtonState(true)
        } else {
            updateMenuButtonState(viewModel.selectedFirmIDs.isNotEmpty())
        }
    }

    /* Updates the state of the "Select All" checkbox based on the selection of individual firms */
    private fun updateSelectAllState() {
        val firms = adapterListItems.filterIsInstance<FirmListItem>()
        val selectedCount = firms.count { it.isChecked }

        val selectAllItem = adapterListItems.firstOrNull() as? SelectAllFirmsListItem ?: return
        // With 3 firms, 3 checked gives checked, 0 gives unchecked and 2 gives indeterminate. The
        // full-count branch is tested first, so an empty firm list leaves Select All checked.
        when (selectedCount) {
            firms.size -> {
                selectAllItem.isChecked = true
                selectAllItem.isIndeterminate = false
            }
            0 -> {
                selectAllItem.isChecked = false
                selectAllItem.isIndeterminate = false
            }
            else -> {
                selectAllItem.isChecked = false
                selectAllItem.isIndeterminate = true
            }
        }
    }

    /* Hook for the complete menu item's state; currently does nothing */
    private fun updateMenuButtonState(anyFirmSelected: Boolean) {
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
