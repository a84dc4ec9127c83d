/*
 * Person detail tab listing the cases attached to a Parcelable Person passed in arguments.
 * getAdapter and updateList both build rows from person.getCases inside a Transaction. They then
 * stamp each row's order from its position in person.getCaseIds before handing the rows to
 * PersonCaseTabAdapter. Tapping a case requires a connection. The case summary is read from
 * CaseSummaryDao, and the main content navigates to a ViewCaseSummaryFragment.
 */
package com.lanbedex.dm.framework.casesummaries;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonCasesTabFragment extends BaseDetailTabListFragment {

    private static final String PERSON = "person";
    private Person person;
    private PersonCaseTabAdapter caseTabAdapter;
    /**
     * Offline taps show a toast and never start navigation.
     */
    private final PersonCaseTabAdapter.OnCaseClickListener onCaseClickListener = caseSummaryRow -> {
        if (!ConnectionUtil.getInstance().isOnline()) {
            Toast.makeText(getContext(), R.string.person_details_case_no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        loadCaseDetails(caseSummaryRow);
    };

    public static PersonCasesTabFragment newInstance(Person person,
                                                     JSONMenu jsonMenu) {
        PersonCasesTabFragment fragment = new PersonCasesTabFragment();
        Bundle args = new Bundle();

        args.putParcelable(PERSON, person);
        addMenuArguments(jsonMenu, args);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members are set before base-class
        // setup uses them.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onCreate(savedInstanceState);
        // person is assumed present. Later methods dereference it without a null check.
        person = requireArguments().getParcelable(PERSON);
    }

    @Override
    protected BaseDetailAdapter<CaseSummaryRow> getAdapter() {
        // The list is built once here. caseTabAdapter is also kept so updateList can add to it
        // later.
        final List<CaseSummaryRow> caseSummaryRows = getCases();
        sortCases(caseSummaryRows);
        caseTabAdapter = new PersonCaseTabAdapter(caseSummaryRows, onCaseClickListener);
        return caseTabAdapter;
    }

    @Override
    protected void updateList() {
        final List<CaseSummaryRow> caseSummaryRows = getCases();
        sortCases(caseSummaryRows);
        // This depends on getAdapter having run first, otherwise caseTabAdapter is null.
        caseTabAdapter.addAllItems(caseSummaryRows);
    }

    /**
     * Each row's order becomes the index of its id in caseIds. Rows with no matching id keep the
     * index assigned in getCases. For example, caseIds ["42", "17"] set row 42 to 0 and row 17 to
     * 1. If an id appears twice, the later index wins. The loop is nested, so the cost is caseIds
     * × rows.
     */
    private void sortCases(List<CaseSummaryRow> caseSummaryRows) {
        if (person.getCaseIds() != null) {
            final List<String> caseIds = person.getCaseIds();
            for (int i = 0; i < caseIds.size(); i++) {
                for (int j = 0; j < caseSummaryRows.size(); j++) {
                    final CaseSummaryRow caseSummaryRow = caseSummaryRows.get(j);
                    final String row = Long.toString(caseSummaryRow.getId());
                    if (row.equals(caseIds.get(i))) {
                        caseSummaryRow.setOrder(i);
                    }
                }
            }
        }
    }

    private List<CaseSummaryRow> getCases() {
        final Context context = getContext();
        // A detached or invalid context yields an empty list rather than touching resources.
        if (!ViewUtil.isValidContext(context)) {
            return new ArrayList<>();
        }
        return Transaction.get(new Transaction.Getter<List<CaseSummaryRow>>() {
            @Override
            public List<CaseSummaryRow> get() throws Exception {
                final List<CaseSummary> caseSummaries = person.getCases();
                final List<CaseSummaryRow> caseSummaryRows = new ArrayList<>();
                String status;
                Date statusDate;
                String statusDateStr;
                // The loop index i becomes each row's default order, which sortCases may later
                // override.
                for (int i = 0; i < caseSummaries.size(); i++) {
                    final CaseSummary caseSummary = caseSummaries.get(i);
                    statusDateStr = caseSummary.getStatusDate();
                    final String type = caseSummary.getLocalizedTypeString();

                    // With no status date, the status is just the localized status text.
                    if (StringUtil.isNullOrEmpty(statusDateStr)) {
                        status = caseSummary.getLocalizedStatusString();
                    } else {
                        statusDate = DateUtil.parseISODateString(statusDateStr);
                        statusDateStr = DateUtil.getSystemFormattedHumanReadableDate(context, statusDate);
                        // The status date is parsed from ISO and reformatted for the system
                        // locale. It is then combined with the status text. If the context became
                        // invalid meanwhile, the status is empty.
                        status = ViewUtil.isValidContext(context) ? context.getString(R.string.person_search_case_status, caseSummary.getLocalizedStatusString(), statusDateStr) : "";
                    }
                    caseSummaryRows.add(new CaseSummaryRow(caseSummary.getInternalID(), caseSummary.getReference(),
                            type, status, i));
                }
                return caseSummaryRows;
            }
        });
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.person_details_case_empty);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.cases_empty;
    }


    private void loadCaseDetails(final CaseSummaryRow caseObj) {
        final ProgressBar progressBar = getProgressBar();
        // A visible progress bar means a load is underway, so repeated taps do nothing.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // The full CaseSummary is re-read by id through the DAO inside a Transaction. The person's
        // SOR ID is passed along to the new fragment.
        ViewCaseSummaryFragment viewCaseFrag = ViewCaseSummaryFragment.newInstance(Transaction.get(new Transaction.Getter<CaseSummary>() {
            @Override
            public CaseSummary get() throws Exception {
                return CaseSummaryDao.getInstance().read(caseObj.getId());
            }
        }), person.getSORID());

        FragmentNavigator.Companion.getInstance().navigateMainContent(new NavigationEvent(viewCaseFrag, NavigationAnimation.Companion.createHorizontalSlideIn(), true));
    }

    @Override
    protected boolean isDetailsLoaded() {
        // Case data comes from the Person argument itself, so the details count as loaded from the
        // start.
        return true;
    }
}
