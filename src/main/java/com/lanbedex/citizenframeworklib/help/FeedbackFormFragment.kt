/*
 * Shows the FEEDBACK dynamic form in edit mode and submits it through a view model shared with the
 * host activity. The toolbar's save item validates the form and hands its values to the view
 * model. The fragment then observes the progress flag and the submit result. On success it shows
 * the server's user message, whose OK button closes the activity; on failure it shows an error
 * dialog that leaves the form open.
 */
package com.lanbedex.citizenframeworklib.help

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.Keep
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.FormGenerator
import com.google.android.material.appbar.MaterialToolbar
import javax.inject.Inject

@Keep
class FeedbackFormFragment : DynamicScreenFragment() {

    @Inject
    lateinit var citizenSharedPreferences: CitizenSharedPreferences

    init {
        // Injection runs in the constructor, so citizenSharedPreferences is set before
        // setupToolbar reads it in onViewCreated.
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    override fun getScreenMode(): FormGenerator.FormMode {
        return FormGenerator.FormMode.EDIT
    }

    companion object {
        const val SCREEN_ID = "FEEDBACK"
        fun newInstance(): FeedbackFormFragment {
            return FeedbackFormFragment().apply {
                arguments = createArguments(SCREEN_ID, HashMap())
            }
        }
    }

    /**
     * Scoped to the host activity, so it outlives a recreated fragment view.
     */
    val viewModel: FeedbackFormViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        viewModel.showProgressBar.observe(viewLifecycleOwner) {
            view.findViewById<ProgressBar>(R.id.fragment_dynamic_screen_progress).visibility =
                if (it) View.VISIBLE else View.GONE
        }

        viewModel.submitFeedbackResponse.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess()) {

                // A success with a non-empty userMessage waits for the user to tap OK; without
                // one, the activity closes at once.
                val userMessage = result.getJsonResponse()?.optString("userMessage")
                if (!userMessage.isNullOrEmpty()) {
                    AlertDialogFragment.newInstance(
                        requestCode = REQUEST_CODE_FEEDBACK_MESSAGE,
                        title = null,
                        msg = userMessage,
                        positiveBtnText = getString(R.string.ok),
                        negativeBtnText = null,
                        isCancellable = true,
                        extras = Bundle()
                    ).show(childFragmentManager, null)

                } else {
                    requireActivity().finish()
                }

            } else {

                // Only a user error that carries a non-empty message shows the server text. For
                // example, a user error with an empty message, or any other failure, falls back to
                // the generic server_connect_error string.
                val errorMessage = if (result.isUserError() && !result.getErrorMessage()
                        .isNullOrEmpty()
                ) result.getErrorMessage() else getString(R.string.server_connect_error)

                // This dialog cannot be cancelled, and the result observer below does not match
                // its request code, so dismissing it keeps the form open for another try.
                AlertDialogFragment.newInstance(
                    requestCode = "SUBMIT_FEEDBACK_ERROR",
                    title = null,
                    msg = errorMessage,
                    positiveBtnText = getString(R.string.ok),
                    negativeBtnText = null,
                    isCancellable = false,
                    extras = Bundle()
                ).show(parentFragmentManager, AlertDialogFragment.TAG)
            }
        }

        // Only the positive button of the success-message dialog closes the screen; cancelling
        // that dialog leaves it open.
        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner) { event ->
            if (event.positiveButtonPressed && event.requestCode == REQUEST_CODE_FEEDBACK_MESSAGE) {
                requireActivity().finish()
            }
        }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.title = citizenSharedPreferences.getCustomText("FEEDBACK_ACTION_LABEL")
        toolbar.setNavigationIconClose(requireActivity())
        toolbar.inflateMenu(fragmentMenu)
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.save_action -> {
                    // An invalid form sends nothing, yet the click still returns true as handled.
                    if (formGenerator.validateForm()) {
                        val feedbackData = formGenerator.saveFormHashMap()
                        viewModel.submitFeedbackRequest(feedbackData)
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun getFragmentMenu() = R.menu.save_menu

    override fun showToolbar() = true
}

private const val REQUEST_CODE_FEEDBACK_MESSAGE = "feedbackUserMessage"
