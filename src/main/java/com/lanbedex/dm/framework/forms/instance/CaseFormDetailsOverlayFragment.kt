/*
 * Fills in the case-form-specific parts of BaseFormDetailsOverlayFragment: titles, form names,
 * clients, the dynamic-data target and the database write. The arguments carry only the instance's
 * internal ID and a form mode. The instance is reloaded from CaseFormInstanceDao on first use, and
 * its type and relatable are derived lazily from it, so arguments must be set before any override
 * runs.
 */
package com.lanbedex.dm.framework.forms.instance

import androidx.core.os.bundleOf

import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.CaseFormInstance
import com.lanbedex.dm.framework.db.CaseFormInstanceDao
import com.lanbedex.dm.framework.db.CaseFormType
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.FormRelatable
import com.lanbedex.dm.framework.utils.FormGenerator

import java.sql.SQLException

class CaseFormDetailsOverlayFragment : BaseFormDetailsOverlayFragment() {

    companion object {

        private const val KEY_FORM_ID = "formID"

        /**
         * Stores the internal ID and, under "formMode", EDIT when editMode is true or VIEW
         * otherwise.
         */
        fun newInstance(caseFormInstance: CaseFormInstance, editMode: Boolean): CaseFormDetailsOverlayFragment {
            val fragment = CaseFormDetailsOverlayFragment()
            fragment.arguments =
                bundleOf(
                    KEY_FORM_ID to caseFormInstance.internalID,
                    "formMode" to if (editMode) FormGenerator.FormMode.EDIT else FormGenerator.FormMode.VIEW
                )

            return fragment
        }
    }

    /**
     * Loaded once on first access. requireArguments throws without arguments, and a missing key
     * gives getLong 0.
     */
    private val caseFormInstance: CaseFormInstance by lazy {
        CaseFormInstanceDao.getInstance().read(requireArguments().getLong(KEY_FORM_ID))
    }

    private val caseFormType: CaseFormType by lazy {
        caseFormInstance.caseFormType
    }

    private val caseFormRelatable: FormRelatable by lazy {
        caseFormInstance.formRelatable
    }

    /**
     * syncToServer is ignored. The same instance returned by getDynamicDataRelatable is written
     * back whole.
     */
    @Throws(SQLException::class)
    override fun updateDatabase(syncToServer: Boolean) {
        CaseFormInstanceDao.getInstance().update(caseFormInstance)
    }

    /**
     * Editability comes from the instance, independent of the form mode.
     */
    override fun isEditable(): Boolean {
        return caseFormInstance.isEditable()
    }

    override fun getViewScreenTitle(): String {
        return getString(R.string.case_form_details_title)
    }

    override fun getEditScreenTitle(): String {
        return getString(R.string.edit_case_form_details_title)
    }

    override fun getViewFormName(): String {
        return caseFormType.viewFormName
    }

    override fun getEditFormName(): String {
        return caseFormType.editFormName
    }

    /**
     * Clients are reached through the form relatable's clientRelatable.
     */
    override fun listClients(): List<Client> {
        return caseFormRelatable.clientRelatable.clients
    }

    /**
     * The instance itself is the data target that updateDatabase later saves.
     */
    override fun getDynamicDataRelatable(): DynamicDataRelatable {
        return caseFormInstance
    }
}
