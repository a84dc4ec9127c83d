/*
 * Sends the change-password request asynchronously and turns the server reply into a
 * ChangePasswordResult event for the screen. changePassword sets the progress flag, points
 * citizenServerRequestUtil at the serverResponse callback and sends the request. The callback
 * stores any restore credentials the reply carries, publishes the success flag and message, and
 * clears the progress flag. If the reply has no JSON body, it publishes a failure message instead.
 */
package com.lanbedex.citizenframeworklib.password

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.SecurityUtil
import javax.inject.Inject

class ChangePasswordViewModel (private val app: Application) :  BaseViewModel(app) {

    @Inject lateinit var citizenServerRequestUtil : CitizenServerRequestUtil

    private val _operationInProgress = MutableLiveData<Boolean>()
    private val _operationComplete = SingleLiveEvent<ChangePasswordResult>()

    init {
        CitizenInjectionWrapper.getInstance()
                .citizenApplication
                .citizenComponent
                .inject(this)

         // Starts as false, so an observer attaching before any request hides the progress bar.
         _operationInProgress.value = false
    }

    private val serverResponse = ServerResponse { serverResponse: HTTPResult ->
        if (serverResponse.jsonResponse != null) {
            // The restore salt is read only when restoreCredentials is present; if the salt key is
            // missing, getString throws.
            if (serverResponse.jsonResponse!!.has("restoreCredentials")) {
                val restoreCredentials = serverResponse.jsonResponse!!.getString("restoreCredentials")
                val restoreCredentialsSalt = serverResponse.jsonResponse!!.getString("restoreSalt")

                SecurityUtil.getInstance().setRestoreCredentials(restoreCredentials, restoreCredentialsSalt)
            }
            // optBoolean and optString give false and an empty message when the keys are absent,
            // so the outcome then counts as a failure.
            val success = serverResponse.jsonResponse!!.optBoolean("success")
            val message = serverResponse.jsonResponse!!.optString("message")

            _operationComplete.setValue(ChangePasswordResult(success, message))
        }
        else
        {
            // A missing JSON body is a failure: the configured CHANGE_PASSWORD_FAILED text is
            // used, or the bundled default if none is set.
            val citizenSharedPreferences = CitizenSharedPreferences(context)
            var errorMessage: String?
            val customText: Map<String?, String?> = citizenSharedPreferences.customText
            errorMessage = customText["CHANGE_PASSWORD_FAILED"]
            if (errorMessage == null) {
                errorMessage = context.getString(R.string.change_password_default_error)
            }

            _operationComplete.setValue(ChangePasswordResult(false, errorMessage))

        }

        // Cleared on both paths, so the progress bar hides after any reply.
        _operationInProgress.value = false
    }

    val operationInProgress : LiveData<Boolean>
        get() {
            return _operationInProgress
    }

    val operationComplete : LiveData<ChangePasswordResult>
        get() {
            return _operationComplete
        }

    fun changePassword(currentPassword : String, newPassword : String)
    {
        // Set before sending, so the progress bar shows for the whole asynchronous call.
        _operationInProgress.value = true
        // The utility is re-initialised on every call, so the reply always reaches this model's
        // serverResponse callback.
        citizenServerRequestUtil.init(app, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
        citizenServerRequestUtil.sendChangePasswordRequest(currentPassword, newPassword)
    }
}
