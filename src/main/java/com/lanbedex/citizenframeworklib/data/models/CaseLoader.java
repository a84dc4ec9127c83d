/*
 * Each load method sets up a CitizenServerRequestUtil with its own ServerResponse callback, sends
 * one request, and the callback parses the JSON and writes the result through CitizenDataAccess.
 * Loading the cases list and loading case details re-initialize the shared injected request util,
 * while client cases and clients use the instance returned by newCitizenServerRequestUtilInstance.
 * The cases list, clients and case details callbacks move parsing onto DMExecutors' IO thread; the
 * client cases callback parses on the thread that delivers the response. parseCaseData is shared
 * by the case parsers: Gson maps the fields, then raw custom data, actions and enrolment progress
 * are attached.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.progressgrouplib.data.ProgressGroupLoader;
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
 * Loads the case list, client cases and single case details. Each result is saved under screenId.
 * The user's clients and their groups are loaded from the client cases answer.
 */
public class CaseLoader {
    private static final String TAG = "CaseLoader";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    /**
     * Both injected fields are set by the constructor, so they are ready before any load method
     * runs.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    CitizenServerRequestUtil serverRequestUtil;
    private final Context context;
    private final ProgressBar progressBar;
    /**
     * Passed to every saveCases call; single case, client and group saves do not use it.
     */
    private final String screenId;

    public CaseLoader(Context context, ProgressBar progressBar, String screenId) {
        this.context = context;
        this.progressBar = progressBar;
        this.screenId = screenId;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }


