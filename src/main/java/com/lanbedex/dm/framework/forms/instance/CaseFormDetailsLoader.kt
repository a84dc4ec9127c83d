/*
 * Chooses the screen for an existing case form: a completed-form screen when the instance has a
 * completion time and its type's completed form has fields, otherwise the form container opened in
 * EXISTING mode.
 */
package com.lanbedex.dm.framework.forms.instance

import androidx.fragment.app.Fragment

import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.CaseFormInstance
import com.lanbedex.dm.framework.forms.instance.completed.CompletedCaseFormDynamicScreenFragment
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode
import com.lanbedex.dm.framework.utils.hasFields
import com.lanbedex.dm.framework.utils.StringUtil

object CaseFormDetailsLoader {

    fun loadDetailsFragment(caseFormInstance: CaseFormInstance): Fragment {
        val caseFormType = caseFormInstance.caseFormType
        val completedFormName = caseFormType.completedFormName
        val completedFormData = DynamicScreenLoader.readIfExists(completedFormName)

        // Both this and hasFields must hold, so a completion time alone falls through to the
        // container when the completed form has no fields.
        val formCompleted = StringUtil.isNotNullOrEmpty(caseFormInstance.completedDateTime)
        return if (formCompleted && completedFormData.hasFields()) {
            // `!!` throws if the type has no completed form name.
            CompletedCaseFormDynamicScreenFragment.newInstance(caseFormInstance, completedFormName!!)
        } else {
            // `!!` throws when the instance has no form relatable.
            CaseFormInstanceContainerFragment.newInstance(
                caseFormInstance,
                caseFormInstance.formRelatable!!,
                isNew = false,
                instanceMode = FormInstanceMode.EXISTING,
                useExistingFormControllerIndex = false
            )
        }
    }
}
