/*
 * Sends an EmergencyCase's creation, change or removal to the server, each as one synchronous
 * request on the shared server request util. Creation and change send the whole case as the field
 * map built by toFieldMap. Creation reads the new case's server ID from the "emergencyCaseID"
 * field of the response. Each send first calls init with the response handler for that case, then
 * makes the request, and no extra IDs are stored with a queued request.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.EmergencyCase;
import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateEmergencyCase;
import com.lanbedex.dm.framework.json.JSONDeleteEmergencyCase;
import com.lanbedex.dm.framework.json.JSONModifyEmergencyCase;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for {@link EmergencyCase}: creates, changes and deletes emergency cases on the
 * server.
 */
public final class EmergencyCaseUploadHandler extends BaseUploadHandler<EmergencyCase> {

    /**
     * The key under which the create response holds the new case's server ID; JSONObject.getString
     * throws JSONException if it is missing.
     */
    private static final String EMERGENCY_CASE_ID = "emergencyCaseID";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private static UploadHandler instance;

    public EmergencyCaseUploadHandler() {
        super(EmergencyCaseDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new EmergencyCaseUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new EmergencyCaseUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(EmergencyCase emergencyCase, UploadAction action, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        // The extra-ID map is empty, so a later removal has only the case's server ID to work
        // with.
        queueUploadRequest(getInstance(), emergencyCase, action, handlerGroup, sharedPreferences, new HashMap<>());
    }

    @Override
    public String getName() {
        return "EmergencyCase";
    }

    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, EmergencyCase emergencyCase) {
        // Creation does not wait for any related server ID; it returns true as soon as the request
        // has been made.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, emergencyCase) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(EMERGENCY_CASE_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createEmergencyCase(new JSONCreateEmergencyCase(toFieldMap(emergencyCase)));
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, EmergencyCase emergencyCase, HashMap<String, String> modifiedFields) {
        // An empty ID means the case has no server ID yet; returning false skips the send.
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        // The full field map of the case is sent with its server ID, rather than only the entries
        // in modifiedFields.
        serverRequestUtil.modifyEmergencyCase(new JSONModifyEmergencyCase(objectID, toFieldMap(emergencyCase)));
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        // The delete request needs only the server ID, which it passes on as received.
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.deleteEmergencyCase(new JSONDeleteEmergencyCase(sorID));
    }
}
