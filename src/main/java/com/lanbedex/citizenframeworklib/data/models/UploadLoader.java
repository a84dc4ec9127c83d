/*
 * Fetches the upload list and the upload configuration from the server and stores the results.
 * loadUploads sends the list request with uploadListServerResponse as its handler. The parse step
 * saves informational text and the uploads-button flag to shared preferences, and saves the parsed
 * uploads through citizenDataAccess, carrying over local download state for documents already
 * stored. loadUploadConfiguration either reports a cached configuration at once or requests it,
 * then saves config, document types, categories and case data before marking it loaded. Each
 * configuration outcome is announced both as a local broadcast and on a static LiveData shared by
 * all instances.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.uploads.DocumentCategoryLoader;
import com.lanbedex.citizenframeworklib.uploads.DocumentTypeLoader;
import com.lanbedex.citizenframeworklib.uploads.UploadConfigLoadedResult;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLoader {

    private static final String TAG = "UploadLoader";
    private static final String INFORMATIONAL_MESSAGE = "informationalText";
    public static final String SHOW_ERROR = "SHOW_ERROR";
    /**
     * Static, so one observer sees results posted by any UploadLoader instance.
     */
    private static final SingleLiveEvent<UploadConfigLoadedResult> uploadConfigLoadedLiveData = new SingleLiveEvent<>();

    private final Context context;
    private final ProgressBar progressBar;
    @Inject CitizenDataAccess citizenDataAccess;
    @Inject CitizenServerRequestUtil serverRequestUtil;

    /**
     * On success the parser gets showError as the inverse of the user-error flag, which only
     * matters if the JSON body is null; on failure the user-error flag itself becomes showError.
     */
    private final ServerResponse uploadConfigServerResponse = genericResult -> {
        boolean userError = genericResult.isUserError();
        if (genericResult.isSuccess()) {
            parseUploadConfigServerResponse(genericResult.getJsonResponse(), !userError);
        } else {
            broadcastConfigLoaded(false, userError);
        }
    };

    public static LiveData<UploadConfigLoadedResult> getUploadConfigLoadedLiveData() {
        return uploadConfigLoadedLiveData;
    }

    /**
     * Loads the list of uploads from the server.
     */
    public void loadUploads() {
        // A new request helper per call, obtained from the injected one, so each load is bound to
        // its own handler and progress bar.
        CitizenServerRequestUtil requestUtil = this.serverRequestUtil.newCitizenServerRequestUtilInstance();
        requestUtil.init(context, this.uploadListServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.sendUploadsRequest();
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before injection,
     * but it only reaches citizenDataAccess once a response arrives.
     */
    private final ServerResponse uploadListServerResponse = genericResult -> parseUploadListServerResponse(genericResult.getJsonResponse());

    public UploadLoader(final Context context, final ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Must run before loadUploads or any parse method, because they use the injected
        // serverRequestUtil and citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    public void loadUploadConfiguration() {
        // A configuration already marked loaded is reported as success without a network request;
        // the flag is set only at the end of a full parse.
        if (new CitizenSharedPreferences(context).isUploadConfigLoaded()) {
            broadcastConfigLoaded(true, false);
            return;
        }

        CitizenServerRequestUtil mRequestUtil = new CitizenServerRequestUtil(context,
                uploadConfigServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        mRequestUtil.sendGetUploadConfigRequest();
    }

    public void parseUploadListServerResponse(JSONObject jsonResponse) {
        // A response without a data key is treated as no list, and saveUploads gets null with
        // false.
        if (jsonResponse != null && jsonResponse.has("data")) {
            // optString yields an empty string for a missing key, and that is stored as is.
            String informationalText = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            boolean disableFAB = jsonResponse.optBoolean("disableUploadsForUser", false);
            CitizenSharedPreferences prefs = new CitizenSharedPreferences(context);
            prefs.setInformationalFor("uploads", informationalText);
            prefs.setDisableUploadsScreenFab(disableFAB);

            List<UploadData> uploads = parseJSONForUploads(jsonResponse);
            // parseJSONForUploads returns null only for a null response, which the check above
            // already excludes; bad JSON throws instead.
            if (uploads != null) {
                citizenDataAccess.saveUploads(uploads, true);
            }
        } else {
            citizenDataAccess.saveUploads(null, false);
        }
    }

    public void parseUploadConfigServerResponse(JSONObject jsonResponse, boolean showError) {
        CitizenSharedPreferences mSharedPrefs = new CitizenSharedPreferences(context);
        if (jsonResponse != null) {
            try {
                // config and documentTypes are required and throw JSONException if absent, while
                // documentCategories is optional.
                JSONObject uploadConfig = jsonResponse.getJSONObject("config");
                mSharedPrefs.saveUploadsConfig(uploadConfig);

                JSONArray documentTypes = jsonResponse.getJSONArray("documentTypes");
                new DocumentTypeLoader().saveDocumentTypes(documentTypes);

                DocumentCategoryLoader categoryLoader = new DocumentCategoryLoader(true);
                JSONArray categories = jsonResponse.optJSONArray("documentCategories");
                if (categories != null) {
                    categoryLoader.saveDocumentCategories(categories);
                }
                mSharedPrefs.saveUploadCasesAndApplications(jsonResponse);

                // Set only after every part is saved, so a parse failure leaves the flag false and
                // the next call requests the configuration again.
                mSharedPrefs.setUploadConfigurationLoaded(true);
                broadcastConfigLoaded(true, false);
            } catch (JSONException e) {
                // A malformed configuration fails with an exception instead of broadcasting a
                // failure.
                throw new RuntimeException("Error parsing upload config", e);
            }
        } else {
            broadcastConfigLoaded(false, showError);
        }
    }

    private void broadcastConfigLoaded(boolean isLoaded, boolean showError) {
        Intent uploadConfigLoadedIntent = new Intent("uploadConfigLoaded");
        uploadConfigLoadedIntent.putExtra("success", isLoaded);
        uploadConfigLoadedIntent.putExtra(SHOW_ERROR, showError);
        LocalBroadcastManager.getInstance(context).sendBroadcast(uploadConfigLoadedIntent);

        // postValue lets this run on a background thread; observers receive the value on the main
        // thread.
        uploadConfigLoadedLiveData.postValue(new UploadConfigLoadedResult(isLoaded, showError));
    }

    /**
     * Parses the upload data from an upload/list call response.
     *
     * @param jsonResponse the server response
     *
     * @return the list of uploads, or null if there is no response
     */
    private List<UploadData> parseJSONForUploads(JSONObject jsonResponse) {
        if (jsonResponse == null) {
            return null;
        }

        List<UploadData> uploads = new ArrayList<>();

        try {
            // A missing or non-array data value throws JSONException, which is rethrown below as a
            // RuntimeException.
            JSONArray list = jsonResponse.getJSONArray("data");

            // The exclusion strategy skips DMExclude fields, so clients and customData are read
            // from the tree by hand below.
            Gson gson = new GsonBuilder()
                    .addDeserializationExclusionStrategy(new DMExclusionStrategy())
                    .addSerializationExclusionStrategy(new DMExclusionStrategy())
                    .create();
            for (int i = 0; i < list.length(); i++) {
                JSONObject uploadJsonTree = list.getJSONObject(i);

                // Indented JSON text of the single item, used both for Gson and for the error log.
                String json = uploadJsonTree.toString(2);
                UploadData upload;
                try {
                    upload = gson.fromJson(json, UploadData.class);

                    // get clients
                    JSONArray jsonClients = uploadJsonTree.optJSONArray("clients");
                    List<PersonInfo> clients = new ArrayList<>();
                    if (jsonClients != null) {
                        for (int j=0; j<jsonClients.length(); j++) {
                            JSONObject jsonClient = jsonClients.getJSONObject(j);
                            // Each client must have clientID, firstName and lastName; a missing
                            // one throws JSONException and aborts the whole list.
                            String id = jsonClient.getString("clientID");
                            String firstName = jsonClient.getString("firstName");
                            String lastName = jsonClient.getString("lastName");
                            // Every client from the server gets the fixed role CHILD and an empty
                            // final argument.
                            PersonInfo client = new PersonInfo(id, firstName, lastName, "CHILD", "");
                            clients.add(client);
                        }
                    }
                    upload.setClients(clients);

                    // get custom data
                    JSONArray jsonCustomData = uploadJsonTree.optJSONArray("customData");
                    Map<String, String> customData = new HashMap<>();
                    if (jsonCustomData != null) {
                        for (int k=0; k<jsonCustomData.length(); k++) {
                            JSONObject jsonCustom = jsonCustomData.getJSONObject(k);
                            // Values of any JSON type are stored as text, so 3 becomes "3"; a
                            // repeated fieldID keeps the last value.
                            customData.put(jsonCustom.getString("fieldID"), jsonCustom.get("value").toString());
                        }
                    }
                    upload.setCustomData(customData);
                } catch (JsonSyntaxException e) {
                    LogUtil.error(TAG, "Error converting json to value object '" + json + "'.", e);
                    throw new RuntimeException(e);
                }

                // Carries over the downloaded flag and local file name from the stored upload with
                // the same document ID, so refreshing the list keeps files already downloaded.
                String documentID = upload.getDocumentID();
                if (TextValidator.isNotNullOrEmpty(documentID)) {
                    UploadData dbUpload = citizenDataAccess.readUploadByDocumentID(documentID);
                    if (dbUpload != null) {
                        upload.setFileDownloaded(dbUpload.isFileDownloaded());
                        upload.setFileName(dbUpload.getFileName());
                    }
                }
                // Derives age from the client date of birth only when the server sent no age.
                upload.updateAge();
                uploads.add(upload);
            }

            return uploads;
        } catch (JSONException jsex) {
            LogUtil.error(TAG, "Error parsing json response...", jsex);
            throw new RuntimeException(jsex);
        }
    }
}
