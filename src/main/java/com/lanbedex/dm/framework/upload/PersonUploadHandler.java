/*
 * Sends the link between an existing person and a case to the server; only creation leads to a
 * server call. createUploadRequest always queues a creation with no additional IDs. At send time
 * the case and the person are loaded through the link, and the request goes out only when both
 * have server IDs. Modifications are accepted without a call, and removals always throw.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.json.JSONAddExistingClientRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for an existing person added to a case as a member ({@link ClientLink}).
 */
public final class PersonUploadHandler extends BaseUploadHandler<ClientLink> {

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private static UploadHandler instance;

    public PersonUploadHandler() {
        super(ClientLinkDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new PersonUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new PersonUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(ClientLink clientLink, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        // The action is always OBJECT_CREATED, and the additional-IDs map is empty because
        // everything needed is read from the link at send time.
        queueUploadRequest(getInstance(), clientLink, UploadAction.OBJECT_CREATED, handlerGroup, sharedPreferences,
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "Person";
    }

    /**
     * Returns false while the case or the person has no server ID yet.
     */
    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, final ClientLink link) {
        // Each side of the link is loaded in its own Transaction.get, first the case and then the
        // person.
        final ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return link.getClientRelatable();
            }
        });
        Client client = Transaction.get(new Transaction.Getter<Client>() {
            @Override
            public Client get() throws Exception {
                return link.getClient();
            }
        });
        // Any one of the four gaps stops the send: a case with server ID C3 and a person with no
        // server ID yet returns false, and nothing is sent.
        if (clientRelatable == null || StringUtil.isNullOrEmpty(clientRelatable.getSORID())
                || client == null || StringUtil.isNullOrEmpty(client.getSORID())) {
            return false;
        }
        // The relatable's type goes out as its toString() text, together with the two server IDs
        // and the person's role on the link.
        JSONAddExistingClientRequest request = new JSONAddExistingClientRequest(clientRelatable.getSORID(),
                clientRelatable.getClientRelatableType().toString(), client.getSORID(), link.getRole());
        // The response handler is failOnError keyed by the person's server ID; no
        // PostCreationServerResponse is used, so no server ID for the link itself is read from the
        // reply.
        serverRequestUtil.init(getContext(), failOnError(client.getSORID()), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.addClient(request);
        return true;
    }

    /**
     * A changed membership needs no call of its own.
     */
    @Override
    protected boolean performUploadModify(String objectID, ClientLink link, HashMap<String, String> modifiedFields) {
        return true;
    }

    /**
     * The server has no call to take a person off a case, so such a request fails and stays for
     * the user to discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("A person cannot be removed from a case on the server.");
    }
}
