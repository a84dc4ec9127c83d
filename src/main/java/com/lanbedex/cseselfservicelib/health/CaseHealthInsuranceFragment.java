/*
 * Shows one case's health insurance records as a list tab. The fragment's arguments carry only the
 * case ID, and onCreate turns that ID back into the full case. Every other override builds a
 * per-case value from that case: the adapter's items and details screen, the loaded flag, the load
 * request, the broadcast action and the informational key. Because each override dereferences
 * caseData, all of them depend on onCreate having run first.
 */
package com.lanbedex.cseselfservicelib.health;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.HealthInsuranceData;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;
import com.lanbedex.cseselfservicelib.data.CSInjectionWrapper;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.json.JSONMenu;

import java.util.List;

/**
 * Fragment for showing health insurance
 */
public class CaseHealthInsuranceFragment extends CitizenDetailsTabListFragment {

	private CaseData caseData;

	private static final String CASE_ID = "caseID";

	public static CaseHealthInsuranceFragment newInstance(CaseData caseData, JSONMenu menu) {
		CaseHealthInsuranceFragment fragment = new CaseHealthInsuranceFragment();
		Bundle args = new Bundle();
		// Only the case ID is stored, so the bundle stays small; onCreate rereads the whole case
		// by this ID.
		args.putString(CASE_ID, caseData.getCaseID());
		addMenuArguments(menu, args);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CSInjectionWrapper.getInstance().getCseApplication().csComponent.inject(this);
		super.onCreate(savedInstanceState);
		String caseID = getArguments().getString(CASE_ID);
		// Fills the field that every later override reads the case ID and role from.
		caseData = CSEDataAccessUtil.getInstance().readCase(caseID);
	}

	@Override
	protected BaseDetailAdapter<HealthInsuranceData> getAdapter() {
		// Items come from local storage for this case, so the list shows whatever the last load
		// saved.
		List<HealthInsuranceData> items = CSEDataAccessUtil.getInstance().listHealthInsurances(caseData.getCaseID());
		// Role "CP" opens the CP details screen; any other role value opens the NCP screen. The
		// same ID also decides in the adapter whether rows can be tapped.
		String detailsScreenID = (caseData.getCaseRole().equals("CP")) ? "CP_HEALTH_INSURANCE_DETAILS" : "NCP_HEALTH_INSURANCE_DETAILS";
		return new HealthInsuranceAdapter(items, detailsScreenID);
	}

	@Override
	protected boolean isDataLoaded() {
		return CSESharedPreferences.getInstance().isHealthInsuranceLoaded(caseData.getCaseID());
	}

	@Override
	protected void loadData(boolean withUserFeedback) {
		CSEDataAccessUtil.getInstance().loadHealthInsurance(requireContext(), caseData.getCaseID(), withUserFeedback, getProgressBar());
	}

	@Override
	protected String getDataLoadedBroadcastAction() {
		// Suffixing the case ID gives each case its own broadcast action, so a load for one case
		// is not taken for another.
		return "healthInsuranceLoaded" + caseData.getCaseID();
	}

	@Override
	protected String getInformationalKey() {
		// This key matches the one HealthInsuranceLoader writes the informational text under:
		// "healthInsuranceInformational" plus the case ID.
		return "healthInsuranceInformational" + caseData.getCaseID();
	}

	@Override
	protected String getOnlineEmptyText() {
		return getString(R.string.health_insurance_empty);
	}
}
