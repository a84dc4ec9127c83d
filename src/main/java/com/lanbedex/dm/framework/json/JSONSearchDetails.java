package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.CaseSummary;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The full details of a person found by a person search: the person, as in the search results,
 * and the summaries of the cases the person is in.
 */
public class JSONSearchDetails extends JSONPerson {

    private List<CaseSummary> caseList;

    @Inject
    transient LanbedexSharedPreferences sharedPreferences;

    /**
     * Stores the case summaries, in place of those stored under the same server IDs, and records
     * their IDs, in the order sent, as the person's cases. A missing list leaves the person's
     * cases as they were.
     */
    public void insertCaseList(Context context, Person person) throws SQLException {
        if (caseList == null || person == null) {
            return;
        }
        CaseSummaryDao caseSummaryDao = CaseSummaryDao.getInstance();
        List<String> caseIds = new ArrayList<>();
        for (CaseSummary caseSummary : caseList) {
            CaseSummary stored = caseSummaryDao.readAtMostOneBySORID(caseSummary.getSORID());
            if (stored != null) {
                caseSummaryDao.physicalDelete(stored);
            }
            caseSummaryDao.insert(caseSummary);
            caseIds.add(caseSummary.getSORID());
        }
        person.setCaseIds(caseIds.toArray(new String[0]));
        PersonDao.getInstance().update(person);
    }
}
