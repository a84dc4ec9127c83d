/*
 * Supplies the assessment steps of the base form-details view model: how a completed assessment is
 * sent, where the server's ID is read from a reply, and which error text is shown.
 * sendCompleteRequest chooses create or update by whether the assessment already has a sorid.
 * updateFormSORID stores the assessmentID from a reply on the assessment. After that, a later
 * sendCompleteRequest takes the update path.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application

import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.AssessmentInstance
import com.lanbedex.dm.framework.db.AssessmentInstanceDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.json.JSONCreateAssessmentInstanceRequest
import com.lanbedex.dm.framework.json.JSONUpdateAssessmentInstanceRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.lanbedex.dm.framework.utils.StringUtil

import org.json.JSONObject

/**
 * Form instance details view model for assessments.
 **/
class AssessmentInstanceDetailsViewModel(application: Application) :
    BaseFormInstanceDetailsViewModel<AssessmentInstance>(application)
{
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    /**
     * An assessment the server has never seen is created with the completed status; otherwise it is
     * updated to it.
     */
    override fun sendCompleteRequest(xFormInstance: AssessmentInstance, serverRequestUtil: BaseServerRequestUtil) {
        // Related rows are read inside Transaction.get, and so are the relatable and the type
        // below.
        val formInstance = Transaction.get { xFormInstance.formInstance }
        // The completed code is looked up in the DMAssessmentStatus collection. If the lookup
        // gives null, the assessment's current status is sent unchanged.
        val status = CodeLookupCollection.getInstance().get(FORM_STATUS_COLLECTION, STATUS_COMPLETED, true)?.code
            ?: xFormInstance.status
        val sorID = xFormInstance.sorid
        // A null or empty sorid means the server has no record yet. The create request therefore
        // also carries the relatable's sorid and type and the assessment type name.
        if (StringUtil.isNullOrEmpty(sorID)) {
            val assessmentRelatable = Transaction.get { xFormInstance.assessmentRelatable }
            val assessmentType = Transaction.get { xFormInstance.assessmentType }
            serverRequestUtil.createAssessmentInstance(JSONCreateAssessmentInstanceRequest(assessmentRelatable.sorid,
                assessmentRelatable.assessmentRelatableType.toString(), assessmentType.name,
                status, formInstance.formData, formInstance.formDataDir))
        } else {
            serverRequestUtil.updateAssessmentInstance(JSONUpdateAssessmentInstanceRequest(sorID, status,
                formInstance.formData, formInstance.formDataDir))
        }
    }

    override suspend fun onSubmitError(xFormInstance: AssessmentInstance) {
        LogUtil.error(javaClass.simpleName, "Could not complete assessment ${xFormInstance.internalID}")
        _errorEvent.postValue(context.getString(R.string.assessment_complete_error))
    }

    override suspend fun updateFormSORID(response: JSONObject, xFormInstance: AssessmentInstance) {
        // optString gives an empty string when the key is absent, so a reply without assessmentID
        // leaves the assessment untouched.
        val sorID = response.optString(FORM_ID)
        if (StringUtil.isNotNullOrEmpty(sorID)) {
            xFormInstance.sorid = sorID
            // Saved through the DAO so that the next completion sends an update.
            AssessmentInstanceDao.getInstance().update(xFormInstance)
        }
    }

    override fun getUploadQueueError(): String {
        // The same text that onSubmitError posts.
        return context.getString(R.string.assessment_complete_error)
    }

    companion object {
        /**
         * The reply key holding the server's ID for an assessment. Case forms use formID instead.
         */
        private const val FORM_ID = "assessmentID"
        private const val FORM_STATUS_COLLECTION = "DMAssessmentStatus"
        private const val STATUS_COMPLETED = "COMPLETED"
    }
}
