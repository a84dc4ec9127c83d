/*
 * Gives LocalFormViewModel the create-account form name and error text, and turns each submission
 * into a create-account server request.
 */
package com.lanbedex.citizenframeworklib.createaccount

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.forms.LocalFormViewModel

class CreateAccountViewModel(application: Application) : LocalFormViewModel(application) {

    override val formName: String = CREATE_ACCOUNT_FORM_NAME

    override val defaultServerErrorMessage: String = application.getString(R.string.create_account_error)

    override fun makeRequest(context: Context, serverRequestUtil: CitizenServerRequestUtil, formData: String, extras: Bundle) {
        // getString returns null when no captcha is in the extras, and in that case the request is
        // sent without one.
        val captcha = extras.getString(CAPTCHA)
        serverRequestUtil.sendCreateAccountRequest(context, formData, captcha)
    }

    companion object {
        const val CAPTCHA = "captcha"
        const val CREATE_ACCOUNT_FORM_NAME = "CreateAccountForm.xml"
    }
}
