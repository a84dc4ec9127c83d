/*
 * Shows the children of one case as a list tab, keyed by the case ID kept in the fragment
 * arguments. onCreate reads the case back from local storage. The base list fragment then asks
 * this class whether the children are already stored, starts a download through CSEDataAccessUtil
 * when needed, and builds an adapter from the stored children. The case role picks which dynamic
 * details screen a row opens, and rows are clickable only when that screen exists with fields.
 */
package com.lanbedex.cseselfservicelib.children;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.ChildData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

/**
 * Displays a list of children for the case.
 *
 */
public class CaseChildrenFragment extends CitizenDetailsTabListFragment {
  private static final String CASE_ID = "caseID";
  /**
   * Set in onCreate; every later callback reads the case ID or role from it, so none of them may
   * run before onCreate.
   */
  private CaseData caseData;

  public static CaseChildrenFragment newInstance(CaseData caseData, JSONMenu menu) {
    CaseChildrenFragment caseChildrenFragment = new CaseChildrenFragment();
    Bundle args = new Bundle();
    // Only the case ID goes into the arguments, not the CaseData object.
    args.putString(CASE_ID, caseData.getCaseID());
    addMenuArguments(menu, args);
    caseChildrenFragment.setArguments(args);
    return caseChildrenFragment;
  }

  // --- Standard Fragment Methods ------------------------------------------

  @Override public void onCreate(Bundle savedInstanceState) {
    CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
    super.onCreate(savedInstanceState);
    // requireArguments throws when no arguments were set, so the fragment must be created through
    // newInstance.
    String caseID = requireArguments().getString(CASE_ID);
    // Reading the case again from storage means a fragment recreated from its arguments Bundle
    // still gets its case.
    caseData = CSEDataAccessUtil.getInstance().readCase(caseID);
  }

  // --- BaseListFragment Methods -------------------------------------------

  // The only difference between the CP and NCP cases is which details screen is looked up.
  @Override protected BaseDetailAdapter<ChildData> getAdapter() {
    // Example: a role of "CP" selects CP_CHILD_DETAILS; "NCP", any other value or a null role
    // selects NCP_CHILD_DETAILS.
    String detailsScreenID =
        "CP".equals(caseData.getCaseRole()) ? "CP_CHILD_DETAILS" :
            "NCP_CHILD_DETAILS";
    DynamicScreenData data = DynamicScreenLoader.readIfExists(detailsScreenID);
    // A missing screen definition, or one with no fields, leaves rows unclickable, and
    // ChildrenAdapter gives them the disabled background.
    boolean hasChildDetailsScreen = data != null && data.getFields().size() > 0;
    List<ChildData> items = CSEDataAccessUtil.getInstance().listChildren(caseData.getCaseID());
    return new ChildrenAdapter(items, hasChildDetailsScreen, getContext(), detailsScreenID);
  }

  @Override protected boolean isDataLoaded() {
    return CSESharedPreferences.getInstance().isChildrenLoaded(caseData.getCaseID());
  }

  @Override protected void loadData(boolean partialLoad) {
    CSEDataAccessUtil.getInstance().loadChildren(requireContext(),
        caseData.getCaseID(),
        partialLoad,
        getProgressBar());
  }

  @Override protected String getDataLoadedBroadcastAction() {
    return "childrenLoaded";
  }

  @Override protected String getInformationalKey() {
    // Appending the case ID keeps the key separate for each case, e.g. case "42" gives
    // "childInformational42".
    return "childInformational" + caseData.getCaseID();
  }

  @Override protected int getOnlineEmptyImageResID() {
    return R.drawable.client_empty;
  }

  @Override protected String getOnlineEmptyText() {
    return getString(R.string.children_empty);
  }
}
