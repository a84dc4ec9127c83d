/*
 * Tab adapter for a case viewed in the NCP role. It mirrors the CP adapter, but the tab list comes
 * from the NCP case menus in CSESharedPreferences, filtered by the case's tags, and it maps NCP_*
 * menu IDs to fragments. The base class inserts the progress tab after the NCP details tab and
 * handles Dynamic, DynamicTable and progress tabs before the switch here.
 */
package com.lanbedex.cseselfservicelib.cases;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.cases.documents.CaseDocumentsFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.cseselfservicelib.children.CaseChildrenFragment;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.health.CaseHealthInsuranceFragment;
import com.lanbedex.cseselfservicelib.payments.CasePaymentsFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;

import java.util.List;

public class NCPCaseDetailsPagerAdapter extends CaseDetailsPagerAdapter {
    /**
     * These IDs must match the menu item IDs in the stored NCP menus. A CP_* ID reaching this
     * adapter throws in getFragment.
     */
    private static final String SCREEN_CHILDREN = "NCP_CHILDREN";
    private static final String SCREEN_PAYMENTS = "NCP_PAYMENTS";
    private static final String SCREEN_HEALTH_INSURANCE = "NCP_HEALTH_INSURANCE";
    private static final String SCREEN_DOCUMENTS = "NCP_DOCUMENTS";
    private static final String SCREEN_DETAILS = "NCP_CASE_DETAILS";

    public NCPCaseDetailsPagerAdapter(CaseData caseData, FragmentManager fragmentManager, Context context) {
        super(caseData, fragmentManager, context);
    }

    @Override
    public List<JSONMenu> loadTabs() {
        // The case's tags select which stored NCP menus apply to this case.
        String[] tags = caseData.getTags();

        return CSESharedPreferences.getInstance().getNCPCaseMenus(tags);
    }

    @Override
    public BaseDetailTabFragment getFragment(JSONMenu caseTab) {
        // A non-null result means the base class already built a Dynamic, DynamicTable or progress
        // fragment.
        BaseDetailTabFragment fragment = super.getFragment(caseTab);
        if (fragment != null) {
            return fragment;
        }

        // For example, a Standard tab with ID "NCP_CHILDREN" gets null from the base class and
        // then a CaseChildrenFragment here.
        switch (caseTab.getMenuItemID()) {
            case SCREEN_DETAILS:
                return CaseInfoFragment.newInstance(caseData);
            case SCREEN_HEALTH_INSURANCE:
                return CaseHealthInsuranceFragment.newInstance(caseData, caseTab);
            case SCREEN_PAYMENTS:
                return CasePaymentsFragment.newInstance(caseData, caseTab);
            case SCREEN_CHILDREN:
                return CaseChildrenFragment.newInstance(caseData, caseTab);
            case SCREEN_DOCUMENTS:
                return CaseDocumentsFragment.Companion.newInstance(caseData, caseTab);
            default:
                // Menu IDs not listed above fail at once instead of showing an empty page.
                throw new RuntimeException("Invalid Menu ID: " + caseTab.getMenuItemID());
        }
    }

    @Override
    protected String getDetailsTabID() {
        // The base class inserts the progress tab directly after the tab with this ID.
        return SCREEN_DETAILS;
    }
}
