package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for a new client added as a member of a case ({@link ClientLink}): sends the
 * client's details and stores the client ID the server gives it.
 */
public final class CaseClientUploadHandler extends BaseUploadHandler<ClientLink> {

    private static final String CLIENT_ID = "clientID";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    public CaseClientUploadHandler() {
        super(ClientLinkDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new CaseClientUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new CaseClientUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(ClientLink link, UploadAction action, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        queueUploadRequest(getInstance(), link, action, handlerGroup, sharedPreferences, new HashMap<>());
    }

    @Override
    public String getName() {
        return "CaseClient";
    }

    /**
     * Returns false while the case has no server ID yet.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final ClientLink link) {
        final ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return link.getClientRelatable();
            }
        });
        if (clientRelatable == null || StringUtil.isNullOrEmpty(clientRelatable.getSORID())) {
            return false;
        }
        final Client client = Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                return link.getClient();
            }
        });
        HashMap<String, String> clientValues = ClientUtil.getDynamicDataValues(client, clientRelatable, false);

        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, link) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(CLIENT_ID);
            }

            @Override
            protected void postSetSORID(ClientLink createdLink, JSONObject jsonResponse) throws SQLException {
                super.postSetSORID(createdLink, jsonResponse);
                client.setSORID(createdLink.getSORID());
                ClientDao.getInstance().update(client);
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.addNewClient(new JSONObject(clientValues), clientRelatable);
        return true;
    }

    /**
     * The client's details are uploaded by the client upload handler, so a changed link needs no
     * call of its own.
     */
    @Override
    protected boolean performUploadModify(String objectID, ClientLink link, HashMap<String, String> modifiedFields) {
        return true;
    }

    /**
     * The server has no call to take a client off a case, so such a request fails and stays for
     * the user to discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("A client cannot be removed from a case on the server.");
    }
}
