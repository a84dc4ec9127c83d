/*
 * Shows one dynamic-screen tab of a case's details as a list, feeding the case ID and screen IDs
 * from its arguments into the base list fragment's hooks for loading, the loaded check, the
 * broadcast action and the empty state. The case, the screen IDs and the list and view screen
 * definitions are read lazily on first use and then cached in fields. Tapping a row opens the
 * item's details, and the floating button opens a new-item screen. Both are started as overlay
 * activities for a result, and an OK result from either reloads the items without forcing a
 * refresh. Injection in onCreate must run before any method reads the injected fields.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenIDs;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

import javax.inject.Inject;

public class CaseDynamicScreenTabFragment extends CitizenDetailsTabListFragment {
    /**
     * Request codes let onActivityResult recognise the add and edit screens; both lead to the same
     * reload.
     */
    private static final int ADD_REQUEST_CODE = 101;
    private static final String CASE_ID = "case_id";
    private static final String DYNAMIC_SCREEN_ID = "dynamic_screen_id";
    private static final int EDIT_REQUEST_CODE = 102;
    @Inject
    AnalyticsTracker analyticsTracker;
    private CaseData cachedCase;
    private DynamicScreenData cachedListDynamicScreenData;
    private DynamicScreenIDs cachedScreenIDs;
    private DynamicScreenData cachedViewDynamicScreenData;
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenSharedPreferences sharedPreferences;

    /**
     * Only the case ID goes into the arguments, not the case object; getCase rereads the case
     * through the data access, so a fragment rebuilt from its saved arguments still works.
     */
    public static CitizenDetailsTabListFragment newInstance(String dynamicScreenID, CaseData citizen, JSONMenu menu) {
        Bundle args = new Bundle();
        args.putString(DYNAMIC_SCREEN_ID, dynamicScreenID);
        args.putString(CASE_ID, citizen.getCaseID());
        addMenuArguments(menu, args);
        CitizenDetailsTabListFragment fragment = new CaseDynamicScreenTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the injected fields are already set while the
        // base class runs its own creation steps.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isDataLoaded() {
        CaseData caseData = getCase();
        DynamicScreenIDs screenIDs = getScreenIDs();
        // Loaded state is kept per root screen ID, relatable type CASE and case ID;
        // isDetailsLoaded asks the same question with the same three keys.
        return this.sharedPreferences.isDynamicScreenDataLoaded(screenIDs.getRootID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, caseData.getCaseID());
    }

    @Override
    protected void loadData(boolean forceRefresh) {
        CaseData caseData = getCase();
        DynamicScreenIDs screenIDs = getScreenIDs();
        // The same root ID, CASE type and case ID are used to build the broadcast action and the
        // informational key below, so all of these must stay in step.
        this.citizenDataAccess.loadDynamicScreenItems(forceRefresh, screenIDs.getRootID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, caseData.getCaseID());
    }

    @Override
    protected String getDataLoadedBroadcastAction() {
        DynamicScreenIDs screenIDs = getScreenIDs();
        CaseData caseData = getCase();
        return CitizenDataAccess.getDynamicScreenBroadcastAction(screenIDs.getRootID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE.toString(), caseData.getCaseID());
    }

    @Override
    protected String getInformationalKey() {
        DynamicScreenIDs screenIDs = getScreenIDs();
        CaseData caseData = getCase();
        return this.sharedPreferences.getInformationKeyForDynamicScreen(screenIDs.getRootID(), caseData.getCaseID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE.toString());
    }

    private DynamicScreenIDs getScreenIDs() {
        if (this.cachedScreenIDs == null) {
            Bundle args = requireArguments();
            String dynamicScreenID = args.getString(DYNAMIC_SCREEN_ID);
            // Parsed once from the dynamic_screen_id argument; DynamicScreenIDs then supplies the
            // root, list, view and create screen IDs used across this class.
            this.cachedScreenIDs = new DynamicScreenIDs(dynamicScreenID);
        }
        return this.cachedScreenIDs;
    }

    private DynamicScreenData getListDynamicScreenData() {
        if (this.cachedListDynamicScreenData == null) {
            DynamicScreenIDs screenIDs = getScreenIDs();
            // readIfExists may return null; a null result is not cached, so the read is tried
            // again on the next call.
            this.cachedListDynamicScreenData = DynamicScreenLoader.readIfExists(screenIDs.getListScreenID());
        }
        return this.cachedListDynamicScreenData;
    }

    private DynamicScreenData getViewDynamicScreenData() {
        if (this.cachedViewDynamicScreenData == null) {
            DynamicScreenIDs screenIDs = getScreenIDs();
            this.cachedViewDynamicScreenData = DynamicScreenLoader.readIfExists(screenIDs.getViewScreenID());
        }
        return this.cachedViewDynamicScreenData;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle menuArgs = getArguments();
        // Tracking is skipped when there are no arguments, no tracker, or an empty menuItemID;
        // getClass().getSimpleName() makes a subclass report its own name.
        if (menuArgs != null && this.analyticsTracker != null) {
            String menuItemID = menuArgs.getString("menuItemID");
            if (!StringUtil.isNullOrEmpty(menuItemID)) {
                String screenName = getClass().getSimpleName();
                this.analyticsTracker.trackScreen(menuItemID, screenName);
            }
        }
    }

    private CaseData getCase() {
        if (this.cachedCase == null) {
            Bundle args = requireArguments();
            String caseID = args.getString(CASE_ID);
            // As with the screen definitions, a null case is not cached and is read again on the
            // next call.
            this.cachedCase = this.citizenDataAccess.readCase(caseID);
        }
        return this.cachedCase;
    }

    @Override
    protected BaseDetailAdapter<DynamicScreenItem> getAdapter() {
        DynamicScreenIDs screenIDs = getScreenIDs();
        CaseData caseData = getCase();
        // A new adapter is built from the items stored for this case at call time; the view
        // definition passed below decides in the adapter whether rows are clickable.
        List<DynamicScreenItem> dynamicScreenItems = this.citizenDataAccess.listDynamicScreenItems(screenIDs.getRootID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, caseData.getCaseID());
        Context context = requireContext();
        DynamicScreenData listDynamicScreenData = getListDynamicScreenData();
        DynamicScreenData viewDynamicScreenData = getViewDynamicScreenData();
        return new CaseDynamicScreenItemAdapter(context, viewDynamicScreenData, listDynamicScreenData, dynamicScreenItems, item -> {
            Bundle menuArgs = getArguments();
            String menuItemID = menuArgs == null ? null : menuArgs.getString("menuItemID");
            Intent intent = CitizenDynamicScreenItemDetailsActivity.createViewIntent(context, item, menuItemID);
            // EDIT_REQUEST_CODE makes onActivityResult reload the list once the details screen
            // returns OK.
            ActivityNavigator.INSTANCE.startOverlayActivityForResult(this, intent, EDIT_REQUEST_CODE, true);
        });
    }

    @Override
    protected String getOnlineEmptyText() {
        DynamicScreenData listDynamicScreenData = getListDynamicScreenData();
        if (listDynamicScreenData == null) {
            // Without a list screen definition there is no configured message, so an empty string
            // is shown.
            return "";
        }
        return listDynamicScreenData.getEmptyStateMessage();
    }

    @Override
    protected boolean isDetailsLoaded() {
        DynamicScreenIDs screenIDs = getScreenIDs();
        CaseData caseData = getCase();
        return this.sharedPreferences.isDynamicScreenDataLoaded(screenIDs.getRootID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, caseData.getCaseID());
    }

    @Override
    protected int getOnlineEmptyImageResID() {
        Context context = requireContext();
        DynamicScreenIDs screenIDs = getScreenIDs();
        return DynamicScreenLoader.getEmptyStateResourceID(context, screenIDs.getRootID());
    }

    @Override
    protected int getFABIcon() {
        DynamicScreenIDs screenIDs = getScreenIDs();
        String createScreenID = screenIDs.getCreateScreenID();
        // Read on every call and not cached; a create screen with at least one field gets the add
        // icon, and a missing or field-less one falls back to the base class's icon.
        DynamicScreenData dynamicScreenData = DynamicScreenLoader.readIfExists(createScreenID);
        if (dynamicScreenData != null && !dynamicScreenData.getFields().isEmpty()) {
            return R.drawable.ic_add;
        }
        return super.getFABIcon();
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        // The case, context and arguments are looked up when the button is tapped, not when the
        // listener is created.
        return v -> {
            CaseData caseData = getCase();
            Context context = requireContext();
            Bundle menuArgs = getArguments();
            String menuItemID = menuArgs == null ? null : menuArgs.getString("menuItemID");
            Intent intent = CitizenDynamicScreenItemDetailsActivity.createNewIntent(context, getScreenIDs().getRootID(), DynamicScreenItemRelatable.RELATABLE_TYPE.CASE, caseData.getCaseID(), menuItemID);
            ActivityNavigator.INSTANCE.startOverlayActivityForResult(this, intent, ADD_REQUEST_CODE, true);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled or other result leaves the list unchanged, and
        // loadData(false) reloads without forcing a refresh.
        if ((requestCode == ADD_REQUEST_CODE || requestCode == EDIT_REQUEST_CODE) && resultCode == -1) {
            loadData(false);
        }
    }
}
