/*
 * Runs the create-account form on top of LocalFormActivity and replaces the Next button with a
 * create button on the last page. The view model does the submission: its success event opens
 * AccountCreatedActivity, and its captcha event shows CaptchaDialog. The dialog's result comes
 * back through receiveCaptchaResult, which resubmits the form data with the captcha attached.
 */
package com.lanbedex.citizenframeworklib.createaccount

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.forms.LocalFormActivity
import com.lanbedex.dm.framework.ui.dialogs.CaptchaDialog
import com.lanbedex.dm.framework.utils.AlertUtil

class CreateAccountActivity : LocalFormActivity(), CaptchaDialog.CaptchaParent {
    override val screenName: String = SCREEN_NAME

    override val viewModel: CreateAccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the success event ever emits null.
        viewModel.requestSuccessEvent.observe(this) { successText -> AccountCreatedActivity.launch(this, successText!!) }
        viewModel.captchaRequiredEvent.observe(this) { CaptchaDialog().show(supportFragmentManager, "") }
    }

    override fun onPageTurn(lastPage: Boolean) {
        // On the last page the create button takes Next's place. Any other page restores Next and
        // clears the extra button, so it does not linger after the user steps back.
        val fragment = formFragment
        if (lastPage) {
            fragment.formNavigationBar.hidePreviousButtonIfDisabled()
            fragment.formNavigationBar.setNextButtonVisible(false)
            fragment.formNavigationBar.setExtraButton(getString(R.string.create_account_button)) {
                // The form is first saved through saveDataToDB, and only the resulting data is
                // handed to the view model for sending.
                formFragment.saveDataToDB(false, true, true) { result ->
                    viewModel.save(result.data)
                }
            }
        } else {
            fragment.formNavigationBar.setExtraButton(null, null)
            fragment.formNavigationBar.setNextButtonVisible(true)
        }
    }

    public override fun receiveCaptchaResult(captchaResult: String?) {
        // This resubmits the form data already held by the view model and adds the captcha under
        // the key that makeRequest reads.
        viewModel.save(viewModel.formInstance.formData, bundleOf(CreateAccountViewModel.CAPTCHA to captchaResult))
    }

    /**
     * Back asks for confirmation first. Only the positive choice finishes the activity; the
     * negative choice has no listener, so the dialog just closes.
     */
    public override fun onBackButtonPressed() {
        val message = getString(R.string.create_account_cancel_message)
        val positiveText = getString(R.string.create_account_cancel_exit)
        val positiveListener: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { _, _ -> finish() }
        val negativeText: String = getString(R.string.create_account_cancel_cancel)
        AlertUtil().showChoiceAlert(this, message, positiveText, positiveListener, negativeText, null)
    }

    /**
     * Returning true opts this screen out of the session timer.
     */
    public override fun ignoreSessionTimer(): Boolean {
        return true
    }

    companion object {
        const val SCREEN_NAME = "createAccountActivity"
    }
}
