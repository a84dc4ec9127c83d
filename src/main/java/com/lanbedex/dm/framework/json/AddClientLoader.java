/*
 * Sends a new-client JSON payload to the server and, when the reply carries a clientID, stores the
 * returned client locally and reports the result. addClient records the person, binds
 * addClientResponse to the injected request utility and fires an asynchronous request. The
 * callback then either writes the client, its dynamic screens, custom data and a member
 * ClientLink, or broadcasts a failure. Outcomes reach the app through local broadcasts named by
 * the constants below, plus an optional OnClientAddedListener callback on the context.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.interfaces.OnClientAddedListener;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AddClientLoader {

    /**
     * Local broadcast actions for the two outcomes; ERROR_MESSAGE is the extra key that a failure
     * broadcast may carry.
     */
    public static final String BROADCAST_CLIENT_ADDED = "clientAdded";
    public static final String BROADCAST_CLIENT_ADD_FAILED = "clientAddFailed";
    public static final String ERROR_MESSAGE = "message";
    public static final String NEW_PERSON_REGISTERED = "NewPersonRegistered";
    private static final String TAG = AddClientLoader.class.getSimpleName();

    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    private final Context context;

    private final ProgressBar progressBar;
    /**
     * Runs when the add-client request completes; a reply counts as success only if it is a JSON
     * object with a "clientID" key.
     */
    private final ServerResponse addClientResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult result) {
            JSONObject response = result.getJsonResponse();

            if (response != null && response.has("clientID")) {
                // Client has been added successfully
                Transaction.run(new Transaction.Work() {

                    @Override
                    public void work() throws Exception {
                        // The reply is re-serialised (indented by 2) and parsed by Gson into
                        // JSONClient, which then performs the local inserts.
                        final JSONClient jsonClient = new Gson().fromJson(response.toString(2), JSONClient.class);
                        final Client client = jsonClient.insertClient(context, true, sharedPreferences);
                        jsonClient.insertDynamicScreens();
                        jsonClient.insertCustomData();
                        ClientLink clientLink = new ClientLink();
                        clientLink.setClient(client);
                        clientLink.setMember(true);
                        // Links the new client to the client relatable held by the stored person,
                        // with membership set and the role taken from the reply ("" if absent).
                        clientLink.setClientRelatable(personRelatable.getClientRelatable());
                        clientLink.setRole(response.optString("role"));
                        ClientLinkDao.getInstance().insert(clientLink);

                        // The listener hook fires only when the constructor's context implements
                        // OnClientAddedListener, and only after all inserts above.
                        if (context instanceof OnClientAddedListener) {
                            ((OnClientAddedListener) context).onAfterAdd();
                        }

                        analyticsTracker.trackEvent(NEW_PERSON_REGISTERED, new Bundle());

                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_CLIENT_ADDED));
                    }
                });
            } else {
                Intent failedIntent = new Intent(BROADCAST_CLIENT_ADD_FAILED);
                // For a user error the broadcast carries no ERROR_MESSAGE extra; otherwise it
                // carries the generic failure string, so receivers must handle both.
                if (!result.isUserError())
                    failedIntent.putExtra(ERROR_MESSAGE, context.getString(R.string.person_details_add_failure));
                LocalBroadcastManager.getInstance(context).sendBroadcast(failedIntent);
            }
        }
    };

    /**
     * Set by addClient and read by the response callback when it builds the ClientLink, so it
     * belongs to the most recent request.
     */
    private PersonRelatable personRelatable;

    public AddClientLoader(Context context, ProgressBar progressBar) {
        // Injection runs first so the three @Inject fields are set before addClient can use them.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        this.context = context;
        this.progressBar = progressBar;
    }

    public void addClient(JSONObject jsonObject, PersonRelatable personRelatable, ClientRelatable clientRelatableToLinkTo) {
        JSONObject jsonClient = null;
        try {
            // The request gets its own parsed copy of the caller's object; if parsing fails the
            // error is logged and jsonClient stays null.
            jsonClient = new JSONObject(jsonObject.toString());
        } catch (JSONException e) {
            LogUtil.error(TAG, e);
        }

        this.personRelatable = personRelatable;

        // init must precede the request so the reply is routed to addClientResponse and the
        // progress bar, without blocking the caller.
        serverRequestUtil.init(context, addClientResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.addNewClient(jsonClient, clientRelatableToLinkTo);
    }
}
