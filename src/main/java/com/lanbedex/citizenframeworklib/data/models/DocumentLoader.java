/*
 * Requests the user's documents from the server and saves the parsed list through
 * CitizenDataAccess. loadDocuments builds a new asynchronous request helper whose callback passes
 * the reply's JSON to parseServerResponse. That method stores the informational text;
 * parseJSONForDocuments then records the last document time and turns each data entry into a
 * DocumentData with its age filled in. A reply without a data key saves a null list instead.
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
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for loading documents from server and storing it in database
 */
public class DocumentLoader {

    private static final String TAG = "DocumentLoader";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    @Inject
    CitizenDataAccess citizenDataAccess;

    private final ProgressBar progressBar;
    private final Context context;

    /**
     * Unlike the dashboard loader, this callback parses with no login check and does not move the
     * work to another thread.
     */
    private final ServerResponse serverResponse = result -> parseServerResponse(result.getJsonResponse());

    public DocumentLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    public void loadDocuments() {
        CitizenServerRequestUtil serverRequestUtil = new CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendDocumentRequest();
    }

    public void parseServerResponse(JSONObject replyObj) {
        if (replyObj != null && replyObj.has("data")) {

            // The informational text is stored before parsing, so it is kept even if a later entry
            // fails and the documents are never saved.
            String informationalText = replyObj.optString(INFORMATIONAL_MESSAGE);
            new CitizenSharedPreferences(context).setInformationalFor("documents", informationalText);

            List<DocumentData> documentDataList = parseJSONForDocuments(replyObj);
            citizenDataAccess.saveDocuments(documentDataList, true, false);
        } else {
            citizenDataAccess.saveDocuments(null, false, false);
        }
    }

    private List<DocumentData> parseJSONForDocuments(JSONObject replyObj) {
        List<DocumentData> documentDataList = new ArrayList<>();

        try {
            JSONArray data = replyObj.getJSONArray("data");

            // The null fallback means an absent key stores nothing, and an empty value is skipped
            // too, so the previously stored time stays.
            String lastDocumentDateTime = replyObj.optString("lastDocumentDateTime", null);

            if (!StringUtil.isNullOrEmpty(lastDocumentDateTime)) {
                CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
                citizenSharedPreferences.setLastDocumentDateTime(lastDocumentDateTime);
            }

            // DocumentData marks its injected citizenDataAccess field with
            // DMExclusionStrategy.DMExclude, and this strategy is given to Gson for both
            // directions.
            Gson gson = new GsonBuilder()
                    .addDeserializationExclusionStrategy(new DMExclusionStrategy())
                    .addSerializationExclusionStrategy(new DMExclusionStrategy())
                    .create();

            for (int i = 0; i < data.length(); i++) {
                JSONObject dataObj = data.getJSONObject(i);
                String dataObjString = dataObj.toString(2);
                DocumentData documentData;
                try {

                    // Gson uses the public no-arg constructor, so clientAge starts at -1 when the
                    // entry omits it; updateAge then computes it from clientDateOfBirth, while an
                    // entry with neither value keeps -1.
                    documentData = gson.fromJson(dataObjString, DocumentData.class);

                    // update age if needed
                    documentData.updateAge();

                    documentDataList.add(documentData);

                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + dataObjString + "'.", e);
                    // One bad entry aborts the whole list, so saveDocuments is not reached for
                    // this reply.
                    throw new RuntimeException(e);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }
        return documentDataList;
    }

}
