/*
 * Turns a completed form instance into a server-generated PDF and reports the outcome through
 * one-shot LiveData events. createPDF checks connectivity and whether the form version supports
 * PDFs, then builds a request and sends it on the IO dispatcher inside viewModelScope. A response
 * carrying a pdf key is handed to parsePDFContentsInBackground before pdfLoaded fires with the
 * file name and the caller's email settings. Dependencies are field-injected in init.
 */
package com.lanbedex.dm.framework.forms.instance.completed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.FormType
import com.lanbedex.dm.framework.db.FormTypeVersion
import com.lanbedex.dm.framework.json.JSONPDFFormGenerationRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.sendAsyncRequest
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import java.io.File
import java.sql.SQLException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CompletedFormViewModel : ViewModel() {

    /**
     * Supplied by the injection in init; reading it earlier throws because it is lateinit.
     */
    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * Used as a factory: each createPDF call takes a fresh instance from newInstance.
     */
    @Inject
    lateinit var baseServerRequestUtil: BaseServerRequestUtil

    /** We successfully loaded the PDF from the server  */
    private val _pdfLoaded = SingleLiveEvent<PDFSuccessResult>()
    val pdfLoaded: LiveData<PDFSuccessResult> = _pdfLoaded

    /** No PDF generation is configured for this form type version  */
    private val _pdfNotConfigured = SingleLiveEvent<Unit>()
    val pdfNotConfigured: LiveData<Unit> = _pdfNotConfigured

    /** PDF generation failed on the server for some reason  */
    private val _formLoadFail = SingleLiveEvent<String>()
    val formLoadFail: LiveData<String> = _formLoadFail

    /** We've started doing something that will take a few seconds  */
    private val _operationInProgress = SingleLiveEvent<Boolean>()
    /**
     * Set true when a request starts and false on either outcome; the offline and not-configured
     * paths leave it untouched.
     */
    val operationInProgress: LiveData<Boolean> = _operationInProgress

    /** We couldn't create the PDF because the app is offline  */
    private val _pdfOffline = SingleLiveEvent<Unit>()
    val pdfOffline: LiveData<Unit> = _pdfOffline

    init {
        // Runs during construction, so both lateinit fields are set before any public method can
        // be called.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    @Throws(SQLException::class)
    fun createPDF(
        context: Context,
        formInstance: FormInstance,
        reference: String,
        relatedID: String?,
        emailConfig: EmailConfig,
    ) {
        //check if network is available first
        if (ConnectionUtil.getInstance().isOnline) {
            val formTypeVersion: FormTypeVersion = formInstance.formTypeVersion
            val formType = formTypeVersion.formType

            // Versions without PDF support stop here with pdfNotConfigured, and no request is
            // built or sent.
            if (formTypeVersion.isPdfFormAvailable) {
                val request = createPDFParams(
                    formInstance,
                    formType,
                    formTypeVersion,
                    reference,
                    relatedID
                )
                val util = baseServerRequestUtil.newInstance()

                viewModelScope.launch {
                    _operationInProgress.value = true
                    // The network call runs on the IO dispatcher, while event values are set on
                    // the coroutine's main context after it returns.
                    val json = withContext(Dispatchers.IO) {
                        util.sendAsyncRequest(
                            { createPDFForm(request) },
                            context
                        )
                    }.jsonResponse
                    // A null response or one without a "pdf" key clears the progress flag and
                    // fires formLoadFail.
                    if (json != null && json.has("pdf")) {
                        // For example, a response with fileName "report.pdf" uses that name, while
                        // one without the key falls back to downloaded.pdf.
                        val filename = if (json.has("fileName")) {
                            json.optString("fileName")
                        } else {
                            "downloaded.pdf"
                        }
                        // Suspends until the IO-dispatched parsing finishes, so pdfLoaded fires
                        // only after it has completed.
                        parsePDFContents(json, context, filename)
                        _pdfLoaded.value = PDFSuccessResult(emailConfig, filename)
                        // Cleared after the success event, whereas the failure branch clears it
                        // before firing its event.
                        _operationInProgress.value = false
                    } else {
                        _operationInProgress.value = false
                        _formLoadFail.value = context.getString(R.string.error_pdf_generate)
                    }
                }
            } else {
                _pdfNotConfigured.call()
            }
        } else {
            _pdfOffline.call()
        }
    }

    /**
     * Hands the response to parsePDFContentsInBackground on the IO dispatcher, passing this
     * ViewModel along, and returns the File it produces.
     */
    private suspend fun parsePDFContents(
        response: JSONObject,
        context: Context,
        fileName: String,
    ): File =
        withContext(Dispatchers.IO) {
            parsePDFContentsInBackground(
                response,
                context,
                this@CompletedFormViewModel,
                fileName,
            )
        }

    @Throws(SQLException::class)
    private fun createPDFParams(
        formInstance: FormInstance,
        formType: FormType,
        formTypeVersion: FormTypeVersion,
        reference: String,
        placeserverIDRef: String?,
    ): JSONPDFFormGenerationRequest {
        // Marks the request complete and copies the instance's form data and directory, the type
        // name and version number, and the caller's reference and nullable related ID.
        val request = JSONPDFFormGenerationRequest()
        request.complete = true
        val formDataDir: String = formInstance.formDataDir
        request.formData = formInstance.formData
        request.formDataDir = formDataDir
        request.formTypeName = formType.name
        request.formTypeVersionNumber = formTypeVersion.formTypeVersionNumber
        request.reference = reference
        request.relatedID = placeserverIDRef
        return request
    }
}
