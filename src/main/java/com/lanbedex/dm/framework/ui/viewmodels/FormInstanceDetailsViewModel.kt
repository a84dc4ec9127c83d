/*
 * Supplies the case form steps of the base form-details view model: sending a completed form,
 * storing the server's formID from a reply, and the error text. A form without a sorid is created
 * on the server with its relatable, type and form type version number. A form with a sorid is only
 * updated with the status and form data. Once updateFormSORID has saved a returned formID, a later
 * completion takes the update path.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application

import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.CaseFormInstance
import com.lanbedex.dm.framework.db.CaseFormInstanceDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.json.JSONCreateFormInstanceRequest
import com.lanbedex.dm.framework.json.JSONUpdateFormInstanceRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.utils.StringUtil

import org.json.JSONObject

/**
 * Form instance details view model for case forms.
 **/
class FormInstanceDetailsViewModel(application: Application) :
    BaseFormInstanceDetailsViewModel<CaseFormInstance>(application)
{
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    /**
     * A form the server has never seen is created with the completed status; otherwise it is
     * updated to it.
     */
    override fun sendCompleteRequest(xFormInstance: CaseFormInstance, serverRequestUtil: BaseServerRequestUtil) {
        // The form instance row, and the relatable and version below, are read inside
        // Transaction.get.
        val formInstance = Transaction.get { xFormInstance.formInstance }
        // The completed code comes from the DMFormStatus collection. When the lookup gives null,
        // the case form's current status is sent instead.
        val status = CodeLookupCollection.getInstance().get(FORM_STATUS_COLLECTION, STATUS_COMPLETED, true)?.code
            ?: xFormInstance.status
        val sorID = xFormInstance.sorid
        // A null or empty sorid means the server has not seen this form yet.
        if (StringUtil.isNullOrEmpty(sorID)) {
            val formRelatable = Transaction.get { xFormInstance.formRelatable }
            // The version number comes from the form instance's type version, not from the case
            // form itself.
            val formTypeVersion = Transaction.get { formInstance.formTypeVersion }
            serverRequestUtil.createCaseFormInstance(JSONCreateFormInstanceRequest(formRelatable.sorid,
                formRelatable.formRelatableType.toString(), xFormInstance.type,
                formTypeVersion.formTypeVersionNumber, status, formInstance.formData,
                formInstance.formDataDir))
        } else {
            serverRequestUtil.updateCaseFormInstance(JSONUpdateFormInstanceRequest(sorID, status,
                formInstance.formData, formInstance.formDataDir))
        }
    }

    override suspend fun onSubmitError(xFormInstance: CaseFormInstance) {
        LogUtil.error(javaClass.simpleName, "Could not complete case form ${xFormInstance.internalID}")
        _errorEvent.postValue(context.getString(R.string.form_complete_error))
    }

    override suspend fun updateFormSORID(response: JSONObject, xFormInstance: CaseFormInstance) {
        // optString gives an empty string for a missing key, so a reply without formID changes
        // nothing.
        val sorID = response.optString(FORM_ID)
        if (StringUtil.isNotNullOrEmpty(sorID)) {
            xFormInstance.sorid = sorID
            // Saved through the DAO so that the next completion of this form takes the update
            // path.
            CaseFormInstanceDao.getInstance().update(xFormInstance)
        }
    }

    override fun getUploadQueueError(): String {
        // The same text that onSubmitError posts.
        return context.getString(R.string.form_complete_error)
    }

    companion object {
        /**
         * The reply key holding the server's ID for a case form. Assessments use assessmentID
         * instead.
         */
        private const val FORM_ID = "formID"
        private const val FORM_STATUS_COLLECTION = "DMFormStatus"
        private const val STATUS_COMPLETED = "COMPLETED"
    }
}
