/*
 * Gives a base view model for forms whose definition comes from LocalFormLoader and whose answers
 * are sent directly to the server. On construction it injects its dependencies. It then launches a
 * main-thread coroutine that copies the form file on the IO dispatcher, wires it into the
 * in-memory formInstance and fires formLoadedEvent. save() checks connectivity and hands the data
 * to the subclass's makeRequest, passing a request util bound to serverResponse. serverResponse
 * turns the reply into exactly one of several single-fire events. _operationInProgress is true
 * during the load and during each request.
 */
package com.lanbedex.citizenframeworklib.forms

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.AlertData
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.FormType
import com.lanbedex.dm.framework.db.FormTypeVersion
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils

/**
 * Base class for view model for any simple form that is not cached locally.
 * This forms do not store their data to a local database.
 * Instead, after the user fills the form and clicks Submit button, data is sent to server.
 */
abstract class LocalFormViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Field injection fills this in the init block, before the launched coroutine reaches
     * loadForm.
     */
    @Inject lateinit var localFormLoader: LocalFormLoader

    /**
     * Carries the server's message, or defaultServerErrorMessage when the reply has none, when the
     * reply reports success.
     */
    val requestSuccessEvent = SingleLiveEvent<String>()
    val formLoadedEvent = SingleLiveEvent<Void>()
    val showAlertEvent = SingleLiveEvent<AlertData>()

    /**
     * True while the form loads, and from sending a request until serverResponse runs; being
     * protected, subclasses can set it too.
     */
    protected val _operationInProgress = MutableLiveData<Boolean>()
    fun getOperationInProgress(): LiveData<Boolean> {
        return _operationInProgress
    }

    val captchaRequiredEvent = SingleLiveEvent<Void>()
    /**
     * Carries the message, the title and a bundle whose KEY_URL entry holds the reply's
     * appStoreUrl.
     */
    val unsupportedAppVersionEvent = SingleLiveEvent<AlertData>()

    /**
     * loadForm fills this in memory, and save stores the submitted data in it before each request.
     */
    val formInstance = FormInstance()

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others; onCleared
     * cancels it.
     */
    private val viewModelJob = SupervisorJob()

    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Loads form from LocalFormLoader and fires formLoadedEvent
     */
    init {
        CitizenInjectionWrapper.getInstance().getCitizenApplication()
            .citizenComponent
            .inject(this)

        // Runs on Main so the LiveData value setters are legal, while loadForm moves the file work
        // to IO.
        uiScope.launch {
            // We need to show progress bar here to indicate that loading is being done.
            _operationInProgress.value = true
            loadForm(application)
            _operationInProgress.value = false
            // We call this event after loading. This event can be listened only once and will then be destroyed
            formLoadedEvent.call()
        }
    }

    /**
     * Copies the form from LocalFormLoader into the forms cache and sets up formInstance with it.
     */
    private suspend fun loadForm(context: Context) = withContext(Dispatchers.IO) {
        // Target is the forms cache path joined with formName.
        val formFile = createFormsFile()
        try {
            // use closes the stream even if copyForm throws; an IOException here skips the rest of
            // the setup and is only logged, so formInstance keeps no form type version, yet
            // formLoadedEvent still fires.
            FileOutputStream(formFile).use { localFormLoader.copyForm(formName, it) }
            val formType = FormType()
            // Every subclass gets the same create-account title as the locale name.
            formType.setLocaleName(context.getString(R.string.create_account_screen_title))
            formType.setName(formName)
            val formTypeVersion = FormTypeVersion()
            formTypeVersion.setInMemory(true)
            formTypeVersion.setFormType(formType)
            formTypeVersion.setPdfFormAvailable(false)
            // The version points at the cached copy, not at the loader.
            formTypeVersion.setFormTypePath(formFile.path)
            formInstance.formTypeVersion = formTypeVersion
            formInstance.setInMemory(true)
        } catch (e: IOException) {
            LogUtil.error("LocalFormViewModel", e)
        }
    }

    /**
     * An existing file is deleted and recreated empty; a missing one is left for FileOutputStream
     * to create.
     */
    private fun createFormsFile(): File {
        val file = File(SelfServiceFileCacheUtil.getInstance().getFormsPath() + File.separator + formName)
        if (file.exists()) {
            FileUtils.deleteQuietly(file)
            file.createNewFile()
        }
        return file
    }

    protected abstract val formName: String

    protected abstract val defaultServerErrorMessage: String

    /**
     * Subclasses send the request through serverRequestUtil, and its reply arrives in
     * serverResponse.
     */
    protected abstract fun makeRequest(context: Context, serverRequestUtil : CitizenServerRequestUtil, formData : String, extras: Bundle)

    /**
     * Saves form.
     */
    @Suppress("INACCESSIBLE_TYPE")
    fun save(formData: String, extras: Bundle = Bundle()) {
        val context = this.context

        // Offline, nothing is sent and only an alert is shown; the progress flag is left as it
        // was.
        if (ConnectionUtil.getInstance().isConnected()) {

            formInstance.formData = formData

            val serverRequestUtil = CitizenServerRequestUtil(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS)
            makeRequest(context!!, serverRequestUtil, formData, extras)
            // Set after makeRequest returns; serverResponse clears it when the reply arrives.
            _operationInProgress.value = true

        } else {
            showAlertEvent.value = AlertData(context!!.getString(R.string.forgot_password_offline))
        }
    }

    /**
     * ServerResponse callback.
     */
    @Suppress("INACCESSIBLE_TYPE")
    protected val serverResponse = ServerResponse { result ->
        _operationInProgress.value = false

        val jsonObject = result.jsonResponse
        // With no JSON body, ServiceUnavailableError shows errorMessage as it is. Any other code
        // falls back to defaultServerErrorMessage when errorMessage is null.
        if (jsonObject == null) {
            if ("ServiceUnavailableError" == result.errorCode) {
                showAlertEvent.value = AlertData(result.errorMessage)
            } else {
                showAlertEvent.value = AlertData(result.errorMessage ?: defaultServerErrorMessage)
            }
        } else {
            val message = jsonObject.optString("message", defaultServerErrorMessage)
            val title = jsonObject.optString("errorTitle")
            // getBoolean and getString throw JSONException when success, or error on failure, is
            // absent.
            if (jsonObject.getBoolean("success")) {
                requestSuccessEvent.value = message
            } else {
                val errorMessage = jsonObject.getString("error")
                // Known error codes map to their own events, and any other code becomes a plain
                // alert with the message and title.
                if ("CAPTCHA_REQUIRED" == errorMessage) {
                    captchaRequiredEvent.call()
                } else if ("UNSUPPORTED_APP_VERSION" == errorMessage) {
                    unsupportedAppVersionEvent.value = AlertData(message, title, bundleOf(
                        KEY_URL to jsonObject.optString("appStoreUrl")
                    ))
                } else {
                    showAlertEvent.value = AlertData(message, title)
                }
            }
        }
    }

    /**
     * Cancelling viewModelJob stops a load still in progress when the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()

        // Cancel all coroutines
        viewModelJob.cancel()
    }

    companion object {
        /**
         * Bundle key under which unsupportedAppVersionEvent carries the app store URL.
         */
        const val KEY_URL = "url"
    }
}
