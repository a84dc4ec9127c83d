/*
 * Turns server JSON into stored EmergencyCase rows. parseEmergencyCasesResponse inserts every
 * entry of a response's "emergencyCases" array. loadEmergencyCaseDetails either hands back the
 * given case straight away or, when its details are missing and the device is online, requests
 * them asynchronously. The detailsLoadedResponse callback then saves the case with its clients,
 * notes, assessments, forms, document headers and media in one transaction and reports through the
 * listener that the latest call stored.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;

import java.sql.SQLException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyCaseLoader {


    private static final String EMERGENCY_CASE_HEADERS = "emergencyCases";

    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Both fields are set on each loadEmergencyCaseDetails call and read later by the callback, so
     * a response uses the listener and context of the most recent call.
     */
    private EmergencyCaseLoadedListener listener;
    private Context context;

    public EmergencyCaseLoader() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Parses the emergency cases of the response and inserts them.
     *
     * @throws JSONException
     * @throws SQLException
     */
    public void parseEmergencyCasesResponse(JSONObject jsonObject) throws JSONException, SQLException {
        // A null object or one without the key inserts nothing; each array element is mapped by
        // Gson and inserted without any lookup of an existing row.
        if (jsonObject != null && jsonObject.has(EMERGENCY_CASE_HEADERS)) {

            Gson gson = new Gson();

            JSONArray emergencyCasesJsonArray = jsonObject.getJSONArray(EMERGENCY_CASE_HEADERS);

            EmergencyCaseDao emergencyCaseDao = EmergencyCaseDao.getInstance();

            for (int i = 0; i < emergencyCasesJsonArray.length(); i++) {
                // Create JSONObjects out of emergencyCases
                JSONObject emergencyCase = emergencyCasesJsonArray.getJSONObject(i);
                EmergencyCase ec = gson.fromJson(emergencyCase.toString(), EmergencyCase.class);
                emergencyCaseDao.insert(ec);
            }
        }
    }

    /**
     * The fields are assigned before any request starts so the asynchronous callback can reach
     * them.
     */
    public void loadEmergencyCaseDetails(Context ctx, EmergencyCase emergencyCase, EmergencyCaseLoadedListener loadedListener) {
        context = ctx;
        listener = loadedListener;
        // When details are already loaded or the device is offline, the listener is called
        // synchronously with the unchanged case and no request is made.
        if (!emergencyCase.isDetailsLoaded() && ConnectionUtil.getInstance().isOnline()) {
            serverRequestUtil.init(ctx, detailsLoadedResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            JSONReadEmergencyCaseDetailsRequest request = new JSONReadEmergencyCaseDetailsRequest(emergencyCase.getSORID());
            serverRequestUtil.loadEmergencyCaseDetails(request);
        } else {
            listener.loaded(emergencyCase);
        }
    }

    /**
     * Success maps the whole response body onto JSONEmergencyCaseDetails; any other result,
     * including null, is reported through onError.
     */
    private final ServerResponse detailsLoadedResponse = result -> {
        if (result != null && result.isSuccess()) {
            JSONObject json = result.getJsonResponse();
            Gson gson = new Gson();
            JSONEmergencyCaseDetails emergencyCaseDetails = gson.fromJson(json.toString(), JSONEmergencyCaseDetails.class);

            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    EmergencyCaseDao emergencyCaseDao = EmergencyCaseDao.getInstance();

                    final String id = emergencyCaseDetails.getEmergencyCaseID();
                    EmergencyCase emergencyCase = emergencyCaseDao.readAtMostOneBySORID(id);
                    // The case is matched by its SOR ID, so a repeat response updates the stored
                    // row instead of adding a second one.
                    boolean isNewEmergencyCase = emergencyCase == null;

                    if (isNewEmergencyCase) {
                        emergencyCase = new EmergencyCase();
                    }
                    emergencyCase.setSORID(id);
                    emergencyCase.setReference(emergencyCaseDetails.getReference());
                    emergencyCase.setCreatedDateTime(emergencyCaseDetails.getCreatedDateTime());
                    emergencyCase.setStatus(emergencyCaseDetails.getStatus());
                    emergencyCase.setCaseSORID(emergencyCaseDetails.getTransferCaseID());
                    emergencyCase.setCaseReference(emergencyCaseDetails.getTransferCaseReference());
                    emergencyCase.setExternalFormData(emergencyCaseDetails.getExternalFormData());
                    // Marking details as loaded makes later loadEmergencyCaseDetails calls return
                    // the stored case without another request.
                    emergencyCase.setDetailsLoaded(true);

                    // The child records are linked to the case object before the case itself is
                    // inserted or updated, all inside the same transaction work.
                    ClientLoader.insertClientsAndLinks(context, emergencyCaseDetails.getMembers(), emergencyCase, true, sharedPreferences);
                    NotesLoader.insertNotes(context, fileCacheUtil, emergencyCaseDetails.getNotes(), emergencyCase);
                    FormLoader.insertAssessments(fileCacheUtil, emergencyCaseDetails.getAssessments(), emergencyCase);
                    FormLoader.insertForms(fileCacheUtil, emergencyCaseDetails.getForms(), emergencyCase);
                    DocumentsLoader.insertDocuments(emergencyCaseDetails.getDocumentHeaders(), emergencyCase);
                    MediaFileLoader.insertMediaFiles(context, fileCacheUtil, emergencyCase, emergencyCaseDetails.getAttachmentHeaders());

                    if (isNewEmergencyCase) {
                        emergencyCaseDao.insert(emergencyCase);
                    } else {
                        emergencyCaseDao.update(emergencyCase);
                    }
                    // The listener runs inside the transaction work, after the case is saved.
                    listener.loaded(emergencyCase);
                }
            });
        } else {
            // Example: a null result or a user error gives onError(null), while any other failure
            // passes the server's error message.
            String error = result == null || result.isUserError() ? null : result.getErrorMessage();
            listener.onError(error);
        }
    };


    /**
     * Receives either the case, once it has details or needs none, or an error text that may be
     * null.
     */
    public interface EmergencyCaseLoadedListener {

        void loaded(EmergencyCase emergencyCase);

        void onError(String error);
    }
}
