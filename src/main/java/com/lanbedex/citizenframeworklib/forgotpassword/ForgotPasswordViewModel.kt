/*
 * Gives the shared local form flow the forgot-password form name and error text, and sends the
 * filled form to the server as a forgot-password request.
 */
package com.lanbedex.citizenframeworklib.forgotpassword

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel

class ForgotPasswordViewModel(application: Application) : LocalFormViewModel(application) {
    companion object {
        const val FORGOT_PASSWORD_FORM_NAME = "ForgotPasswordForm.xml"
    }

    override val formName: String
        get() = FORGOT_PASSWORD_FORM_NAME

    override val defaultServerErrorMessage: String =
        application.getString(R.string.forgot_password_error)

    override fun makeRequest(
        context: Context,
        serverRequestUtil: CitizenServerRequestUtil,
        formData: String,
        extras: Bundle
    ) {
        // The extras bundle is ignored here, and only the form data string goes to the server.
        serverRequestUtil.sendForgotPasswordRequest(context, formData)
    }

}
