/*
 * Chooses the screen for an existing assessment: a completed-form screen when the instance has a
 * completion time and its type's completed form has fields, otherwise the form container opened in
 * EXISTING mode.
 */
package com.lanbedex.dm.framework.forms.instance

import androidx.fragment.app.Fragment

import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.AssessmentInstance
import com.lanbedex.dm.framework.forms.instance.completed.CompletedAssessmentDynamicScreenFragment
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode
import com.lanbedex.dm.framework.utils.hasFields
import com.lanbedex.dm.framework.utils.StringUtil

object AssessmentDetailsLoader {

    fun loadDetailsFragment(assessmentInstance: AssessmentInstance): Fragment {
        val assessmentType = assessmentInstance.assessmentType
        val completedFormName = assessmentType.completedFormName
        val completedFormData = DynamicScreenLoader.readIfExists(completedFormName)

        // The completed branch needs both checks, so a completion time alone falls through to the
        // container when the completed form has no fields.
        val formCompleted = StringUtil.isNotNullOrEmpty(assessmentInstance.completedDateTime)
        return if (formCompleted && completedFormData.hasFields()) {
            // `!!` throws if the type has no completed form name.
            CompletedAssessmentDynamicScreenFragment.newInstance(assessmentInstance, completedFormName!!)
        } else {
            // `!!` throws when the instance has no relatable.
            AssessmentInstanceContainerFragment.newInstance(
                assessmentInstance,
                assessmentInstance.assessmentRelatable!!,
                newAssessment = false,
                mode = FormInstanceMode.EXISTING,
                useExistingFormControllerIndex = false
            )
        }
    }
}
