/*
 * Sends a DynamicScreenItem's creation, change or removal to the server, each as one synchronous
 * request on the shared server request util. createUploadRequest queues the request with a small
 * map holding the item's screen ID, related server ID and related type. performUploadRemove later
 * reads that map back by the same keys, so the removal does not need the item itself. Creation and
 * change need the related object's server ID. Creation takes the item's own new server ID from the
 * "dynamicScreenDataID" field of the response. Each send first calls init with the response
 * handler for that object, then makes the request.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONDeleteDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for {@link DynamicScreenItem}: creates, updates and deletes dynamic screen items
 * on the server.
 */
public final class DynamicScreenItemUploadHandler extends BaseUploadHandler<DynamicScreenItem> {

    /**
     * The key under which the server's create response holds the new item's server ID.
     */
    private static final String DYNAMIC_SCREEN_DATA_ID = "dynamicScreenDataID";
    /**
     * These three are keys of the additionalIDs map. createUploadRequest writes them and
     * performUploadRemove reads them back with the same constants, so changing a key on only one
     * side loses that value for removals.
     */
    private static final String RELATED_SCREEN_ID = "screenID";
    private static final String RELATED_ID = "relatedID";
    private static final String RELATED_TYPE = "relatedType";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    public DynamicScreenItemUploadHandler() {
        super(DynamicScreenItemDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new DynamicScreenItemUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new DynamicScreenItemUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of a created, changed or removed item. The item's screen and the server ID
     * of the object it belongs to travel with the request, so a removal can still be sent after
     * the item is deleted.
     */
    public static void createUploadRequest(DynamicScreenItem item, UploadAction action,
                                           UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences) {
        HashMap<String, String> additionalIDs = new HashMap<>();
        additionalIDs.put(RELATED_SCREEN_ID, item.getScreenID());
        additionalIDs.put(RELATED_ID, item.getSorRelatedID());
        // A null related type is stored as null instead of calling toString on it, so a later
        // delete request carries a null related type.
        additionalIDs.put(RELATED_TYPE, item.getRelatedType() == null ? null : item.getRelatedType().toString());
        queueUploadRequest(getInstance(), item, action, handlerGroup, sharedPreferences, additionalIDs);
    }

    @Override
    public String getName() {
        return "DynamicScreenItem";
    }

    /**
     * Returns false while the object the item belongs to has no server ID yet.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, DynamicScreenItem item) {
        // An item whose related object has no server ID yet returns false here, before any request
        // is built or sent.
        if (StringUtil.isNullOrEmpty(item.getSorRelatedID())) {
            return false;
        }
        JSONCreateDynamicScreenItemRequest request = new JSONCreateDynamicScreenItemRequest();
        request.setRelatedID(item.getSorRelatedID());
        request.setRelatedType(item.getRelatedType().toString());
        request.setScreenID(item.getScreenID());
        request.setData(item.getValues());

        // init must come before the create call. It makes the request run synchronously and sends
        // its response to the handler, which reads the new server ID for this upload request and
        // item.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, item) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                // JSONObject.getString throws JSONException when the key is missing or null, so a
                // response without the ID ends in that exception.
                return jsonResponse.getString(DYNAMIC_SCREEN_DATA_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.createDynamicScreenItem(request);
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, DynamicScreenItem item, HashMap<String, String> modifiedFields) {
        // An empty object ID means the item has no server ID yet; returning false skips the send.
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        // The update carries the item's current values and all of its IDs, rather than only the
        // entries in modifiedFields.
        JSONUpdateDynamicScreenItemRequest request = new JSONUpdateDynamicScreenItemRequest();
        request.setDynamicScreenDataID(objectID);
        request.setRelatedID(item.getSorRelatedID());
        request.setRelatedType(item.getRelatedType().toString());
        request.setScreenID(item.getScreenID());
        request.setData(item.getValues());

        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateDynamicScreenItem(request);
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> additionalIDs) {
        // Apart from the server ID, everything here comes from the map saved when the request was
        // queued. For example, a request queued with screen ID "S", related ID "R" and a null type
        // sends exactly those three values.
        JSONDeleteDynamicScreenItemRequest request = new JSONDeleteDynamicScreenItemRequest();
        request.setDynamicScreenDataID(sorID);
        request.setScreenID(additionalIDs.get(RELATED_SCREEN_ID));
        request.setRelatedID(additionalIDs.get(RELATED_ID));
        request.setRelatedType(additionalIDs.get(RELATED_TYPE));

        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.deleteDynamicScreenItem(request);
    }
}
