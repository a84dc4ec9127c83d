package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONUpdateClientRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for the details of a {@link Client} edited on the device. Clients are created on
 * the server by the case client and registration handlers, so only changes are sent here.
 */
public final class ClientUploadHandler extends BaseUploadHandler<Client> {

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private static UploadHandler instance;

    public ClientUploadHandler() {
        super(ClientDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new ClientUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new ClientUploadHandler();
        }
        return instance;
    }

    /**
     * Queues the upload of the client's changed details.
     */
    public static void createUploadRequest(Client client, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        queueUploadRequest(getInstance(), client, UploadAction.OBJECT_MODIFIED, handlerGroup, sharedPreferences,
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "Client";
    }

    /**
     * A client is created on the server through the case it is added to, so there is nothing to
     * send here until it has a server ID; the request is retried until then.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, Client client) {
        return !StringUtil.isNullOrEmpty(client.getSORID());
    }

    @Override
    protected boolean performUploadModify(String objectID, Client client, HashMap<String, String> modifiedFields) {
        if (StringUtil.isNullOrEmpty(objectID)) {
            return false;
        }
        HashMap<String, String> clientData = ClientUtil.getDynamicDataValues(client, null, false);
        serverRequestUtil.init(getContext(), failOnError(objectID), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.updateClient(new JSONUpdateClientRequest(objectID, clientData));
        return true;
    }

    /**
     * The server has no call to delete a client, so such a request fails and stays for the user
     * to discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("A client cannot be deleted on the server.");
    }
}
