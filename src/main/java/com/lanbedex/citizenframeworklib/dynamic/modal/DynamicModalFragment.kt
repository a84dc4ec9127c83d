/*
 * Shows an editable dynamic form, loaded from the "<reference>_modal" screen definition, with a
 * save action in its toolbar. Save validates the form. When connected, it hands the values to the
 * activity-scoped DynamicModalViewModel; offline, it shows the definition's offline message or a
 * default one. The fragment observes the view model's progress flag and its insert result. On
 * success it shows the definition's success message and finishes the activity after OK, or
 * finishes at once if there is no message. On failure it shows an error dialog.
 */
package com.lanbedex.citizenframeworklib.dynamic.modal

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.android.material.appbar.MaterialToolbar
import java.util.HashMap
import javax.inject.Inject

private const val REQUEST_CODE_SUCCESS_MESSAGE = "DynamicModalSuccessMessage"
private const val ARG_REFERENCE = "DynamicModalReference"

class DynamicModalFragment : DynamicScreenFragment() {

    @Inject
    lateinit var citizenSharedPreferences: CitizenSharedPreferences

    /**
     * Reading this before it is set throws. newInstance sets it, and onCreate sets it again from
     * the arguments.
     */
    lateinit var reference: String

    /**
     * Loaded once, on first access, for example by the toolbar setup. A reference of "permit"
     * reads the definition "permit_modal".
     */
    private val dynamicScreenData: DynamicScreenData by lazy { DynamicScreenLoader.read("${reference}_modal") }

    init {
        // Injection runs in the constructor, so the field is also filled when the framework
        // recreates the fragment.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this)
    }

    companion object {
        fun newInstance(reference: String): DynamicModalFragment {
            val fragment = DynamicModalFragment()
            fragment.arguments = createArguments("${reference}_modal", HashMap())
            // Kept as a field and in the arguments. The raw reference, without the "_modal" suffix,
            // is what the insert request sends.
            fragment.reference = reference
            fragment.arguments?.putString(ARG_REFERENCE, reference)
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so the request state lives as long as the activity rather than
     * this fragment's view.
     */
    val viewModel: DynamicModalViewModel by activityViewModels()

    override fun getFragmentMenu(): Int {
        return R.menu.save_menu
    }

    override fun getScreenMode(): FormGenerator.FormMode {
        return FormGenerator.FormMode.EDIT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A framework-recreated fragment never went through newInstance, so the field is restored
        // from the arguments before super.onCreate runs.
        arguments?.getString(ARG_REFERENCE)?.let { reference = it }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        // View Model setup
        viewModel.showProgressBar.observe(viewLifecycleOwner) { showProgressBar ->
            view.findViewById<ProgressBar>(R.id.fragment_dynamic_screen_progress).visibility = if (showProgressBar) View.VISIBLE else View.GONE
        }
        // The result arrives through a SingleLiveEvent, which is meant to deliver each response
        // once.
        viewModel.insertDynamicModalScreenDataResponse.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                val successMessage = dynamicScreenData.successMessage
                if (!successMessage.isNullOrEmpty()) {
                    // The request code lets the resultLiveData observer below recognise this
                    // dialog's OK press and finish the activity.
                    AlertDialogFragment.newInstance(REQUEST_CODE_SUCCESS_MESSAGE, null, successMessage, getString(R.string.ok), null, false, Bundle())
                        .show(childFragmentManager, null)
                } else {
                    requireActivity().finish()
                }
            } else {
                // Only a user error that has text shows the server's message. Any other failure,
                // including a user error with an empty message, falls back to the generic
                // connection error.
                val errorMessage =
                    if (result.isUserError && !result.errorMessage.isNullOrEmpty()) result.errorMessage else getString(R.string.server_connect_error)
                AlertDialogFragment.newInstance("DYNAMIC_MODAL_ERROR", null, errorMessage, getString(R.string.ok), null, true, Bundle())
                    .show(parentFragmentManager, AlertDialogFragment.TAG)
            }
        }

        // resultLiveData carries results from every AlertDialogFragment, so matching the request
        // code keeps the error and offline dialogs from closing the screen.
        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner) { data ->
            if (data.positiveButtonPressed && data.requestCode == REQUEST_CODE_SUCCESS_MESSAGE) {
                requireActivity().finish()
            }
        }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.title = dynamicScreenData.title
        toolbar.setNavigationIconClose(requireActivity())
        toolbar.inflateMenu(fragmentMenu)
        if (StringUtil.isNotNullOrEmpty(dynamicScreenData.saveActionLabel)) {
            toolbar.menu.findItem(R.id.save_action).title = dynamicScreenData.saveActionLabel
        }

        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.save_action -> {
                    // If the form is invalid, nothing is sent, but the click is still reported as
                    // handled.
                    if (formGenerator.validateForm()) {
                        if (ConnectionUtil.getInstance().isConnected) {
                            viewModel.insertDynamicModalScreenDataRequest(reference, formGenerator.saveFormHashMap())
                        } else {
                            val offlineStateMessage = dynamicScreenData.offlineStateMessage
                            val offlineMessage =
                                if (!offlineStateMessage.isNullOrEmpty()) dynamicScreenData.offlineStateMessage else getString(R.string.dynamic_modal_screen_offline)
                            AlertDialogFragment.newInstance("Ignore", null, offlineMessage, getString(R.string.ok), null, false, Bundle())
                                .show(childFragmentManager, null)
                        }
                    }
                    true
                }

                else -> false
            }
        }
    }

    override fun showToolbar(): Boolean {
        return true
    }
}
