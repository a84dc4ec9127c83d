/*
 * Shows a completed case form by storing only its internal ID and the screen ID in the fragment
 * arguments. The lazy properties read the instance back through CaseFormInstanceDao on first use
 * and take its type and relatable from it. The overrides below answer the screen it extends from
 * these cached objects. The form player fragment also reopens that same stored instance in
 * EXISTING mode.
 */
package com.lanbedex.dm.framework.forms.instance.completed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanbedex.dm.framework.db.CaseFormInstance
import com.lanbedex.dm.framework.db.CaseFormInstanceDao
import com.lanbedex.dm.framework.db.CaseFormType
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.relatables.FormRelatable
import com.lanbedex.dm.framework.forms.instance.CaseFormInstanceContainerFragment
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance
import java.util.Date

/**
 * This screen shows case forms that have already been completed
 */
class CompletedCaseFormDynamicScreenFragment : CompletedFormDynamicScreenFragment() {

    companion object {
        /**
         * This key links newInstance to the lazy caseFormInstance, so both must use this constant.
         */
        private const val KEY_CASE_FORM_INSTANCE_ID = "caseFormInstanceID"
        fun newInstance(
            caseFormInstance: CaseFormInstance,
            screenID: String
        ): CompletedCaseFormDynamicScreenFragment {
            val fragment = CompletedCaseFormDynamicScreenFragment()
            // Keeping just the ID makes the arguments small, and the record is re-read after
            // recreation.
            val arguments = bundleOf(
                KEY_CASE_FORM_INSTANCE_ID to caseFormInstance.internalID
            )
            addScreenIDArgument(arguments, screenID)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The DAO read runs on first access only. It needs arguments set through newInstance, because
     * requireArguments throws when they are absent.
     */
    private val caseFormInstance: CaseFormInstance by lazy {
        val args = requireArguments()
        val internalID = args.getLong(KEY_CASE_FORM_INSTANCE_ID)
        CaseFormInstanceDao.getInstance().read(internalID)
    }

    private val caseFormType: CaseFormType by lazy {
        caseFormInstance.caseFormType
    }

    private val caseFormRelatable: FormRelatable by lazy {
        caseFormInstance.formRelatable
    }

    override fun loadScreenTitle(): String = caseFormType.localeName

    /**
     * The stored case form and its relatable are passed in, along with whether to reuse the
     * existing form controller index.
     */
    override fun createFormPlayerFragment(useExistingFormControllerIndex: Boolean): Fragment =
        CaseFormInstanceContainerFragment.newInstance(
            caseFormInstance,
            caseFormRelatable,
            false,
            FormInstanceMode.EXISTING,
            useExistingFormControllerIndex
        )

    override fun getFormInstance(): FormInstance = caseFormInstance.formInstance
    override fun getReference(): String = caseFormRelatable.reference
    override fun getRelatedID(): String? = caseFormRelatable.sorid
    override fun typeName(): String = caseFormType.localeName
    override fun createdDateTime(): Date = caseFormInstance.createdDateTime
    /**
     * An empty string replaces any null value here, so a missing completedDateTime shows as "".
     */
    override fun status(): String = caseFormInstance.status ?: ""
    override fun completedDateTime(): String = caseFormInstance.completedDateTime ?: ""
    override fun createdBy(): String = caseFormInstance.createdByFullName ?: ""
    override fun completedBy(): String = caseFormInstance.completedByFullName ?: ""

    /**
     * The case form instance itself is returned as the XFormInstance.
     */
    override fun getXFormInstance(): XFormInstance {
        return caseFormInstance
    }
}
