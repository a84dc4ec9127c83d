package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.XFormRelatableLoader
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.forms.SaveFormListener
import com.lanbedex.dm.framework.forms.SaveFormToDBTask
import com.lanbedex.dm.framework.json.FormLoader
import com.lanbedex.dm.framework.json.JSONPrePopulateFormRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.upload.UploadListener
import com.lanbedex.dm.framework.upload.Uploader
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.StringUtil

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Provides base form instance details view model functionality that can be used regardless of the underlying entity. XFORM_INSTANCE
 * is the type of form instance being viewed.
 **/
abstract class BaseFormInstanceDetailsViewModel<XFORM_INSTANCE : XFormInstance>(application: Application) :
    BaseViewModel(application)
{
    @Inject
    lateinit var xFormRelatableLoader: XFormRelatableLoader

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    val statusKey = "status"
    val editableKey = "editable"
    val completableKey = "canComplete"
    val deletableKey = "canDelete"

    // Original form data, for determining whether data has been modified
    var originalFormData: String? = null
    var originalFormDetails: String? = null

    protected val _errorEvent = SingleLiveEvent<String>()
    /** Event that occurs when an error message is sent. */
    val errorEvent: LiveData<String> = _errorEvent

    protected val _submitComplete = SingleLiveEvent<Void>()
    /** Event that occurs when submit of the entire site completes. */
    val submitComplete: LiveData<Void> = _submitComplete

    protected val _operationInProgress = MutableLiveData<Boolean>()
    /** Event that occurs when an operation is started or stopped. */
    val operationInProgress: LiveData<Boolean> = _operationInProgress

    private val _onPreloadEvent = SingleLiveEvent<FormInstance>()
    /** Event that occurs when the form is preloaded. */
    val onPreloadEvent: LiveData<FormInstance> = _onPreloadEvent

    private val saveFormListener = SaveFormListener { result ->
        if (result != null) {
            // A null result leaves the previous baseline untouched.
            originalFormData = result.data
        }
    }

    /**
     * Overridden to send the complete request appropriately for the form type of class.
     */
    abstract fun sendCompleteRequest(xFormInstance: XFORM_INSTANCE, serverRequestUtil: BaseServerRequestUtil)

    /**
     * Method for logging error on failed operation.
     */
    abstract suspend fun onSubmitError(xFormInstance: XFORM_INSTANCE)

    /**
     * Overridden by child classes to update Form SOR Id based on the server response
     */
    abstract suspend fun updateFormSORID(response: JSONObject, xFormInstance: XFORM_INSTANCE)

    /**
     * Overridden by child classes to provide the upload queue error message.
     */
    abstract fun getUploadQueueError(): String

    /**
     * Method called to submit the entire form after validations. Contains common functionality to all form types.
     */
    fun submitForm(xFormInstance: XFORM_INSTANCE) {
        if (ConnectionUtil.getInstance().isOnline()) {
            // Set before launching; every path below clears it, either on queue failure or in the
            // server callback.
            _operationInProgress.postValue(true)
            viewModelScope.launch {
                // For regular forms finish upload of all inner elements (such as photos or
                // readings) before complete request is forwarded to the server
                val isQueueFailure = processUploadQueueAsync().await()

                if (isQueueFailure) {
                    _errorEvent.postValue(getUploadQueueError())
                    _operationInProgress.postValue(false)
                } else {
                    val serverRequestUtil = serverRequestUtil.newInstance()

                    // The callback launches a coroutine because updateFormSORID and onSubmitError
                    // are suspend functions.
                    val response = ServerResponse { result ->
                        viewModelScope.launch {
                            val jsonResponse = result.getJsonResponse()
                            // A success without a JSON body is treated as a submit error.
                            if (result.isSuccess && jsonResponse != null) {
                                updateFormSORID(jsonResponse, xFormInstance)
                                _submitComplete.postCall()
                            } else {
                                onSubmitError(xFormInstance)
                            }
                            _operationInProgress.postValue(false)
                        }
                    }
                    // Init must come before sendCompleteRequest so the request reports to this
                    // submit's callback.
                    serverRequestUtil.init(context, response, null, HTTPExecutionMode.ASYNCHRONOUS)

                    sendCompleteRequest(xFormInstance, serverRequestUtil)
                }
            }
        } else {
            // Offline submits only post an error; the progress flag is never raised.
            _errorEvent.postValue(context.getString(R.string.offline_function))
        }
    }

    /**
     * Only completes when an individual upload ends, and then always with false; the listener is
     * added before processing starts so that callback is not missed.
     */
    private fun processUploadQueueAsync(): Deferred<Boolean> {
        // TODO: Suspicious - this seems to move a behavior associated with the view into the
        // view model - work out a better way to do this, maybe move this to StartOrResumeFormBaseFragment
        // and add a method onCompleteButtonListener() to fragments that override, where they
        // call super to add this behavior
        CompletableDeferred<Boolean>()
            .let { deferred ->
                Uploader.addListener(object : UploadListener() {
                    override fun onIndividualUploadEnd() {
                        // One-shot listener: it detaches on the first upload end, so later uploads
                        // do not touch the completed deferred.
                        Uploader.removeListener(this)
                        deferred.complete(false)
                        super.onIndividualUploadEnd()
                    }
                })
                Uploader.processUploadRequests(true, true)
                return deferred
            }
    }

    fun updateOriginalData(formInstance: FormInstance) {
        // Save the original data to an in-memory variable
        if (!originalFormData.isNullOrEmpty()) {
            return
        }
        SaveFormToDBTask(formInstance, false, false)
            .apply {
                setListener(saveFormListener)
                execute()
            }
    }

    fun preloadForm(xFormInstance: XFormInstance, isNewForm: Boolean, prePopulated: Boolean, getDataOnResume: Boolean) {
        val thisClass = javaClass.simpleName
        val formType = xFormInstance.getType().lowercase()
        // Every branch below clears this, directly or in the callback of fetchPrepopulateData.
        _operationInProgress.postValue(true)

        // Read-only forms are never fetched; observers receive null.
        if (!xFormInstance.isEditable()) {
            _onPreloadEvent.postValue(null)
            _operationInProgress.postValue(false)
        }
        else if (!ConnectionUtil.getInstance().isOnline()) {
            val preloadString = context.resources.getString(R.string.pre_populate_form_offline_message)
            Toast.makeText(context, preloadString, Toast.LENGTH_LONG).show()
            _onPreloadEvent.postCall()
            _operationInProgress.postValue(false)
        } else if (isNewForm) {
            // For new forms, pre-populate data if flag is set to true for form, otherwise return no form data
            if (prePopulated) {
                LogUtil.debug(thisClass, "Prepopulating data for new $formType.")
                fetchPrepopulateData(xFormInstance, isNewForm)
            } else {
                LogUtil.debug(thisClass, "Not prepopulating data for new $formType.")
                _onPreloadEvent.postCall()
                _operationInProgress.postValue(false)
            }
        } else if (getDataOnResume) {
            // For resumed forms, update form data if flag is set to true for form
            LogUtil.debug(thisClass, "Prepopulating data for resumed $formType.")
            fetchPrepopulateData(xFormInstance, isNewForm)
        } else {
            LogUtil.debug(thisClass, "Not prepopulating data for resumed $formType.")
            _onPreloadEvent.postCall()
            _operationInProgress.postValue(false)
        }
    }

    private fun fetchPrepopulateData(xFormInstance: XFormInstance, isNewForm: Boolean) {
        viewModelScope.launch {
            val response = ServerResponse {
                val jsonResponse = it.getJsonResponse()

                if (it.isSuccess && jsonResponse != null) {
                    val formInstance = xFormInstance.getFormInstance()
                    // Update the relevant parts
                    //   binaries - save each form binary file
                    //   external data - set on the form instance
                    //   form data - update from JSON response
                    handleJsonResponse(jsonResponse, xFormInstance, formInstance)
                    _onPreloadEvent.postValue(formInstance)
                } else {
                    // A missing message becomes empty, and empty or user errors are not shown; no
                    // preload event is posted on failure.
                    val errorMessage = it.getErrorMessage() ?: ""
                    if (!it.isUserError() && errorMessage.length > 0) {
                        _errorEvent.postValue(errorMessage)
                    }
                }
                _operationInProgress.postValue(false)
            }
            val jsonRequest = Transaction.get {
                JSONPrePopulateFormRequest(isNewForm, xFormInstance)
            } as JSONPrePopulateFormRequest

            // Make the request
            val requestUtil = serverRequestUtil.newInstance()
            requestUtil.init(context, response, null, HTTPExecutionMode.ASYNCHRONOUS)
            requestUtil.prePopulateForm(jsonRequest)
        }
    }

    private fun handleJsonResponse(response: JSONObject?, xFormInstance: XFormInstance, formInstance: FormInstance) {
        // With no response, nothing on the form instance is changed.
        if (response == null) {
            LogUtil.warn(javaClass.simpleName, "Empty response to prepopulate data request")
            return
        }

        // Save form binaries, if present
        val formMimeEntries = response.optJSONArray("binaries")
        // A JSONException here only posts its message; external data and form data below are still
        // applied.
        try {
            formMimeEntries?.let {
                FormLoader.saveFormBinaries(fileCacheUtil, formMimeEntries, xFormInstance.getFormInstance())
            }
        } catch (e: JSONException) {
            val localMessage = e.message
            _errorEvent.postValue(localMessage)
        }

        // Save external data, if present
        val externalData = response.optJSONObject("externalData")
        externalData?.let {
            xFormInstance.setPrepopulatedExternalData(it)
        }

        // Save form data, if present
        val formData = response.optString("formData")
        if (StringUtil.isNotNullOrEmpty(formData)) {
            formInstance.setFormData(formData)
        }
    }
}
