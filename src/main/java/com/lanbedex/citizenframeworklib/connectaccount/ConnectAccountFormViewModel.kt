/*
 * Runs the connect-account form. connectAccount checks connectivity, builds a request from the
 * backend reference, form data and optional captcha, and sends it asynchronously through a request
 * helper whose callback is connectAccountResponse. That callback routes each reply to the success,
 * captcha or generic-error path. The success path stores the auth key and tags, may register for
 * push, marks the main screens for reload and posts a success alert. All three paths reset
 * operationInProgressEvent to false, and the offline case never sets it.
 */
package com.lanbedex.citizenframeworklib.connectaccount

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.AlertData
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.messaging.MessagingRegistration
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.screenmanager.ScreenManager
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * ViewModel for the connect account form
 * @param application of type [Application]
 */
class ConnectAccountFormViewModel constructor(application: Application) :
    BaseViewModel(application) {

    /**
     * Filled by the inject call in init, so reading it before construction finishes throws.
     */
    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    /**
     * Created on first use and reused for every later request; connectAccount re-inits it each
     * time before sending.
     */
    private val serverRequestUtil by lazy { citizenServerRequestUtil.newCitizenServerRequestUtilInstance() }
    private val _operationInProgressEvent = MutableLiveData<Boolean>()
    private val _showCaptchaEvent = SingleLiveEvent<Void>()
    private val _errorEvent = MutableLiveData<AlertData>()
    private val _successEvent = MutableLiveData<AlertData>()

    val operationInProgressEvent: LiveData<Boolean> = _operationInProgressEvent
    val showCaptchaEvent: LiveData<Void> = _showCaptchaEvent
    val errorEvent: LiveData<AlertData> = _errorEvent
    val successEvent: LiveData<AlertData> = _successEvent

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * Implementation of ServerResponse
     */
    private val connectAccountResponse = ServerResponse { result ->
        val response = result.jsonResponse
        when {
            // Checked before the error branch, so a reply with success true wins even if it also
            // has an error key; onSuccess suspends, hence the coroutine launch.
            response != null && response.optBoolean("success") -> viewModelScope.launch {
                onSuccess(
                    jsonResponse = response
                )
            }
            // A null response skips this branch and reaches the final else, which shows the
            // default error message.
            response?.has("error") == true -> {
                when {
                    "CAPTCHA_REQUIRED" == response.optString("error") -> {
                        onCaptchaError()
                    }
                    else -> onGenericError(response)
                }
            }
            else -> onGenericError(response)
        }
    }

    /**
     * Implementation of connect account
     * IF the connection is good, the request will be sent using the [CitizenServerRequestUtil] object
     * @param backEndReference of type [String]
     * @param formData of type [String]
     * @param captchaResult of type [String]
     */
    fun connectAccount(backEndReference: String, formData: String, captchaResult: String? = null) {
        // When offline, only a toast is shown and no progress event is emitted.
        if (!ConnectionUtil.getInstance().isOnline) {
            Toast.makeText(context, R.string.error_no_connection, Toast.LENGTH_LONG).show()
        } else {
            _operationInProgressEvent.value = true
            // Init server request util with the server response, http calls are async
            serverRequestUtil.init(
                context,
                connectAccountResponse,
                null,
                HTTPExecutionMode.ASYNCHRONOUS
            )
            val request = JSONConnectAccountRequest()
            request.backEndSystemReference = backEndReference
            request.formData = formData
            // An empty captcha result leaves the key unset, so the request carries no captcha on
            // first submission.
            if (!StringUtil.isNullOrEmpty(captchaResult)) {
                request.captchaResponseKey = captchaResult
            }
            // The reply comes back later through connectAccountResponse, not as a return value.
            serverRequestUtil.sendConnectAccountRequest(request)
        }
    }

    /**
     * Implementation of success operation
     * @param jsonResponse of type [JSONObject]
     */
    internal suspend fun onSuccess(jsonResponse: JSONObject) =
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher, which is why this path uses postValue rather than setting
            // value directly.
            updateConfiguration(jsonResponse)
            _operationInProgressEvent.postValue(false)
            _successEvent.postValue(
                AlertData(
                    jsonResponse.optString("message"),
                    sharedPreferences.getCustomText("CONNECT_ACCOUNT_SUCCESS_ALERT_TITLE")
                )
            )
        }

    /**
     * update the device preferences
     * @param jsonResponse of type [JSONObject]
     */
    private fun updateConfiguration(jsonResponse: JSONObject) {
        // optString yields an empty string if the key is absent, so a missing key overwrites any
        // stored auth key with empty text.
        sharedPreferences.authKey = jsonResponse.optString("deviceAuthKey")
        val jsonArray: JSONArray? = jsonResponse.optJSONArray("tags")
        if (jsonArray != null) {
            val tags =
                jsonArray.join(",").replace("\"", "")
            sharedPreferences.setUserTags(tags)
        }
        //Handle push registration
        if (sharedPreferences.isPushRegistrationRequired) {
            val messagingRegistationObject = MessagingRegistration()
            messagingRegistationObject.sendRegistrationToServer(context)
        }
        // These steps run after the tags are saved, so screens reloaded later see the connected
        // state.
        sharedPreferences.setAccountConnected(true)
        ConnectAccountData.init(null, true)
        // Force the main screens to reload
        ScreenManager.setScreenLoaded("DASHBOARD", false)
        // Each screen flag is cleared so that screen reloads its data on next display.
        ScreenManager.setScreenLoaded("UPLOADS", false)
        ScreenManager.setScreenLoaded("SYSTEMS", false)
        ScreenManager.setScreenLoaded("APPLICATIONS", false)
        ScreenManager.setScreenLoaded("FORMS", false)
        sharedPreferences.setRefreshNavigationListOnActivityResume(true)
    }

    /**
     * Implementation of capcha error
     */
    private fun onCaptchaError() {
        // Fires the captcha event with no payload; the observer should show the captcha and
        // resubmit with its result.
        _showCaptchaEvent.call()
        _operationInProgressEvent.value = false
    }

    /**
     * Implementation of generic error
     * @param jsonResponse of type [JSONObject]
     */
    private fun onGenericError(jsonResponse: JSONObject?) {
        // A missing or empty message, e.g. {"error":"X"}, falls back to the localized default
        // error text.
        val msg = jsonResponse?.optString("message").takeUnless { it.isNullOrEmpty() }
            ?: context.getString(R.string.activity_connect_account_error)
        _errorEvent.value =
            AlertData(
                msg,
                sharedPreferences.getCustomText("CONNECT_ACCOUNT_FAILED_ALERT_TITLE")
            )
        // Cleared only after the error alert is set, so observers see the error before progress
        // stops.
        _operationInProgressEvent.value = false
    }
}
