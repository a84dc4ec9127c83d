/*
 * Edits a case record. It fills the form defaults from the case data read through the injected
 * data access, not from the parent's local dynamic-data lookup, and routes saves to a
 * case-specific view model. The factory always sets the relatable type to CASE.
 */
package com.lanbedex.citizenframeworklib.dynamic

import androidx.fragment.app.viewModels
import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable.RelatableType
import javax.inject.Inject

/**
 * A [CitizenEditDynamicTableFragment] that reads the underlying case model to populate the [loadDefaultValues]
 * function with the underlying case data.
 */
class EditCaseDynamicTableFragment : CitizenEditDynamicTableFragment() {

    /**
     * Runs after the parent's init block and injects this subclass, so dataAccessUtil is set
     * before any use.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    @Inject
    lateinit var dataAccessUtil: CitizenDataAccess

    /**
     * Reads on first use, keyed by the relatable ID in the arguments, so the arguments must be set
     * first.
     */
    private val caseModel: CaseData by lazy {
        dataAccessUtil.readCase(relatedSorID)
    }

    /**
     * The parent's save menu action calls this override.
     */
    override val viewModel: CaseDynamicTableViewModel by viewModels()

    override fun loadDefaultValues(): HashMap<String, String> {
        return caseModel.toMap(false)
    }

    companion object {
        fun newInstance(
            screenID: String,
            relatedID: String,
            analyticsScreenName: String?
        ): EditCaseDynamicTableFragment {
            val fragment = EditCaseDynamicTableFragment()
            fragment.arguments = createBundle(relatedID, RelatableType.CASE, screenID, analyticsScreenName)
            return fragment
        }
    }
}
