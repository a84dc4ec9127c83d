/*
 * Fills in the assessment-specific parts of BaseFormDetailsOverlayFragment: the titles, view and
 * edit form names, clients, the dynamic-data target and the database write. Only the instance's
 * internal ID and a form mode travel in the arguments. The instance is reloaded from
 * AssessmentInstanceDao on first use, and the type and relatable are derived from it lazily. So
 * nothing is read until an override first needs it, and arguments must be set by then.
 */
package com.lanbedex.dm.framework.forms.instance

import androidx.core.os.bundleOf

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.AssessmentInstance
import com.lanbedex.dm.framework.db.AssessmentInstanceDao
import com.lanbedex.dm.framework.db.AssessmentType
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.utils.FormGenerator

import java.sql.SQLException

class AssessmentDetailsOverlayFragment : BaseFormDetailsOverlayFragment() {

    companion object {

        private const val KEY_ASSESSMENT_ID = "assessmentID"

        /**
         * Stores FormMode.EDIT under "formMode" when editMode is true, VIEW otherwise, together
         * with the instance's internal ID rather than the instance itself.
         */
        fun newInstance(assessmentInstance: AssessmentInstance, editMode: Boolean): AssessmentDetailsOverlayFragment {
            val fragment = AssessmentDetailsOverlayFragment()
            fragment.arguments =
                bundleOf(
                    KEY_ASSESSMENT_ID to assessmentInstance.internalID,
                    "formMode" to if (editMode) FormGenerator.FormMode.EDIT else FormGenerator.FormMode.VIEW
                )

            return fragment
        }
    }

    /**
     * Loaded once, on first access. requireArguments throws if no arguments were set, and a
     * missing key makes getLong return 0.
     */
    private val assessmentInstance: AssessmentInstance by lazy {
        AssessmentInstanceDao.getInstance().read(requireArguments().getLong(KEY_ASSESSMENT_ID))
    }

    private val assessmentType: AssessmentType by lazy {
        assessmentInstance.assessmentType
    }

    /**
     * Reached only through listClients, so the relatable is not touched on screens that never list
     * clients.
     */
    private val assessmentRelatable: AssessmentRelatable by lazy {
        assessmentInstance.assessmentRelatable
    }

    /**
     * syncToServer is not used. The whole lazily loaded instance, the same object handed out by
     * getDynamicDataRelatable, is written back with update.
     */
    @Throws(SQLException::class)
    override fun updateDatabase(syncToServer: Boolean) {
        AssessmentInstanceDao.getInstance().update(assessmentInstance)
    }

    /**
     * Editability is decided by the instance alone, not by the fragment's form mode.
     */
    override fun isEditable(): Boolean {
        return assessmentInstance.isEditable()
    }

    override fun getViewScreenTitle(): String {
        return getString(R.string.assessment_details_title)
    }

    override fun getEditScreenTitle(): String {
        return getString(R.string.edit_assessment_details_title)
    }

    override fun getViewFormName(): String {
        return assessmentType.viewFormName
    }

    override fun getEditFormName(): String {
        return assessmentType.editFormName
    }

    /**
     * Clients come through the relatable's clientRelatable, not from the assessment itself.
     */
    override fun listClients(): List<Client> {
        return assessmentRelatable.clientRelatable.clients
    }

    /**
     * The instance itself is the dynamic-data target, so data read or set there lands on the
     * object that updateDatabase saves.
     */
    override fun getDynamicDataRelatable(): DynamicDataRelatable {
        return assessmentInstance
    }
}
