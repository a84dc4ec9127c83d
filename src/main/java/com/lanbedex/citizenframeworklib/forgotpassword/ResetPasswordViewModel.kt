/*
 * Gives LocalFormViewModel the reset-password form name and default error text, and overrides
 * makeRequest to send the form data together with the reset token. The token arrives in extras
 * under the companion key, the same key the activity uses to build that bundle.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel

class ResetPasswordViewModel(application: Application) : LocalFormViewModel(application) {
    override val formName = "ResetPasswordForm.xml"
    override val defaultServerErrorMessage = application.getString(R.string.reset_password_error)

    override fun makeRequest(
        context: Context,
        serverRequestUtil: CitizenServerRequestUtil,
        formData: String,
        extras: Bundle
    ) {
        // Token needs to be included in the request but is not part of the form data
        serverRequestUtil.sendResetPasswordRequest(context, formData, extras.getString(token))
    }

    companion object {
        /**
         * If extras lacks this key, getString returns null and that null is passed on as the
         * token.
         */
        const val token = "token"
    }
}
