/*
 * Turns queued upload requests for an attachment's flag into server calls that create, update and
 * delete it. createUploadRequest records the attachment's server ID in the request's additional
 * IDs under one key, and the perform methods read it back from there because every flag request
 * must name its attachment. Each perform method first calls init on the shared serverRequestUtil
 * with a response handler and synchronous mode, then issues the matching request. Create and
 * update return false without sending when a needed server ID is blank, and on creation the flag's
 * server ID is read from the mediaFileFlagID field of the reply.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.MediaFileFlag;
import com.lanbedex.dm.framework.db.MediaFileFlagDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileFlagRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for the {@link MediaFileFlag} of an attachment: adds, changes and removes it on the
 * server. The server ID of the attachment travels with each request, so a removal can still be
 * sent after the flag is deleted on the device.
 */
public final class MediaFileFlagUploadHandler extends BaseUploadHandler<MediaFileFlag> {

    /**
     * Key in the additional-IDs map under which the attachment's server ID is stored at queue time
     * and read at send time.
     */
    private static final String ATTACHMENT_HEADER_ID = "attachmentHeaderID";
    /**
     * Field of the create response that holds the new flag's server ID; getString throws
     * JSONException if the field is absent.
     */
    private static final String FLAG_ID = "mediaFileFlagID";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    public MediaFileFlagUploadHandler() {
        super(MediaFileFlagDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new MediaFileFlagUploadHandler();
    }

    /**
     * Creates the handler lazily on first use; init replaces any existing instance with a new one.
     */
    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new MediaFileFlagUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(MediaFileFlag mediaFileFlag, String attachmentSORID, UploadAction action,
                                           UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences) {
        HashMap<String, String> additionalIDs = new HashMap<>();
        // The attachment ID is stored exactly as passed now; a null or empty value here makes a
        // later create or update return false.
        additionalIDs.put(ATTACHMENT_HEADER_ID, attachmentSORID);
        queueUploadRequest(getInstance(), mediaFileFlag, action, handlerGroup, sharedPreferences, additionalIDs);
    }

    @Override
    public String getName() {
        return "MediaFileFlag";
    }

    /**
     * Returns false while the attachment has no server ID.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, MediaFileFlag mediaFileFlag) {
        // The map itself may be null, so it is checked before the lookup: {attachmentHeaderID=A7}
        // yields A7, while a null map or a missing key yields null and the create returns false.
        String attachmentHeaderID = uploadRequest.getAdditionalIDs() == null ? null : uploadRequest.getAdditionalIDs().get(ATTACHMENT_HEADER_ID);
        if (StringUtil.isNullOrEmpty(attachmentHeaderID)) {
            return false;
        }
        // Configures the shared request helper with this response handler and synchronous mode
        // before the create call that follows.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, mediaFileFlag) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(FLAG_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createMediaFileFlag(new JSONCreateMediaFileFlagRequest(attachmentHeaderID, toFieldMap(mediaFileFlag)));
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, MediaFileFlag mediaFileFlag, HashMap<String, String> additionalIDs) {
        // Here the map argument supplies the attachment ID rather than modified fields; both the
        // flag's server ID and the attachment ID must be non-empty, or nothing is sent.
        String attachmentHeaderID = additionalIDs.get(ATTACHMENT_HEADER_ID);
        if (StringUtil.isNullOrEmpty(objectID) || StringUtil.isNullOrEmpty(attachmentHeaderID)) {
            return false;
        }
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateMediaFileFlag(new JSONUpdateMediaFileFlagRequest(attachmentHeaderID, objectID, toFieldMap(mediaFileFlag)));
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> additionalIDs) {
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        // As in update, failOnError is keyed by the flag's server ID, and the attachment ID is
        // read straight from the map.
        serverRequestUtil.deleteMediaFileFlag(new JSONDeleteMediaFileFlagRequest(additionalIDs.get(ATTACHMENT_HEADER_ID), sorID));
    }
}
