/*
 * A local form screen for resetting a password. Its save menu action first saves the form, then
 * passes the form data and the token query parameter from the launching intent's URI to the view
 * model. The view model's request success event carries a message that is shown in a choice alert,
 * and only confirming that alert logs the user out. The back button forces a logout straight away.
 * Injection runs in the initializer, so logoutRequestUtil is set before onCreate or any listener
 * reads it.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.ToolbarNavigationButton
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.forgotpassword.ResetPasswordViewModel.Companion.token
import com.lanbedex.citizenframeworklib.forms.LocalFormActivity
import com.lanbedex.dm.framework.forms.SaveFormListener
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.utils.AlertUtil
import javax.inject.Inject

class ResetPasswordActivity: LocalFormActivity() {
    override val viewModel: ResetPasswordViewModel by viewModels()
    override val toolbarNavigationButton = ToolbarNavigationButton.CLOSE
    override val screenName: String = "resetPasswordActivity"

    /**
     * Filled by the injection in init; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil


    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun abortWhenActiveSession(): Boolean {
        return true
    }

    override fun hideNavigation(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Add an observer on the request success event. This will be used to show
        // the server's success message
        viewModel.requestSuccessEvent.observe(this, {
            val neutralClick = DialogInterface.OnClickListener { dialog, id ->
                // Log out with suppressBiometric flag to ensure biometric isn't automatically
                // invoked on return to login page
                logoutRequestUtil.logout(true,
                    false,
                    false,
                    bundleOf("suppressBiometric" to true),
                    false)
            }

            // The observed value it is passed straight to the alert with the confirm label and
            // neutralClick, so logout waits for the user's tap rather than firing with the event.
            AlertUtil().showChoiceAlert(
                this,
                it,
                getString(R.string.reset_password_success_confirm),
                neutralClick,
                null,
                null
            )
        })
    }

    /**
     * Leaving this screen always ends the session instead of returning to a previous screen.
     */
    override fun onBackButtonPressed() {
        // force log out
        logoutRequestUtil.logout(true)
    }

    /**
     * Returning true lets Android display the inflated reset_password menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.reset_password, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.reset_password_save -> {
                // Runs only after the fragment's save finishes; it.data is the form data that goes
                // to the view model.
                val callback = SaveFormListener {
                    // Ensure we have a reset token in the url before saving.
                    val resetPasswordToken = intent.data?.getQueryParameter(token)

                    // A URI like ...?token=abc gives the bundle token to "abc", which makeRequest
                    // reads back by the same key. With no token parameter, save is never called.
                    if (resetPasswordToken != null) {
                        viewModel.save(it.data, bundleOf(token to resetPasswordToken))
                    }
                }

                formFragment.saveDataToDB(
                    false,
                    true,
                    true,
                    callback
                )

                // True marks the save item as handled; other ids return false so default menu
                // handling continues.
                true
            }
            else -> false
        }
    }
}
