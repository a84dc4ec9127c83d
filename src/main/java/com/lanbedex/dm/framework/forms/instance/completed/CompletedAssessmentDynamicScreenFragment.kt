/*
 * Shows a completed assessment by turning a stored assessment ID into the values that the
 * completed-form screen it extends asks for. newInstance puts only the internal ID and the screen
 * ID into the arguments. On first use, the lazy properties read the instance through the DAO and
 * derive its type and relatable from it. Every override then answers from these cached objects.
 */
package com.lanbedex.dm.framework.forms.instance.completed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanbedex.dm.framework.db.AssessmentInstance
import com.lanbedex.dm.framework.db.AssessmentInstanceDao
import com.lanbedex.dm.framework.db.AssessmentType
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable
import com.lanbedex.dm.framework.forms.instance.AssessmentInstanceContainerFragment
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance
import java.util.Date

/**
 * This screen shows assessments that have already been completed
 */
class CompletedAssessmentDynamicScreenFragment : CompletedFormDynamicScreenFragment() {

    companion object {
        /**
         * The same key is written by newInstance and read by the lazy assessmentInstance.
         */
        private const val KEY_ASSESSMENT_INSTANCE_ID = "assessmentInstanceID"
        fun newInstance(
            assessmentInstance: AssessmentInstance,
            screenID: String
        ): CompletedAssessmentDynamicScreenFragment {
            val fragment = CompletedAssessmentDynamicScreenFragment()
            // Only the Long ID goes into the bundle, so a recreated fragment reads the record
            // again.
            val arguments = bundleOf(
                KEY_ASSESSMENT_INSTANCE_ID to assessmentInstance.internalID
            )
            addScreenIDArgument(arguments, screenID)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * This is read once and then cached. requireArguments throws if the fragment was not built
     * through newInstance, and a missing key makes getLong return 0.
     */
    private val assessmentInstance: AssessmentInstance by lazy {
        val args = requireArguments()
        val internalID = args.getLong(KEY_ASSESSMENT_INSTANCE_ID)
        AssessmentInstanceDao.getInstance().read(internalID)
    }

    private val assessmentType: AssessmentType by lazy {
        assessmentInstance.assessmentType
    }

    private val assessmentRelatable: AssessmentRelatable by lazy {
        assessmentInstance.assessmentRelatable
    }

    override fun loadScreenTitle(): String = assessmentType.localeName

    /**
     * Opens the stored assessment in EXISTING mode and passes on the caller's choice about the
     * form controller index.
     */
    override fun createFormPlayerFragment(useExistingFormControllerIndex: Boolean): Fragment =
        AssessmentInstanceContainerFragment.newInstance(
            assessmentInstance,
            assessmentRelatable,
            false,
            FormInstanceMode.EXISTING,
            useExistingFormControllerIndex
        )

    override fun getFormInstance(): FormInstance = assessmentInstance.formInstance
    override fun getReference(): String = assessmentRelatable.reference
    override fun getRelatedID(): String? = assessmentRelatable.sorid
    override fun typeName(): String = assessmentType.localeName
    override fun createdDateTime(): Date = assessmentInstance.createdDateTime
    /**
     * Nullable fields fall back to an empty string, so a null status yields "".
     */
    override fun status(): String = assessmentInstance.status ?: ""
    override fun completedDateTime(): String = assessmentInstance.completedDateTime ?: ""
    override fun createdBy(): String = assessmentInstance.createdByFullName ?: ""
    override fun completedBy(): String = assessmentInstance.completedByFullName ?: ""

    /**
     * The assessment instance itself serves as the XFormInstance.
     */
    override fun getXFormInstance(): XFormInstance {
        return assessmentInstance
    }
}
