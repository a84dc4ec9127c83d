/*
 * Sends a client's phone number creations, changes and removals to the server as queued upload
 * requests. createUploadRequest puts the client's server ID into the request's additional IDs
 * under "clientID", and each perform method reads it back from there. Before every send, the
 * injected request util is set up with init and a response handler, then asked to send in
 * SYNCHRONOUS mode. On a create, the handler takes the new number's server ID from the response.
 * One shared handler lives in a static field, which init replaces and getInstance creates when it
 * is empty.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.db.PhoneNumberDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreatePhoneNumberRequest;
import com.lanbedex.dm.framework.json.JSONDeletePhoneRequest;
import com.lanbedex.dm.framework.json.JSONUpdatePhoneRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for a client's {@link PhoneNumber}: adds, changes and removes it on the server. The
 * server ID of the client travels with each request, so a removal can still be sent after the
 * phone number is deleted on the device.
 */
public final class PhoneNumberUploadHandler extends BaseUploadHandler<PhoneNumber> {

    /**
     * Key of the client's server ID in the request's additional IDs; createUploadRequest writes it
     * and every perform method reads it with the same key.
     */
    private static final String CLIENT_ID = "clientID";
    /**
     * Field of the create response that holds the server ID of the new phone number.
     */
    private static final String PHONE_NUMBER_ID = "phoneNumberID";

    /**
     * Set during construction; each perform method calls init on it again with its own response
     * handler before sending.
     */
    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    /**
     * Injection runs in the constructor, so the component must be ready before an instance is
     * made; until then serverRequestUtil is null.
     */
    public PhoneNumberUploadHandler() {
        super(PhoneNumberDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new PhoneNumberUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new PhoneNumberUploadHandler();
        }
        return instance;
    }

    /**
     * clientSORID may be null or empty; the request is still queued, and performUploadCreate then
     * returns false, so it waits for a retry.
     */
    public static void createUploadRequest(PhoneNumber phoneNumber, String clientSORID, UploadAction action,
                                           UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences) {
        HashMap<String, String> additionalIDs = new HashMap<>();
        additionalIDs.put(CLIENT_ID, clientSORID);
        queueUploadRequest(getInstance(), phoneNumber, action, handlerGroup, sharedPreferences, additionalIDs);
    }

    @Override
    public String getName() {
        return "PhoneNumber";
    }

    /**
     * Returns false while the client has no server ID.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, PhoneNumber phoneNumber) {
        // Stored requests may have no additional IDs map at all; that case is treated like a
        // missing client ID.
        String clientID = uploadRequest.getAdditionalIDs() == null ? null : uploadRequest.getAdditionalIDs().get(CLIENT_ID);
        if (StringUtil.isNullOrEmpty(clientID)) {
            // False means the request cannot be sent yet and is retried later, so nothing is sent
            // without the client's server ID.
            return false;
        }
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, phoneNumber) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                // getString throws JSONException when the response lacks phoneNumberID.
                return jsonResponse.getString(PHONE_NUMBER_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendCreateClientPhoneNumber(new JSONCreatePhoneNumberRequest(clientID, toFieldMap(phoneNumber)));
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, PhoneNumber phoneNumber, HashMap<String, String> additionalIDs) {
        String clientID = additionalIDs.get(CLIENT_ID);
        // A change needs both the phone number's server ID and the client's, so a change queued
        // before the create has given an ID waits and is retried.
        if (StringUtil.isNullOrEmpty(objectID) || StringUtil.isNullOrEmpty(clientID)) {
            return false;
        }
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendUpdateClientPhoneNumber(new JSONUpdatePhoneRequest(clientID, objectID, toFieldMap(phoneNumber)));
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> additionalIDs) {
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        // Only server IDs are sent, no local object, so this works after the phone number is gone
        // from the device.
        serverRequestUtil.sendDeleteClientPhoneNumber(new JSONDeletePhoneRequest(additionalIDs.get(CLIENT_ID), sorID));
    }
}
