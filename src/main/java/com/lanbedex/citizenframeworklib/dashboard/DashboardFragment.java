package com.lanbedex.citizenframeworklib.dashboard;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DashboardRow;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

import java.util.List;

import javax.inject.Inject;

/**
 * The dashboard: one card per dashboard item the server listed (cases, applications, payments,
 * appointments, quick info, ...). The cards are reloaded when the "DashboardLoaded" broadcast
 * reports success.
 */
public class DashboardFragment extends BaseDMListFragment<DashBoardAdapter, DashboardRow> {
    public final static String INFORMATIONAL_KEY = "dashboard";

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields stay null until this runs.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected String getScreenID() {
        return "DASHBOARD";
    }

    @Override
    public void loadDataFromServer(boolean isRefresh) {
        // Only the first load shows a progress bar. A refresh passes null.
        ProgressBar progressBar = isRefresh ? null : getProgressBar();
        citizenDataAccess.loadDashBoardItems(isRefresh, progressBar);
    }

    @Override
    public List<DashboardRow> getDataListToDisplay() {
        return citizenDataAccess.listDashboardRows(requireContext());
    }

    @Override
    public DashBoardAdapter initAdapter() {
        return new DashBoardAdapter(getActivity());
    }

    @Override
    public String getBroadcastAction() {
        return "DashboardLoaded";
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.dashboard_empty_body);
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    public void handleOnResume() {
        // Cards whose data changed elsewhere (e.g. required documents) are reloaded on return.
        citizenDataAccess.resetDashboardIfRequired();
        if (isDataLoaded()) {
            loadList();
        }
    }

    @Override
    public String getName() {
        return "Dashboard";
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return false;
    }
}
