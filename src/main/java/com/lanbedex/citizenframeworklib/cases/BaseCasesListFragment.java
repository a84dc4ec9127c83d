/*
 * Supplies the case-specific settings for the generic data list fragment. Loading is handed to the
 * injected data access together with the fragment's progress bar, the list listens for the
 * "CaseLoaded" broadcast action, and an empty list shows a string resource. Subclasses choose the
 * adapter and the row type.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;

import javax.inject.Inject;

/** An abstract fragment to display a list of the user's cases loaded from the server. */
public abstract class BaseCasesListFragment<DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT>
        extends BaseDMListFragment<DM_ADAPTER, DATA_OBJECT> {
    public static final String INFORMATIONAL_KEY = "cases";

    @Inject protected CitizenDataAccess citizenDataAccess;
    @Inject protected CaseMenuResolver caseMenuResolver;

    @Override
    public String getName() {
        return "Cases";
    }

    @Override
    public void loadDataFromServer(boolean showIndicator) {
        // Only starts the load, passing the indicator flag and the progress bar it should drive.
        citizenDataAccess.loadCases(showIndicator, getProgressBar());
    }

    @Override
    public String getBroadcastAction() {
        // CaseDetailsActivity also listens for "CaseLoaded" after its own full case load.
        return "CaseLoaded";
    }

    @Override
    protected String getInformationalKey() {
        return INFORMATIONAL_KEY;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.cases_empty_body);
    }
}
