/*
 * Fetches placement clients from the server and sends local broadcasts when results are ready.
 * loadPlacementClients either reuses the list held by PlacementClientLoader or sends a list
 * request, and that response's handler stores the raw client JSON in the loader.
 * searchPlacementClients sends a search request, and its handler saves each result as a local
 * client and broadcasts their IDs. Responses are handled on the IO executor, and broadcasts are
 * posted to the main looper.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONClient;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacementRecordLoader {
    /**
     * Broadcast action names; receivers must register with these exact strings, and search results
     * arrive as a long array under KEY_PLACEMENT_CLIENT_IDS.
     */
    public static final String BROADCAST_PLACEMENT_CLIENTS_LOADED = "placementClientsLoaded";
    public static final String BROADCAST_PLACEMENT_CLIENT_SEARCH_LOADED = "placementClientSearchLoaded";
    public static final String KEY_PLACEMENT_CLIENT_IDS = "placementClientIDs";

    private final BaseServerRequestUtil serverRequestUtil;
    private final Context context;
    private final PlacementClientLoader placementClientLoader;
    private final LanbedexSharedPreferences sharedPreferences;

    @Inject
    public PlacementRecordLoader(BaseServerRequestUtil serverRequestUtil, Context context, PlacementClientLoader placementClientLoader, LanbedexSharedPreferences sharedPreferences) {
        this.serverRequestUtil = serverRequestUtil;
        this.context = context;
        this.placementClientLoader = placementClientLoader;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Parses each element of the response's data array into a JSONClient and inserts it locally
     * inside a transaction. Its internal case member ID is collected in response order.
     */
    private final ServerResponse searchResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult HTTPResult) {
            DMExecutors.ioThread(() -> {
                List<Long> clientIDs = new ArrayList<>();
                // On failure the ID list stays empty, so an empty array is still broadcast and
                // listeners still get an answer.
                if (HTTPResult.isSuccess()) try {
                    JSONArray clients = HTTPResult.getJsonResponse().getJSONArray("data");
                    Gson gson = new Gson();
                    for (int i = 0; i < clients.length(); i++) {
                        JSONObject rawClient = clients.getJSONObject(i);
                        JSONClient jsonClient = gson.fromJson(rawClient.toString(), JSONClient.class);
                        clientIDs.add(Transaction.get(new Transaction.Getter<Client>() {
                            @Override
                            public Client get() throws Exception {
                                return jsonClient.insertClient(context, false, sharedPreferences);
                            }
                        }).getInternalCaseMemberID());
                    }
                } catch (JSONException e) {
                    // A malformed response is rethrown unchecked on the IO thread, and the
                    // broadcast below is then never posted.
                    throw new RuntimeException(e);
                } else {
                    LogUtil.error(PlacementRecordLoader.class.getSimpleName(), "Error fetching server response");
                }

                // Posts the broadcast only after every insert has finished.
                new Handler(Looper.getMainLooper()).post(() -> {
                    sendSearchClientsLoadedBroadcast(clientIDs);
                });
            });
        }
    };

    /**
     * Keeps each object in data as its JSON string in a set, so identical objects collapse. For
     * example, three entries where two are identical become two strings.
     */
    private final ServerResponse placementClientsLoadedResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult HTTPResult) {
            DMExecutors.ioThread(() -> {
                    if (HTTPResult.isSuccess()) {
                        try {
                            Set<String> placementClients = new HashSet<>();
                            JSONArray jsonPlacementClients = HTTPResult.getJsonResponse().getJSONArray("data");
                            for (int i = 0; i < jsonPlacementClients.length(); i++) {
                                JSONObject placementClientJson = jsonPlacementClients.getJSONObject(i);
                                placementClients.add(placementClientJson.toString());
                            }
                            placementClientLoader.set(placementClients);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        // A failed request stores an empty set instead of leaving the loader
                        // untouched.
                        placementClientLoader.set(new HashSet<>());
                        LogUtil.error(PlacementRecordLoader.class.getSimpleName(), "Error fetching server response");
                    }

                new Handler(Looper.getMainLooper()).post(()-> {
                    sendPlacementClientsLoadedBroadcast();

                });
            });
        }
    };


    public void loadPlacementClients() {
        DMExecutors.ioThread(() -> {
            // A request goes out only when nothing is cached and the device is online. On a cache
            // hit, or when offline, the broadcast is sent at once, and listCachedPlacementClients
            // may then still return null.
            if (listCachedPlacementClients() == null && ConnectionUtil.getInstance().isOnline()) {
                // The shared request utility must be set up with this response handler before the
                // send, so the list result reaches the list handler and not the search one.
                serverRequestUtil.init(context, placementClientsLoadedResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                serverRequestUtil.sendListPlacementClientsRequest();
            } else {
                sendPlacementClientsLoadedBroadcast();
            }

        });
    }

    /**
     * Returns null, not an empty list, until the loader reports it is loaded. loadPlacementClients
     * relies on this to decide whether to fetch.
     */
    public List<Client> listCachedPlacementClients() {
       if(placementClientLoader.isLoaded()) {
           return placementClientLoader.get();
       } else {
           return null;
       }
    }

    /**
     * Unlike loading, this runs on the caller's thread and has no online check and no cache.
     */
    public void searchPlacementClients(HashMap<String, String> searchQuery) {
        serverRequestUtil.init(context, searchResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendPlacementClientsSearchRequest(searchQuery);
    }

    private void sendPlacementClientsLoadedBroadcast() {
        Intent intent = new Intent(BROADCAST_PLACEMENT_CLIENTS_LOADED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendSearchClientsLoadedBroadcast(List<Long> clientIDs) {
        Intent intent = new Intent(BROADCAST_PLACEMENT_CLIENT_SEARCH_LOADED);
        // Copies the boxed IDs into a primitive array because the Intent extra takes a long[], not
        // a List<Long>.
        long[] clientIDsArr = new long[clientIDs.size()];
        for (int i = 0; i < clientIDs.size(); i++) {
            clientIDsArr[i] = clientIDs.get(i);
        }
        intent.putExtra(KEY_PLACEMENT_CLIENT_IDS, clientIDsArr);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
