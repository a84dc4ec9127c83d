package com.lanbedex.citizenframeworklib.cases

import android.widget.ProgressBar

import androidx.fragment.app.FragmentManager

import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter
import com.lanbedex.dm.framework.json.JSONMenu

/**
 * Plugs sub-client case behaviour into the case screens. The methods without docs include
 * loadClientCaseList, which loads the client's case list and receives the refresh flag and a
 * ProgressBar. Both screen ID getters may return null.
 */
interface CaseMenuResolver {

    /**
     * This function gets a list of Case screens to be opened in a view pager on the case
     * details page
     * @param caseData
     * @return List<JSONMenu> : List of screens provided by a sub client
     */
    fun listCaseDetailsScreens(caseData: CaseData): List<JSONMenu>

    /** function to create the view pager adapter for the case details screen
     * @param fragmentManager : Used to attach the pager adapter to the view pager
     * @param caseData : Data to be used to create the adapter
     * @return BaseDetailsPagerAdapter : The view pager adapter defined by the sub client
     */
    fun createDetailsPagerAdapter(
        fragmentManager: FragmentManager,
        caseData: CaseData
    ): BaseDetailsPagerAdapter

    /** Parse the list of case data model objects into case row view model objects to be used
     * by the casesAdapter
     * @param cases : List of cases from the api
     * @return List<CaseRow> : View model of case row
     */
    fun parseCaseListRows(cases: List<CaseData>): List<CaseRow>

    /** This function lists out the screen ID of the case list
     * @return String? : Screen ID of cases list
     */
    fun casesListScreenID() : String?

    /** This function lists out the screen ID of the case details
     * @return String? : Which screen should be used to display the details of a case
     */
    fun getCasesScreenID() : String?
    fun loadClientCaseList(
        refresh: Boolean, progressBar: ProgressBar
    )
}
