/*
 * Registers a client and a new case for it on the server in one call, working on the ClientLink
 * that joins them. The create step reads the client and the case inside transactions and builds a
 * request from the client's dynamic data, the case type and the link's role. The response handler
 * then stores the returned clientID as the server ID of the link and the client. It also stores
 * caseID on the case when one comes back and the case is a Case. Changes report success without
 * sending anything, and removals always throw. One shared handler is kept in a static field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONRegisterClientCaseRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for a client registered on the device together with a new case for it
 * ({@link ClientLink} of the client to the case): registers both on the server and stores the
 * server IDs it gives them.
 */
public final class RegisterClientCaseUploadHandler extends BaseUploadHandler<ClientLink> {

    /**
     * Key of the registration response that holds the client's server ID; it becomes the link's
     * SOR ID.
     */
    private static final String CLIENT_ID = "clientID";
    /**
     * Key of the case's server ID; it may be absent from the response.
     */
    private static final String CASE_ID = "caseID";

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private static UploadHandler instance;

    public RegisterClientCaseUploadHandler() {
        super(ClientLinkDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new RegisterClientCaseUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new RegisterClientCaseUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(ClientLink clientLink, UploadAction action, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        // The registration needs no related IDs, so an empty map is queued.
        queueUploadRequest(getInstance(), clientLink, action, handlerGroup, sharedPreferences, new HashMap<>());
    }

    @Override
    public String getName() {
        return "RegisterClientCase";
    }

    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final ClientLink link) {
        // Both reads run through Transaction.get; the results are final so the response handler
        // below can update them after the call.
        final Client client = Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                return link.getClient();
            }
        });
        // A ClientRelatable, which is not always a Case; only a Case gets a server ID stored
        // below.
        final ClientRelatable newCase = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return link.getClientRelatable();
            }
        });
        // The case type is read from the case's field map under "caseType" and is null when that
        // entry is missing.
        HashMap<String, String> caseData = toFieldMap(newCase);
        JSONRegisterClientCaseRequest request = new JSONRegisterClientCaseRequest(
                ClientUtil.getDynamicDataValues(client, newCase, false), caseData.get("caseType"), link.getRole());

        serverRequestUtil.init(getContext(), new PostCreationServerResponse(uploadRequest, link) {
            @Override
            protected String getSORID(JSONObject jsonResponse) throws JSONException {
                return jsonResponse.getString(CLIENT_ID);
            }

            @Override
            protected void postSetSORID(ClientLink createdLink, JSONObject jsonResponse) throws SQLException {
                // The base step runs first; the client then copies the SOR ID from the link, so
                // both carry the same server ID.
                super.postSetSORID(createdLink, jsonResponse);
                client.setSORID(createdLink.getSORID());
                ClientDao.getInstance().update(client);
                // optString with a null default gives null for a missing key, so no case ID is set
                // unless the server returned one.
                String caseID = jsonResponse.optString(CASE_ID, null);
                if (caseID != null && newCase instanceof Case) {
                    ((Case) newCase).setSORID(caseID);
                    CaseDao.getInstance().update((Case) newCase);
                }
            }
        }, null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.registerClientAndCase(request);
        return true;
    }

    /**
     * Changes after the registration are uploaded by the client and case handlers.
     */
    @Override
    protected boolean performUploadModify(String objectID, ClientLink link, HashMap<String, String> modifiedFields) {
        // Returning true counts the request as done without any server call.
        return true;
    }

    /**
     * The server has no call to undo a registration, so such a request fails and stays for the
     * user to discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("A registration cannot be undone on the server.");
    }
}
