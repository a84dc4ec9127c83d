/*
 * Supplies a CaseMenuResolver that does nothing: it returns empty lists, an empty string or null,
 * loads nothing, and builds a pager adapter with no tabs.
 */
package com.lanbedex.citizenframeworklib.cases

import android.widget.ProgressBar

import androidx.fragment.app.FragmentManager

import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment

class DummyCaseMenuResolver : CaseMenuResolver {
    override fun listCaseDetailsScreens(caseData: CaseData): List<JSONMenu> {
       return emptyList()
    }

    override fun createDetailsPagerAdapter(
        fragmentManager: FragmentManager,
        caseData: CaseData
    ): BaseDetailsPagerAdapter {
       // getTabItems reads listCaseDetailsScreens on each call, and that list is empty here, so
       // the pager has no tabs.
       return object : BaseDetailsPagerAdapter(fragmentManager, true) {
           // No tab types are handled, as in the case adapters that leave a tab to a subclass.
           override fun getFragment(jsonMenu: JSONMenu): BaseDetailTabFragment? = null

           override fun getTabItems(): List<JSONMenu> = listCaseDetailsScreens(caseData)
       }
    }

    override fun parseCaseListRows(cases: List<CaseData>): List<CaseRow> {
       return emptyList()
    }

    /**
     * Narrows the interface's String? to a non-null empty string, while getCasesScreenID below
     * returns null.
     */
    override fun casesListScreenID(): String {
       return ""
    }

    override fun getCasesScreenID(): String? {
        return null
    }

    /**
     * Neither loads cases nor touches the progress bar.
     */
    override fun loadClientCaseList(
        refresh: Boolean, progressBar: ProgressBar
    ) {
    }
}