    // Cases list
    private final ServerResponse casesListServerResponse = result -> DMExecutors.ioThread(() -> parseCasesListServerResponse(result.getJsonResponse()));
    void loadCases() {
        // Re-initializes the shared injected instance with the cases callback before sending.
        serverRequestUtil.init(context, casesListServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendCasesRequest();
    }

    /**
     * Stores the informational text under "cases" and saves the list with the flag true; a null
     * response or one without "data" saves null with the flag false.
     */
    private void parseCasesListServerResponse(JSONObject jsonResponse) {
        if (jsonResponse != null && jsonResponse.has("data")) {
            List<CaseData> caseDataList = parseJSONForCases(jsonResponse);
            String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setInformationalFor("cases", informationalText);
            citizenDataAccess.saveCases(caseDataList, true, screenId);
        }
        else {
            citizenDataAccess.saveCases(null, false, screenId);
        }
    }

    private List<CaseData> parseJSONForCases(JSONObject jsonResponse) {
        List<CaseData> caseDataList = new ArrayList<>();
        try {
            JSONArray jsonData = jsonResponse.getJSONArray("data");
            // Plain Gson without the exclusion strategy; entries are marked as not having their
            // details loaded.
            Gson gson = new Gson();

            for (int i = 0; i < jsonData.length(); i ++) {
                JSONObject caseJson = jsonData.getJSONObject(i);
                try {
                    CaseData caseData = parseCaseData(gson, caseJson, false);
                    caseDataList.add(caseData);
                } catch (JsonSyntaxException exception) {
                    LogUtil.error(TAG, "Error converting json to value object '" + caseJson.toString() + "'.", exception);
                    // One malformed entry aborts the whole list, and the RuntimeException is
                    // thrown on the IO thread.
                    throw new RuntimeException(exception);
                }
            }
        } catch (JSONException exception) {
            LogUtil.error(TAG, "Error parsing json response...", exception);
            throw new RuntimeException(exception);
        }

        return caseDataList;
    }

    /**
     * isCaseDetailsLoaded records whether this JSON came from a full details answer. Empty or
     * missing arrays leave whatever Gson mapped in place; non-empty ones are stored as raw JSON
     * strings.
     */
    private CaseData parseCaseData(Gson gson, JSONObject caseJson, boolean isCaseDetailsLoaded) throws JSONException {
        CaseData caseData = gson.fromJson(caseJson.toString(/* indentSpaces*/2), CaseData.class);
        caseData.setDetailsLoaded(isCaseDetailsLoaded);

        // "caseCustomData" wins when present, so an entry with both "caseCustomData" and
        // "customData" stores the former.
        String customDataKey = caseJson.has("caseCustomData") ? "caseCustomData" : "customData";
        JSONArray customDataArray = caseJson.optJSONArray(customDataKey);
        if (customDataArray != null && customDataArray.length() > 0) {
            caseData.setCustomData(customDataArray.toString());
        }

        JSONArray actionsArray = caseJson.optJSONArray("actions");
        if (actionsArray != null && actionsArray.length() > 0) {
            caseData.setActions(actionsArray.toString());
        }

        JSONObject erpJson = caseJson.optJSONObject("enrolmentProgress");
        if (erpJson != null) {
            // The enrolment progress object is handed to ProgressGroupLoader, and the value it
            // returns is stored on the case.
            caseData.setEnrolmentProgress(ProgressGroupLoader.INSTANCE.saveTrackedProgress(erpJson));
        }

        return caseData;
    }

    // Client cases
    private final ServerResponse clientCasesServerResponse = this::parseClientCasesList;
    void loadClientCases() {
        // Initializes the instance returned by newCitizenServerRequestUtilInstance rather than the
        // injected one.
        CitizenServerRequestUtil serverRequestUtil = this.serverRequestUtil.newCitizenServerRequestUtilInstance();
        serverRequestUtil.init(context, clientCasesServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendClientCasesRequest();
    }

    /**
     * Requires a successful result with a "cases" array, and marks each case as having its details
     * loaded. A JSONException anywhere saves null with the flag false; a JsonSyntaxException from
     * Gson is not caught here.
     */
    private void parseClientCasesList(HTTPResult result) {
        JSONObject jsonResponse = result.getJsonResponse();
        if (result.isSuccess() && jsonResponse != null && jsonResponse.has("cases")) {
            try {
                // The exclusion strategy is used here, unlike the cases list parser.
                Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(new DMExclusionStrategy()).addSerializationExclusionStrategy(new DMExclusionStrategy()).create();
                List<CaseData> caseDataList = new ArrayList<>();
                JSONArray clientCaseArray = jsonResponse.getJSONArray("cases");
                for (int i = 0; i < clientCaseArray.length(); i ++) {
                    JSONObject caseJson = clientCaseArray.getJSONObject(i);
                    CaseData caseData = parseCaseData(gson, caseJson, true);
                    caseDataList.add(caseData);
                }

                String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
                CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
                citizenSharedPreferences.setInformationalFor("cases", informationalText);
                citizenDataAccess.saveCases(caseDataList, true, screenId);
            } catch (JSONException e) {
                citizenDataAccess.saveCases(null, false, screenId);
            }
        } else {
            citizenDataAccess.saveCases(null, false, screenId);
        }
    }

    // Clients and their groups
    private final ServerResponse clientsServerResponse = result -> DMExecutors.ioThread(() -> parseClients(result));

    /**
     * Sends the same client cases request as loadClientCases, but its callback reads the "clients"
     * and "groups" arrays instead.
     */
    void loadClients() {
        CitizenServerRequestUtil serverRequestUtil = this.serverRequestUtil.newCitizenServerRequestUtilInstance();
        serverRequestUtil.init(context, clientsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendClientCasesRequest();
    }

    /**
     * Each client and group is given its place in the answer as its display order.
     */
    private void parseClients(HTTPResult result) {
        JSONObject jsonResponse = result.getJsonResponse();
        // Only "clients" is checked; a missing "groups" array makes getJSONArray throw, which
        // lands in the catch before saveClients runs, so no clients are saved either.
        if (result.isSuccess() && jsonResponse != null && jsonResponse.has("clients")) {
            try {
                Gson gson = new Gson();
                List<ClientData> clients = new ArrayList<>();
                JSONArray clientArray = jsonResponse.getJSONArray("clients");
                for (int i = 0; i < clientArray.length(); i ++) {
                    ClientData client = gson.fromJson(clientArray.getJSONObject(i).toString(), ClientData.class);
                    // The index in the answer becomes the display order: the third client gets 2.
                    client.setDisplayOrder(i);
                    clients.add(client);
                }
                List<ClientGroupData> groups = new ArrayList<>();
                JSONArray groupArray = jsonResponse.getJSONArray("groups");
                for (int i = 0; i < groupArray.length(); i ++) {
                    ClientGroupData group = gson.fromJson(groupArray.getJSONObject(i).toString(), ClientGroupData.class);
                    group.setDisplayOrder(i);
                    groups.add(group);
                }
                // Clients are saved before groups, and only the group save carries the success
                // flag.
                citizenDataAccess.saveClients(clients);
                citizenDataAccess.saveClientGroups(groups, true);
            } catch (JSONException | JsonSyntaxException e) {
                citizenDataAccess.saveClientGroups(null, false);
            }
        } else {
            citizenDataAccess.saveClientGroups(null, false);
        }
    }

    // Case details
    private final ServerResponse caseDetailsServerResponse = result -> DMExecutors.ioThread(() -> parseCaseDetails(result));

    void loadCaseDetails(String caseId) {
        serverRequestUtil.init(context, caseDetailsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendCaseDetailsRequest(caseId);
    }

    private void parseCaseDetails(HTTPResult result) {
        try {
            if (result == null || !result.isSuccess()) {
                // A null result or a user error passes no message; any other failure passes the
                // result's error message on to saveCase.
                String userFacingError = result == null || result.isUserError() ? null : result.getErrorMessage();
                citizenDataAccess.saveCase(null, false, true, userFacingError);
            } else {
                JSONObject jsonResponse = result.getJsonResponse();
                if (jsonResponse == null) {
                    // A successful result without JSON still saves a failure with no message.
                    citizenDataAccess.saveCase(null, false, true, null);
                    return;
                }
                // A missing "data" object throws a JSONException, which becomes a RuntimeException
                // on the IO thread.
                JSONObject caseJson = jsonResponse.getJSONObject("data");
                Gson gson = new Gson();
                CaseData caseData = parseCaseData(gson, caseJson, true);

                String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
                CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
                // The informational text is stored per case: case ID "42" uses the key
                // "caseInfo42".
                citizenSharedPreferences.setInformationalFor("caseInfo" + caseData.getCaseID(), informationalText);
                citizenDataAccess.saveCase(caseData, true, true, null);
            }
        } catch (JSONException exception) {
            LogUtil.error(TAG, "Error parsing json response...", exception);
            throw new RuntimeException(exception);
        }

    }
}
