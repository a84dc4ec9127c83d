package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.CaseSearchResult;
import com.lanbedex.dm.framework.db.CaseSearchResultDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores the results of a case search, replacing those of the previous search.
 */
public final class CaseSearchResultsLoader {

    private static final String TAG = "CaseSearchResultsLoader";

    private CaseSearchResultsLoader() {
    }

    /**
     * Each entry of the server's result array becomes a stored case search result, with the text
     * of its case type from the DMCaseType code table.
     */
    public static void parseSearchResults(Context context, final JSONArray results, LanbedexSharedPreferences sharedPreferences) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                CaseSearchResultDao dao = CaseSearchResultDao.getInstance();
                dao.deleteAll();
                Gson gson = new Gson();
                for (int i = 0; i < results.length(); i++) {
                    try {
                        CaseSearchResult result = gson.fromJson(results.getJSONObject(i).toString(), CaseSearchResult.class);
                        result.setLocalisedCaseType(CodeLookupCollection.getInstance().get("DMCaseType", result.getCaseType()).getValue());
                        dao.insert(result);
                    } catch (JSONException e) {
                        LogUtil.error(TAG, "Error parsing case search result " + i, e);
                    }
                }
            }
        });
    }
}
