/*
 * Shows the firms of one clearance list and handles deleting the list, removing firms and starting
 * a clearance letter. The list ID and name come from the arguments set by newInstance, and
 * onCreate requires both. Firm data is loaded and read through the activity-scoped
 * ClearanceListViewModel. The activity-scoped ClearanceLetterViewModel carries the firm selection
 * and the letter events between this fragment and FirmSelectFragment. Confirmation dialogs report
 * back through the shared AlertDialogFragment.resultLiveData, which this fragment routes by
 * request code, and every observer is tied to the view lifecycle in onViewCreated.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.ClearanceLetterViewModel
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.FirmSelectFragment
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsActivity
import com.lanbedex.citizenframeworklib.clearances.firms.add.AddFirmActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListAdapter
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.citizenframeworklib.genericcitizenlist.ItemOverflowAction
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.google.android.material.appbar.MaterialToolbar
import javax.inject.Inject

class ClearanceListFragment : BaseDMListFragment<CitizenGenericListAdapter, CitizenGenericListItem>() {
    companion object {

        /**
         * Key for the firm ID in the remove-firm dialog's extras bundle; observeAlertDialogResults
         * reads it back under the same key.
         */
        private const val KEY_FIRM_ID = "firmID"
        private const val REQUEST_DELETE_FIRM = "deleteFirm"
        /**
         * Request code for the letter-failure alert. The result observer has no branch for it, so
         * pressing OK only closes the dialog.
         */
        private const val CANNOT_GENERATE_CLEARANCE_LETTER_DIALOG = "cannotGenerateClearanceLetterDialog"
        const val CLEARANCE_LIST_ID = "clearanceListID"
        const val CLEARANCE_LIST_NAME = "clearanceListName"
        const val DELETE_CLEARANCE_LIST_DIALOG = "deleteClearanceListDialog"
        /**
         * Back stack name used when FirmSelectFragment replaces this screen, so the back button
         * returns here.
         */
        const val BACKSTACK_TAG = "ClearanceList"

        /**
         * Held in the companion object, so one instance is shared by every fragment. Each fragment
         * reacts only when the posted list's ID matches its own.
         */
        val clearanceListUpdated = SingleLiveEvent<ClearanceListData>()

        /**
         * Both strings must be non-empty, because onCreate rejects an empty ID or name with
         * IllegalArgumentException.
         */
        fun newInstance(
            clearanceListID: String,
            clearanceListName: String
        ): ClearanceListFragment {
            val fragment = ClearanceListFragment()
            val args = Bundle()
            args.putString(CLEARANCE_LIST_ID, clearanceListID)
            args.putString(CLEARANCE_LIST_NAME, clearanceListName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onCreate; getScreenID, getName and the toolbar title read them, so they must not
     * be used before onCreate runs.
     */
    private lateinit var clearanceListID: String
    private lateinit var clearanceListName: String

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * Scoped to the activity, so the state survives while FirmSelectFragment replaces this
     * fragment in the same container.
     */
    private val clearanceListViewModel: ClearanceListViewModel by activityViewModels()
    private val clearanceLetterViewModel: ClearanceLetterViewModel by activityViewModels()

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument becomes "", so the require below catches both an absent ID and an
        // empty one.
        clearanceListID = arguments?.getString(CLEARANCE_LIST_ID) ?: ""
        require(clearanceListID.isNotEmpty()) {
            "Clearance list ID is empty"
        }

        clearanceListName = arguments?.getString(CLEARANCE_LIST_NAME) ?: ""
        require(clearanceListName.isNotEmpty()) {
            "Clearance list name is empty"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dm_list_collapsing_toolbar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        setToolbar(toolbar)
        observeClearanceListUpdated()
        observeAlertDialogResults()
        observeErrorMessage()
        observeClearanceListDeleted()
        observeGenerateClearanceLetter()

        // The base class's progress bar is passed in, and letter-generation progress toggles its
        // visibility.
        val loadingPb = progressBar
        observeProgressBar(loadingPb)
        observeErrorGeneratingClearanceLetter()
        observeDisplayClearanceLetter()
    }

    private fun setToolbar(toolbar: MaterialToolbar) = with(toolbar) {
        title = clearanceListName
        setNavigationIconBack(requireActivity())
        inflateMenu(R.menu.clearance_list_menu)
        // Returning false for unknown items lets other handlers process them.
        setOnMenuItemClickListener { menuItem ->
            return@setOnMenuItemClickListener when (menuItem.itemId) {
                R.id.create_clearance_letter -> {
                    validateClearanceLetterGeneration()
                    true
                }
                R.id.delete_clearance_list -> {
                    showDeleteClearanceDialog()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Firms are read synchronously from the view model. For example, take three firms: one flagged
     * cannotGenerateClearanceCertificate = true, one with a null firmID and one normal. Only the
     * normal firm's ID reaches the selection screen. A null flag counts as enabled because the
     * filter tests != true.
     */
    private fun validateClearanceLetterGeneration() {
        val firms = clearanceListViewModel.readClearanceListFirms(clearanceListID)
        if (firms.isEmpty()) {//The list is empty
            showToast(getString(R.string.add_firms_for_clearance_list))
            return
        }

        val certEnabledFirmsIDs = firms
            .filter { it.cannotGenerateClearanceCertificate != true }
            .mapNotNull { it.firmID }
        if (certEnabledFirmsIDs.isEmpty()) {//The list is empty or all firms are disabled
            showToast(getString(R.string.no_firms_for_clearance_list))
            return
        } else {//There are firm(s)
            launchFirmSelectionScreen(certEnabledFirmsIDs)//can select and can have multiple firms
        }
    }

    /**
     * Both sets start equal, so every eligible firm begins selected. The replace runs on the
     * activity's fragment manager. If the fragment is detached and getActivity returns null,
     * nothing happens.
     */
    private fun launchFirmSelectionScreen(certEnabledFirmIDs: List<String>) {
        clearanceLetterViewModel.selectableFirmIDs = certEnabledFirmIDs.toMutableSet()
        clearanceLetterViewModel.selectedFirmIDs = certEnabledFirmIDs.toMutableSet()
        val parentFragment = getActivity();
        if (parentFragment != null) {
            parentFragment.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_bottom,  // enter
                    R.anim.fade_out,  // exit
                    R.anim.fade_in,   // popEnter
                    R.anim.slide_out_bottom  // popExit
                )
                .replace(R.id.activity_fragment_content, FirmSelectFragment())
                .addToBackStack(BACKSTACK_TAG)
                .commit()
        }
    }

    override fun getScreenID(): String {
        return clearanceListID
    }

    override fun getContentType(): BaseDMListFragment.ContentType {
        return BaseDMListFragment.ContentType.LIST
    }

    override fun isInformationalEnabled(): Boolean = false

    /**
     Not used
     **/
    override fun getInformationalKey(): String {
        return ""
    }

    override fun getName(): String {
        return clearanceListName
    }

    /**
     * The list ID is embedded so that each clearance list gets its own broadcast action.
     */
    override fun getBroadcastAction(): String {
        return "ClearanceDetailsLoaded_$clearanceListID"
    }

    override fun isFabVisible(): Boolean = true

    override fun getEmptyText(): String {
        return getString(R.string.clearance_list_empty)
    }

    override fun getFABContentDescription(): String {
        return getString(R.string.clearance_list_add_firm)
    }

    override fun getFABIconResID(): Int {
        return R.drawable.ic_add
    }

    /**
     * The list ID goes to AddFirmActivity so that the new firm is attached to this list.
     */
    override fun onFABClick(fab: View) {
        ActivityNavigator.startActivity(
            requireContext(),
            AddFirmActivity.newIntent(requireContext(), clearanceListID),
            true
        )
    }

    /**
     * On refresh, null is passed and the view model shows no progress bar. A first load passes the
     * fragment's bar.
     */
    override fun loadDataFromServer(refresh: Boolean) {
        val loadingPb = if (refresh) null else progressBar
        clearanceListViewModel.loadClearanceList(
            clearanceListID,
            refresh,
            loadingPb
        )
    }

    /**
     * Uses the same view-model read as validateClearanceLetterGeneration. Every row is a
     * FirmListItem, which makes the casts in initAdapter hold.
     */
    override fun getDataListToDisplay(): List<FirmListItem> {
        return clearanceListViewModel.readClearanceListFirms(clearanceListID).map {
            FirmListItemFactory.create(requireContext(), it)
        }
    }

    /**
     * A row tap opens the firm's details. The single overflow action does not remove anything
     * itself: it opens a confirmation that carries the firm ID, and removal happens only when the
     * positive result arrives.
     */
    override fun initAdapter(): CitizenGenericListAdapter {
        val defaultAction: (CitizenGenericListItem) -> Unit = { item ->
            openFirmDetails((item as FirmListItem).firmID)
        }
        val overFlowActions = listOf(
            object : ItemOverflowAction {
                override val label: String = getString(R.string.remove)

                override fun perform(item: CitizenGenericListItem) {
                    val firm = (item as FirmListItem)
                    // Shown on childFragmentManager with no tag. Its result still arrives through
                    // the shared resultLiveData.
                    AlertDialogFragment.newInstance(
                        requireContext(),
                        REQUEST_DELETE_FIRM,
                        R.string.remove_firm_title,
                        R.string.remove_firm_body,
                        R.string.remove_firm_yes,
                        R.string.remove_firm_no,
                        bundleOf(
                            KEY_FIRM_ID to firm.firmID
                        )
                    ).show(childFragmentManager, null)
                }

            }
        )
        return CitizenGenericListAdapter(
            requireContext(),
            onRowClickListener = defaultAction,
            overflowMenuActions = overFlowActions
        )
    }

    private fun openFirmDetails(firmID: String) {
        val intent = FirmDetailsActivity.newIntent(requireContext(), firmID)
        ActivityNavigator.startActivity(requireContext(), intent, true)
    }

    /**
     * loadList comes from the base class and re-reads the list after another screen posts a change
     * for this ID.
     */
    private fun observeClearanceListUpdated() {
        clearanceListUpdated.observe(viewLifecycleOwner, Observer { clearanceList: ClearanceListData ->
            if (clearanceList.clearanceListID == this.clearanceListID) {
                loadList()
            }
        })
    }

    private fun observeErrorMessage() {
        clearanceListViewModel.errorMessageLiveData.observe(viewLifecycleOwner, Observer { error ->
            showErrorDialog(error)
        })
    }

    /**
     * Every AlertDialogFragment posts to the same LiveData, so the request code decides the
     * action. A negative press is ignored. If the firm ID extra is missing, the removal is
     * silently skipped.
     */
    private fun observeAlertDialogResults() {
        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner, Observer { result ->
            if (!result.positiveButtonPressed) {
                return@Observer
            }

            when (result.requestCode) {
                DELETE_CLEARANCE_LIST_DIALOG -> {
                    clearanceListViewModel.deleteClearanceList(clearanceListID, progressBar)
                }
                REQUEST_DELETE_FIRM -> {
                    val firmID = result.extras?.getString(KEY_FIRM_ID) ?: return@Observer
                    clearanceListViewModel.removeFirm(firmID, clearanceListID)
                }
            }
        })
    }

    /**
     * Deleting the list ends the whole hosting activity, not just this fragment.
     */
    private fun observeClearanceListDeleted() {
        clearanceListViewModel.clearanceListDeleted.observe(viewLifecycleOwner, Observer {
            requireActivity().finish()
        })
    }

    /**
     * The shared view model signals generateClearanceLetter, and this fragment sends the request
     * in response. No request is sent while this view is not observing.
     */
    private fun observeGenerateClearanceLetter() {
        clearanceLetterViewModel.generateClearanceLetter.observe(viewLifecycleOwner, Observer {
            clearanceLetterViewModel.sendGenerateFirmClearanceLetterRequest()
        })
    }

    /**
     * The parameter shadows the base class's progressBar property, so the captured bar is the one
     * toggled.
     */
    private fun observeProgressBar(progressBar: ProgressBar) {
        clearanceLetterViewModel.showProgressBar.observe(viewLifecycleOwner, Observer { show ->
            progressBar.isVisible = show
        })
    }

    /**
     * Whatever the event carries, the user sees the generic server-connection message.
     */
    private fun observeErrorGeneratingClearanceLetter() {
        clearanceLetterViewModel.errorGeneratingClearanceLetter.observe(
            viewLifecycleOwner,
            Observer {
                val reason = getString(R.string.server_connect_error)
                showCannotGenerateClearanceLetterAlert(reason)
            })
    }

    /**
     * The emitted file is shared by name as a PDF through fileCacheUtil, with the activity as
     * host.
     */
    private fun observeDisplayClearanceLetter() {
        clearanceLetterViewModel.displayClearanceLetter.observe(viewLifecycleOwner, Observer {
            fileCacheUtil.shareInternalFile(
                activity as Activity,
                it.name,
                null,
                getString(R.string.clearance_letter_file_title),
                "application/pdf"
            )
        })
    }

    /**
     * The request code "ignore" matches no branch in observeAlertDialogResults, so the OK press
     * has no further effect.
     */
    private fun showErrorDialog(errorMessage: String?) {
        AlertDialogFragment.newInstance(
            "ignore",
            null,
            errorMessage,
            getString(R.string.ok),
            null,
            true,
            Bundle()
        ).show(childFragmentManager, null)
    }

    /**
     * Shown on parentFragmentManager with AlertDialogFragment.TAG, unlike the remove-firm dialog.
     * Its result still reaches observeAlertDialogResults through the shared LiveData.
     */
    private fun showDeleteClearanceDialog() {
        AlertDialogFragment.newInstance(
            DELETE_CLEARANCE_LIST_DIALOG,
            getString(R.string.delete_clearance_list_dialog_title),
            getString(R.string.delete_clearance_list_dialog_msg),
            getString(R.string.yes),
            getString(R.string.no),
            false,
            Bundle()
        ).show(parentFragmentManager, AlertDialogFragment.TAG)
    }

    private fun showCannotGenerateClearanceLetterAlert(reason: String) {
        AlertDialogFragment.newInstance(
            CANNOT_GENERATE_CLEARANCE_LETTER_DIALOG,
            getString(R.string.cannot_create_clearance_letter_dialog_title),
            reason,
            getString(R.string.ok),
            null,
            true,
            Bundle()
        ).show(parentFragmentManager, AlertDialogFragment.TAG)
    }

    /**
     * Uses Toast.LENGTH_LONG, so messages stay on screen for the long duration.
     */
    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
