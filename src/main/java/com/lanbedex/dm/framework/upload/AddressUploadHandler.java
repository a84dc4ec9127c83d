/*
 * Queues and performs the upload of a client's address as one BaseUploadHandler.
 * createUploadRequest puts the client's server ID under the clientID key in the request's
 * additional IDs and queues the request on the shared handler. Each performUpload step reads that
 * ID back. It then sets up the injected server request util with a response handler in synchronous
 * mode and sends the matching JSON create, update or delete request. On a create, getSORID reads
 * the new address ID from the reply's addressID field for PostCreationServerResponse.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Address;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONCreateAddressRequest;
import com.lanbedex.dm.framework.json.JSONDeleteAddressRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAddressRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for a client's {@link Address}: adds, changes and removes it on the server. The
 * server ID of the client travels with each request, so a removal can still be sent after the
 * address is deleted on the device.
 */
public final class AddressUploadHandler extends BaseUploadHandler<Address> {

    /**
     * Key for the client's server ID in a request's additional IDs. The create, modify and remove
     * steps all read the ID back by this key.
     */
    private static final String CLIENT_ID = "clientID";
    /**
     * Field of the create reply that holds the new address's server ID.
     */
    private static final String ADDRESS_ID = "addressID";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Shared handler: init always replaces it with a new one, while getInstance creates it only if
     * none exists yet.
     */
    private static UploadHandler instance;

    public AddressUploadHandler() {
        super(AddressDao.getInstance());
        // Injection runs after the super constructor, so serverRequestUtil and sharedPreferences
        // are still unset while that constructor runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new AddressUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new AddressUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(Address address, String clientSORID, UploadAction action,
                                           UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences) {
        // For a clientSORID of "C1", the request carries the additional IDs {clientID=C1}.
        HashMap<String, String> additionalIDs = new HashMap<>();
        additionalIDs.put(CLIENT_ID, clientSORID);
        queueUploadRequest(getInstance(), address, action, handlerGroup, sharedPreferences, additionalIDs);
    }

    @Override
    public String getName() {
        return "Address";
    }

    /**
     * Returns false while the client has no server ID.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, Address address) {
        // A request queued without any additional IDs is treated as having no client ID, so the
        // create is declined.
        String clientID = uploadRequest.getAdditionalIDs() == null ? null : uploadRequest.getAdditionalIDs().get(CLIENT_ID);
        if (StringUtil.isNullOrEmpty(clientID)) {
            return false;
        }
        // The handler gets this request and address, and its getSORID supplies the ID taken from
        // the reply.
        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, address) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(ADDRESS_ID);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendCreateClientAddress(new JSONCreateAddressRequest(clientID, toFieldMap(address)));
        return true;
    }

    @Override
    protected boolean performUploadModify(String objectID, Address address, HashMap<String, String> additionalIDs) {
        String clientID = additionalIDs.get(CLIENT_ID);
        // A change needs both the address's server ID and the client's. If either is null or
        // empty, nothing is sent and false is returned.
        if (StringUtil.isNullOrEmpty(objectID) || StringUtil.isNullOrEmpty(clientID)) {
            return false;
        }
        // failOnError is the update's response handler and is keyed to the address's server ID.
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendUpdateClientAddress(new JSONUpdateAddressRequest(clientID, objectID, toFieldMap(address)));
        return true;
    }

    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> additionalIDs) {
        // Remove returns nothing, so unlike create and modify it cannot decline. How it ends is
        // left to the failOnError handler.
        serverRequestUtil.init(getContext(), failOnError(sorID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendDeleteClientAddress(new JSONDeleteAddressRequest(additionalIDs.get(CLIENT_ID), sorID));
    }
}
