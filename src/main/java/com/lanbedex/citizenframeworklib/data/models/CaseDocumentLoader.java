/*
 * Fetches the documents of one case from the server and stores them. loadCaseDocuments sends an
 * asynchronous request whose callback calls parseServerResponse with the same case ID. On a
 * response with a "data" array, the informational text goes to shared preferences, each array
 * entry is mapped to a CaseDocumentData by Gson, and the list is saved through CitizenDataAccess
 * for that case. Any other response saves a null list with a false flag. A malformed entry or
 * array throws a RuntimeException instead of saving anything.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseDocumentLoader {
    private static final String TAG = "CaseDocumentLoader";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    @Inject
    CitizenDataAccess citizenDataAccess;
    private final Context context;
    private final ProgressBar progressBar;

    /**
     * Injection runs in the constructor so citizenDataAccess is set before any response can
     * arrive.
     */
    public CaseDocumentLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    public void loadCaseDocuments(String caseId) {
        // The callback captures caseId, so the results are saved under the case that was
        // requested.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(context, result -> parseServerResponse(result.getJsonResponse(), caseId), progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendCaseDocumentsRequest(caseId);
    }

    public void parseServerResponse(JSONObject jsonResponse, String caseId) {
        if (jsonResponse != null && jsonResponse.has("data")) {
            // optString gives an empty string when the key is absent, so the stored text is
            // cleared rather than left stale.
            String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setInformationalFor("caseDocuments", informationalText);
            List<CaseDocumentData> caseDocumentDataList = parseJSONForDocuments(jsonResponse);
            citizenDataAccess.saveCaseDocuments(caseDocumentDataList, true, caseId);
        } else {
            citizenDataAccess.saveCaseDocuments(null, false, caseId);
        }
    }

    private List<CaseDocumentData> parseJSONForDocuments(JSONObject jsonResponse) {
        List<CaseDocumentData> caseDocumentDataList = new ArrayList<>();

        try {
            JSONArray jsonData = jsonResponse.getJSONArray("data");
            // The exclusion strategy is applied in both directions so Gson leaves
            // CaseDocumentData's DMExclude field alone.
            Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(new DMExclusionStrategy())
                    .addSerializationExclusionStrategy(new DMExclusionStrategy())
                    .create();

            for (int i = 0; i < jsonData.length(); i ++) {
                JSONObject jsonDocument = jsonData.getJSONObject(i);
                // The two-space indentation has no effect on Gson parsing; the same string also
                // appears in the error log.
                String jsonDocumentString = jsonDocument.toString(2);
                try {
                    CaseDocumentData caseDocumentData = gson.fromJson(jsonDocumentString, CaseDocumentData.class);
                    caseDocumentDataList.add(caseDocumentData);
                } catch (JsonSyntaxException exception) {
                    LogUtil.error(TAG, "Error converting json to value object '" + jsonDocumentString + "'.", exception);
                    // One bad entry aborts the whole list, so nothing is saved for the case.
                    throw new RuntimeException(exception);
                }
            }
        } catch (JSONException exception) {
            LogUtil.error(TAG, "Error parsing json response...", exception);
            throw new RuntimeException(exception);
        }

        return caseDocumentDataList;
    }

}
