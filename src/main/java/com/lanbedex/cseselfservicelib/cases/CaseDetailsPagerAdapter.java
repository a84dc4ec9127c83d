/*
 * Shared base for the role-specific case tab adapters. Subclasses provide the raw tab list through
 * loadTabs() and name their details tab through getDetailsTabID(). getTabItems() adds a progress
 * tab after the details tab when the case has enrolment progress. getFragment() handles the screen
 * types common to both roles and returns null for everything else, so subclass overrides fall
 * through to their own menu IDs.
 */
package com.lanbedex.cseselfservicelib.cases;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.dynamic.CaseDynamicScreenTabFragment;
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicTableTabFragment;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.progressgrouplib.ui.ProgressGroupFragment;

import java.util.List;

abstract class CaseDetailsPagerAdapter extends BaseDetailsPagerAdapter {
    protected final CaseData caseData;
    private final Context context;

    /**
     * Synthetic menu ID of the inserted progress tab. getFragment recognizes the tab by this ID.
     */
    private static final String TAB_PROGRESS = "progress";

    CaseDetailsPagerAdapter(CaseData caseData, FragmentManager fragmentManager, Context context) {
        // getTabItems and getFragment read caseData and context, so both are assigned before
        // initTabItems() runs as the last step.
        super(fragmentManager, false);
        this.caseData = caseData;
        this.context = context;
        initTabItems();
    }

    @Override
    public List<JSONMenu> getTabItems() {
        // The progress tab is inserted into this list, so loadTabs() must return a list that
        // supports add.
        List<JSONMenu> tabItems = loadTabs();

        if (caseData.getEnrolmentProgress() != null) {
            String detailsTabID = getDetailsTabID();
            int indexOfDetails = -1;
            // No break, so the last tab with the details ID wins. For tabs [CP_CASE_DETAILS,
            // CP_PAYMENTS], i=0 matches and indexOfDetails becomes 1, which gives
            // [CP_CASE_DETAILS, progress, CP_PAYMENTS].
            for (int i = 0; i < tabItems.size(); i++) {
                JSONMenu item = tabItems.get(i);
                if (item.getMenuItemID().equals(detailsTabID)) {
                    indexOfDetails = i + 1;
                }
            }
            // If there is no details tab, indexOfDetails stays -1 and no progress tab is added,
            // even when progress exists.
            if (indexOfDetails > -1) {
                tabItems.add(indexOfDetails, new JSONMenu(TAB_PROGRESS, "Standard", context.getString(R.string.case_details_progress_tab), null));
            }
        }

        return tabItems;
    }

    protected abstract List<JSONMenu> loadTabs();

    @Override
    public BaseDetailTabFragment getFragment(JSONMenu caseTab) {
        // The menu item type is checked first. A Dynamic or DynamicTable tab is built from its
        // screen ID whatever its menu ID is.
        String screenType = caseTab.getMenuItemType();
        String screenID = caseTab.getScreenID();

        if ("Dynamic".equals(screenType)) {
            return CaseDynamicScreenTabFragment.newInstance(screenID, caseData, caseTab);
        } else if ("DynamicTable".equals(screenType)) {
            return CitizenDynamicTableTabFragment.Companion.newInstance(screenID, caseData.getCaseID(), DynamicDataRelatable.RelatableType.CASE, null);
        } else if (TAB_PROGRESS.equals(caseTab.getMenuItemID()))
            return ProgressGroupFragment.newInstance(caseData.getEnrolmentProgress().getInternalID());
        // Null tells subclass overrides that the tab is theirs to build.
        return null;
    }

    protected abstract String getDetailsTabID();
}
