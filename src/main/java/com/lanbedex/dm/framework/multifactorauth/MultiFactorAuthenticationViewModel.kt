/*
 * Verifies a multi-factor authentication code with the server and reports the outcome to
 * observers. sendRequest builds a request from the typed code, the stored auth key, the preferred
 * language, the device UUID and an optional captcha answer, then sends it asynchronously. The
 * serverResponse callback turns the JSON reply into a success, captcha or error result. On success
 * it also stores the returned session ID. progressEvent is true while a request is in flight and
 * turns false once the result has been posted.
 */
package com.lanbedex.dm.framework.multifactorauth

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

import javax.inject.Inject

class MultiFactorAuthenticationViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private val _resultEvent: SingleLiveEvent<MultiFactorResult> = SingleLiveEvent<MultiFactorResult>()
    private val _progressEvent: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    val resultEvent: LiveData<MultiFactorResult> = _resultEvent
    val progressEvent: LiveData<Boolean> = _progressEvent

    /**
     * The injected fields are lateinit, so this injection must run before sendRequest reads them.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    /**
     * After a MultiFactorCaptchaResult, call again with the same code plus captchaCode.
     */
    fun sendRequest(code: String, captchaCode: String? = null) {
        // postValue is used so progress can be signalled from any thread.
        _progressEvent.postValue(true)
        val authKey = sharedPreferences.authKey
        val preferredLanguage = context.getString(R.string.preferredLanguage)
        val deviceID = DeviceUtil.getInstance().uuid
        val requestParams = JSONVerifyMultiFactorAuthRequest(code, authKey, preferredLanguage, deviceID, captchaCode)
        // This local shadows the injected field, so each request gets its own initialised
        // instance.
        val serverRequestUtil = this.serverRequestUtil.newInstance()

        serverRequestUtil.init(
            context,
            serverResponse,
            null,
            HTTPExecutionMode.ASYNCHRONOUS
        )

        serverRequestUtil.sendVerifyMultiFactorAuthCode(requestParams)
    }

    /**
     * postValue is used because an asynchronous request may deliver this callback off the main
     * thread.
     */
    private val serverResponse = ServerResponse { response: HTTPResult ->
        val responseJson = response.jsonResponse
        // A missing JSON body counts as failure, and so does a missing "success" flag, since
        // optBoolean returns false for it.
        val isSuccess =
            responseJson != null && responseJson.optBoolean("success")

        val multiFactorResult = if (isSuccess) {
            // Save sID
            val sessionID = responseJson!!.optString("sID")
            sharedPreferences.sessionID = sessionID
            MultiFactorResult.MultiFactorSuccessResult
        } else {
            // Check if captcha is required
            if (responseJson?.optString("error") == "CAPTCHA_REQUIRED")
                MultiFactorResult.MultiFactorCaptchaResult
            else {
                // A null response gives an empty message, and so does a missing "message" key,
                // since optString returns "" for it.
                val errorMessage = responseJson?.optString("message") ?: ""
                MultiFactorResult.MultiFactorErrorResult(errorMessage)
            }
        }

        // The result is posted before progress is cleared.
        _resultEvent.postValue(multiFactorResult)
        _progressEvent.postValue(false)
    }
}
