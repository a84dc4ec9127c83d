/*
 * Shows the forgot-password form and saves it through the menu's save item. Once the view model
 * reports success, it asks the user to confirm and then logs out. Injection in init supplies the
 * logout helper that the dialog's confirm action uses.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.forms.LocalFormActivity
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import com.lanbedex.dm.framework.utils.AlertUtil
import javax.inject.Inject

class ForgotPasswordActivity : LocalFormActivity() {
    companion object {
        const val SCREEN_NAME = "forgotPasswordActivity"
    }

    /**
     * This runs at construction, before onCreate registers the observer, so logoutRequestUtil is
     * set before the success dialog can call it.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    @Inject
    lateinit var logoutRequestUtil: BaseLogoutRequestUtil

    override val screenName: String
        get() = SCREEN_NAME

    override val viewModel: ForgotPasswordViewModel by viewModels()

    override fun hideNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observed result becomes the alert's message. Only the confirm choice triggers the
        // logout, and the extras bundle suppresses biometric prompting.
        viewModel.requestSuccessEvent.observe(this) { result ->
            AlertUtil().showChoiceAlert(
                this,
                result,
                getString(R.string.forgot_password_success_confirm),
                { _, _ ->
                    logoutRequestUtil.logout(
                        suppressParentLogout = true,
                        eraseRegisterData = false,
                        stayLoggedOut = false,
                        logoutExtras = bundleOf("suppressBiometric" to true),
                        globalLogout = false,
                    )
                },
                null,
                null
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.forgot_password, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false for other items lets the system continue its normal menu handling.
        return when (item.itemId) {
            R.id.forgot_password_save -> {
                // The form data reaches viewModel.save only through the callback that saveDataToDB
                // invokes with its result.
                formFragment.saveDataToDB(
                    false,
                    true,
                    true,
                ) { result ->
                    viewModel.save(result.data)
                }
                true
            }

            else -> false
        }
    }
}
