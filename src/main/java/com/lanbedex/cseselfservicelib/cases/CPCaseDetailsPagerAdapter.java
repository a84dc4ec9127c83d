/*
 * Tab adapter for a case viewed in the CP role. The tab list comes from the CP case menus stored
 * in CSESharedPreferences, filtered by the case's tags. The base class inserts a progress tab
 * after the details tab and builds the Dynamic, DynamicTable and progress fragments. This subclass
 * maps its own CP_* menu IDs to fixed fragments.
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

public class CPCaseDetailsPagerAdapter extends CaseDetailsPagerAdapter {
    /**
     * These IDs must match the menu item IDs in the stored CP menus, or getFragment rejects the
     * tab.
     */
    private static final String SCREEN_CHILDREN = "CP_CHILDREN";
    private static final String SCREEN_PAYMENTS = "CP_PAYMENTS";
    private static final String SCREEN_HEALTH_INSURANCE = "CP_HEALTH_INSURANCE";
    private static final String SCREEN_DOCUMENTS = "CP_DOCUMENTS";
    private static final String SCREEN_DETAILS = "CP_CASE_DETAILS";

    public CPCaseDetailsPagerAdapter(CaseData caseData, FragmentManager fragmentManager, Context context) {
        super(caseData, fragmentManager, context);
    }

    @Override
    public List<JSONMenu> loadTabs() {
        // The case's tags decide which stored CP menus apply to this case.
        String[] tags = caseData.getTags();

        return CSESharedPreferences.getInstance().getCPCaseMenus(tags);
    }

    @Override
    public BaseDetailTabFragment getFragment(JSONMenu caseTab) {
        // The base class gets first chance. A non-null result means the tab was a Dynamic or
        // DynamicTable screen, or the inserted progress tab.
        BaseDetailTabFragment fragment = super.getFragment(caseTab);
        if (fragment != null) {
            return fragment;
        }

        // For example, a Standard tab with ID "CP_PAYMENTS" returns null from the base class and
        // gets a CasePaymentsFragment here.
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
                // Any menu ID not handled above fails at once instead of showing an empty tab.
                throw new RuntimeException("Invalid Menu ID: " + caseTab.getMenuItemID());
        }
    }

    @Override
    protected String getDetailsTabID() {
        // The base class inserts the progress tab directly after the tab with this ID.
        return SCREEN_DETAILS;
    }
}
