package com.lanbedex.citizenframeworklib.cases;

import android.os.Bundle;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The list of the user's cases. The rows come from the case menu resolver of the app, and a click
 * opens the case details.
 */
public class CasesListFragment extends BaseCasesListFragment<CaseAdapter, CaseRow>
        implements CaseAdapter.CaseClickListener {

    @Inject
    CitizenSharedPreferences citizenSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields stay null until this runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected String getScreenID() {
        return caseMenuResolver.casesListScreenID();
    }

    @Override
    public List<CaseRow> getDataListToDisplay() {
        return caseMenuResolver.parseCaseListRows(citizenDataAccess.listCases());
    }

    /**
     * The status icons are shown only when the configuration enables them; each status of the
     * stored cases gets its "case_status_<status>" drawable.
     */
    @Override
    public CaseAdapter initAdapter() {
        List<String> statuses = new ArrayList<>();
        for (CaseData caseData : citizenDataAccess.listCases()) {
            String status = caseData.getCaseStatus();
            if (status != null && !statuses.contains(status)) {
                statuses.add(status);
            }
        }
        CaseStatusIconResolver iconResolver = new CaseStatusIconResolver(requireContext(),
                citizenSharedPreferences.showCaseStatusIcon(), statuses);
        return new CaseAdapter(getActivity(), this, iconResolver);
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.LIST;
    }

    @Override
    public void onCaseClick(CaseData caseInfo) {
        CaseDetailsActivity.launchActivity(requireContext(), caseInfo);
    }

    @Override
    public boolean isClickable(CaseData caseInfo) {
        return true;
    }
}
