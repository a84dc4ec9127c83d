/*
 * Shows one firm's details on a dynamic screen and lets the user ask for that firm's clearance
 * letter. The firm ID comes from the fragment arguments. onViewCreated attaches observers to two
 * activity-scoped view models and then asks the firm view model to load the data; each firm-data
 * emission builds the screen and sets up the toolbar menu. The menu action either shows why a
 * letter cannot be made, or stores the firm ID and then opens an info screen or starts generation.
 * The finished letter is shared as a PDF, and closing the server-error dialog finishes the
 * activity.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.ClearanceLetterInfoFragment
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.ClearanceLetterViewModel
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.R as FrameworkR
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.google.android.material.appbar.AppBarLayout

open class FirmDetailsFragment : DynamicScreenFragment() {

    /**
     * Activity-scoped, so every fragment in the same activity that asks for this view model gets
     * the same instance and the same firm data. It is open so subclasses can supply their own.
     */
    open val firmDetailsViewModel by activityViewModels<FirmDetailsViewModel>()

    /**
     * Also activity-scoped, so the selected firm IDs written here can be read by other fragments
     * hosted in the same activity.
     */
    private val clearanceLetterViewModel by activityViewModels<ClearanceLetterViewModel>()

    /**
     * Worked out once, the first time a letter is requested. It decides whether an extra
     * data-entry screen comes before generation.
     */
    private val clearanceLetterInfoScreenDefined by lazy {
        DynamicScreenLoader.hasDynamicScreenWithFields("CLEARANCE_LETTER_INFO")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument becomes an empty string, and require then throws
        // IllegalArgumentException. The fragment therefore has to be created through newInstance.
        val firmID = arguments?.getString(KEY_FIRM_ID).orEmpty()
        require(firmID.isNotEmpty()) { "Firm ID is empty" }
        val appBarLayout: AppBarLayout = view.findViewById(FrameworkR.id.app_bar)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val progressBar: ProgressBar = view.findViewById(R.id.fragment_dynamic_screen_progress)

        setupAppBarAndToolbar(appBarLayout, toolbar)
        observeFirmData()
        observeProgressBar(progressBar)
        observeServerError()
        observeServerErrorDialogDismissal()
        observeGenerateClearanceLetter()
        observeErrorGeneratingClearanceLetter()
        observeDisplayClearanceLetter()
        observeProcessedImages()

        // Loading starts only after every observer is attached. The screen itself is built later,
        // in the firmData observer, not here.
        firmDetailsViewModel.populateFirmData(firmID)

        // handling images - setting an image parent to a formGenerator
        formGenerator.setDynamicScreenImageParent(this)
    }

    /**
     * Gives the loaded firm fields as the screen's default values, or an empty map if no firm data
     * has arrived yet.
     */
    override fun getDefaultData(): HashMap<String, String> {
        return firmDetailsViewModel.firmData.value?.toMap() ?: HashMap()
    }

    /**
     * Copies the parent's providers, or starts an empty map, and adds one for the "standing" key
     * that colours the row text. Because of value!!, a null value throws.
     */
    override fun getDataProviderMap(): Map<String, DynamicScreenLoader.DataProvider>? {
        return (super.getDataProviderMap()?.toMutableMap() ?: mutableMapOf()).apply {
            put(
                "standing",
                DynamicScreenLoader.DataProvider { row, _, value ->
                    row.setTextColor(FirmStandingColorUtil.resolveColor(requireContext(), value!!))
                }
            )
        }
    }

    override fun showToolbar(): Boolean {
        return true
    }

    private fun setupAppBarAndToolbar(appBarLayout: AppBarLayout, toolbar: Toolbar) {
        appBarLayout.visibility = View.VISIBLE
        toolbar.setNavigationIconBack(requireActivity())
        toolbar.title = getString(R.string.clearances_firm_details_title)
    }

    /**
     * Called from the firmData observer on each emission. Only the create-clearance-letter item is
     * handled; any other item returns false.
     */
    protected open fun setupToolbarMenu(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.firm_details_menu)
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.create_clearance_letter -> {
                    validateClearanceLetterGeneration()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Validate if clearance letter can be generated for the firm
     */
    private fun validateClearanceLetterGeneration() {
        // Does nothing while firm data is still null. If the flag is true and the reason code is
        // empty, the alert shows an empty message.
        firmDetailsViewModel.firmData.value?.let { firmData ->
            if (firmData.cannotGenerateClearanceCertificate == true) {
                val reason = firmCannotGenerateClearanceReasonValue(
                    firmData.cannotGenerateCertificateReason.orEmpty()
                )
                showCannotGenerateClearanceLetterAlert(reason)
            } else {
                // Replaces any earlier selection with a set holding only this firm. firmID!!
                // throws if the ID is null.
                clearanceLetterViewModel.selectedFirmIDs = mutableSetOf(firmData.firmID!!)
                if (clearanceLetterInfoScreenDefined) {
                    launchClearanceLetterCustomDataFragment()
                } else {
                    clearanceLetterViewModel.generateClearanceLetter.call()
                }
            }
        }
    }

    private fun firmCannotGenerateClearanceReasonValue(code: String): String {
        // Looks the code up in the "DMCannotGenerateClearanceReason" table. An empty code or a
        // missing value both give "".
        return if (code.isEmpty()) "" else CodeLookupCollection.getInstance()["DMCannotGenerateClearanceReason", code].value.orEmpty()
    }

    private fun launchClearanceLetterCustomDataFragment() {
        // Swaps the activity's content container to the info fragment with animations in enter,
        // exit, pop-enter, pop-exit order. Adding it to the back stack makes Back return here.
        val fragment = ClearanceLetterInfoFragment.newInstance(true)
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(
                R.anim.slide_in_bottom, R.anim.fade_out,
                R.anim.fade_in, R.anim.slide_out_bottom
            )
            ?.replace(R.id.activity_self_service_fragment_content, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Show server error alert
     */
    private fun showErrorAlert() {
        // The SERVER_ERROR_DIALOG request code is what observeServerErrorDialogDismissal matches
        // on to finish the activity.
        AlertDialogFragment.newInstance(
            requestCode = SERVER_ERROR_DIALOG,
            title = getString(R.string.error),
            msg = getString(R.string.server_connect_error),
            isCancellable = true,
            extras = Bundle(),
            positiveBtnText = getString(R.string.ok),
            negativeBtnText = null
        ).show(
            this@FirmDetailsFragment.parentFragmentManager,
            AlertDialogFragment.TAG
        )
    }

    /**
     * Show cannot generate clearance letter alert
     */
    private fun showCannotGenerateClearanceLetterAlert(message: String) {
        AlertDialogFragment.newInstance(
            requestCode = CANNOT_GENERATE_CLEARANCE_LETTER_DIALOG,
            title = getString(R.string.cannot_create_clearance_letter_dialog_title),
            msg = message,
            isCancellable = true,
            extras = Bundle(),
            positiveBtnText = getString(R.string.ok),
            negativeBtnText = null
        ).show(
            this@FirmDetailsFragment.parentFragmentManager,
            AlertDialogFragment.TAG
        )
    }

    /**
     * Observe firm data
     * initialize all UI components when data is received
     */
    private fun observeFirmData() {
        // Every new firm-data value rebuilds the whole screen and sets up the toolbar menu again.
        firmDetailsViewModel.firmData.observe(viewLifecycleOwner) {
            loadScreen()
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            setupToolbarMenu(toolbar)
        }
    }

    /**
     * Observe progress bar
     * show/hide progress bar while manipulation with data
     */
    private fun observeProgressBar(progressBar: ProgressBar) {
        // Both view models drive the same bar, so whichever emitted last decides whether it is
        // visible.
        firmDetailsViewModel.showProgressBar.observe(viewLifecycleOwner) {
            progressBar.isVisible = it
        }
        clearanceLetterViewModel.showProgressBar.observe(viewLifecycleOwner) {
            progressBar.isVisible = it
        }
    }

    /**
     * Observe server error
     */
    private fun observeServerError() {
        firmDetailsViewModel.detailsLoadError.observe(viewLifecycleOwner) {
            showErrorAlert()
        }
    }

    /**
     * Observe alert dialog dismissal
     */
    private fun observeServerErrorDialogDismissal() {
        // Listens to a result stream kept on AlertDialogFragment itself. Results with any other
        // request code are ignored, so the cannot-generate dialog simply closes.
        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner) { result ->
            if (result.requestCode == SERVER_ERROR_DIALOG) requireActivity().finish()
        }
    }

    /**
     * Observe generate clearance letter
     * generate clearance letter after fill it with required data
     */
    private fun observeGenerateClearanceLetter() {
        // Fires when validateClearanceLetterGeneration calls the event directly, or when anything
        // else calls the same shared event, and then sends the request for the selected firm IDs.
        clearanceLetterViewModel.generateClearanceLetter.observe(viewLifecycleOwner) {
            clearanceLetterViewModel.sendGenerateFirmClearanceLetterRequest()
        }
    }

    /**
     * Observe error generating clearance letter
     */
    private fun observeErrorGeneratingClearanceLetter() {
        clearanceLetterViewModel.errorGeneratingClearanceLetter.observe(viewLifecycleOwner) {
            // Shows the same server-connect text whatever the cause, reusing the cannot-generate
            // dialog.
            val reason = getString(R.string.server_connect_error)
            showCannotGenerateClearanceLetterAlert(reason)
        }
    }

    /**
     * Observe clearance letter display
     */
    private fun observeDisplayClearanceLetter() {
        clearanceLetterViewModel.displayClearanceLetter.observe(viewLifecycleOwner) {
            // Shares the cached file named by it.name through fileCacheUtil, with the
            // "application/pdf" MIME type and a fixed title.
            fileCacheUtil.shareInternalFile(activity, it.name, null, getString(R.string.clearance_letter_file_title), "application/pdf")
        }
    }

    /**
     * Observe processed images
     */
    private fun observeProcessedImages() {
        firmDetailsViewModel.processedImages.observe(viewLifecycleOwner) {
            // Passes each processed image pair's first and second values to the form generator,
            // whose image parent was set to this fragment in onViewCreated.
            formGenerator.onImageAdded(it.first, it.second)
        }
    }

    companion object {
        /**
         * The dynamic screen ID this fragment loads its layout definition under.
         */
        private const val SCREEN_ID_VALUE = "FIRM_DETAILS"

        private const val KEY_FIRM_ID = "firmID"

        // Alert Dialog requestCodes
        private const val SERVER_ERROR_DIALOG = "serverErrorDialog"
        private const val CANNOT_GENERATE_CLEARANCE_LETTER_DIALOG = "cannotGenerateClearanceLetterDialog"

        /**
         * Builds the base dynamic-screen arguments with this screen ID and no extra values, then
         * adds the firm ID that onViewCreated requires.
         */
        fun newInstance(firmID: String): FirmDetailsFragment {
            return FirmDetailsFragment().apply {
                arguments = createArguments(
                    SCREEN_ID_VALUE,
                    hashMapOf()
                ).apply {
                    putString(KEY_FIRM_ID, firmID)
                }
            }
        }
    }
}
