/*
 * Loads the message list from the server, stores it in the database, and reports completion by
 * local broadcast. loadMessages marks stored messages read and resets notification counts when
 * online. If the preferences flag messages as loaded, it broadcasts at once; otherwise it sends an
 * asynchronous request whose callback runs parseServerResponse on an I/O thread. Parsing records
 * the last message time, inserts every message inside one Transaction.run, geocodes locations that
 * have an address but no coordinates, sets the loaded flag and broadcasts success.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Message;
import com.lanbedex.dm.framework.db.MessageDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller class for loading the list of messages.
 */
public class MessagesLoader {

    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Used to initialise the server request, to reach LocationUtil and to send the local
     * broadcasts.
     */
    private final Context context;
    private final ProgressBar progressBar;

    private static final String LAST_MESSAGE_DATE_TIME = "lastMessageDateTime";
    private static final String ADDRESS = "address";
    private static final String LOCATION = "location";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String COORDINATES = "coordinates";
    /**
     * Receivers listen for the BROADCAST_MESSAGES_LOADED action and read the KEY_SUCCESS boolean
     * extra.
     */
    public static final String KEY_SUCCESS = "success";
    public static final String BROADCAST_MESSAGES_LOADED = "messagesLoaded";


    public MessagesLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Fills serverRequestUtil and sharedPreferences; both stay null until this call returns.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Loads all the messages regardless of which pages are required.
     */
    public void loadMessages() {
        // Read once so the same value decides both the read-marking and the choice between a
        // request and an offline broadcast.
        boolean online = ConnectionUtil.getInstance().isOnline();
        if (online) {
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    MessageDao.getInstance().markAllAsRead();
                }
            });
            sharedPreferences.setNewMessageNotificationCount(0);
            sharedPreferences.resetNewNotificationMessagess();
        }

        // When messages are already stored, the broadcast reports the connection state: an offline
        // device with cached messages receives false.
        if (sharedPreferences.isMessagesLoaded()) {
            sendBroadcast(online);
        } else {
            if (online) {
                // init binds the serverResponse callback and the progress bar before the request
                // is sent, so the reply reaches parseServerResponse.
                serverRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
                serverRequestUtil.sendListMessagesRequest();
            } else {
                sendBroadcast(false);
            }
        }
    }

    /**
     * Parse the response from the server.
     *
     * @param jsonResponse The JSON to parse.
     */
    public void parseServerResponse(JSONObject jsonResponse) {
        // A null response broadcasts failure and leaves the stored messages and the loaded flag
        // unchanged.
        if (jsonResponse == null) {
            sendBroadcast(false);
            return;
        }

        final MessageDao messageDao = MessageDao.getInstance();
        // The null fallback means a missing key keeps the previously saved time.
        String lastMessageDateTime = jsonResponse.optString(LAST_MESSAGE_DATE_TIME, null);
        if (!StringUtil.isNullOrEmpty(lastMessageDateTime)) {
            sharedPreferences.setLastMessageDateTime(lastMessageDateTime);
        }

        try {
            // Throws JSONException when "data" is missing or not an array, which is rethrown
            // below, so no broadcast is sent in that case.
            final JSONArray messagesArray = jsonResponse.getJSONArray("data");
            // Only fields of Message marked with Gson's Expose annotation are filled from the
            // JSON.
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            final int length = messagesArray.length();
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    for (int i = 0; i < length; i++) {
                        JSONObject messageAsJson = messagesArray.getJSONObject(i);
                        // The indented text feeds both Gson and the error log, so a failing
                        // message is logged in readable form.
                        String json = messageAsJson.toString(2);

                        try {
                            Message message = gson.fromJson(json, Message.class);
                            JSONObject details = messageAsJson.getJSONObject("details");

                            // Geocode the address if geocoding is enabled
                            if (details.has(LOCATION) && sharedPreferences.isGeocodingEnabled()) {
                                JSONObject location = details.getJSONObject(LOCATION);
                                // Geocoding runs only when there is an address but no coordinates;
                                // if verifyLocation yields no coordinates, an empty coordinates
                                // object is still stored.
                                if (location.has(ADDRESS) && !location.has(COORDINATES)) {
                                    JSONLocation jsonLocation = new JSONLocation();
                                    jsonLocation.setAddress(location.getString(ADDRESS));

                                    LocationUtil.getInstance(context).verifyLocation(jsonLocation);
                                    JSONObject coordinatesJSON = new JSONObject();
                                    JSONCoordinates coordinates = jsonLocation.getCoordinates();
                                    if (coordinates != null) {
                                        coordinatesJSON.put(LONGITUDE, coordinates.getLongitude());
                                        coordinatesJSON.put(LATITUDE, coordinates.getLatitude());
                                    }

                                    location.put(COORDINATES, coordinatesJSON);
                                    details.put(LOCATION, location);
                                }
                            }

                            // details is kept as raw JSON, including any coordinates added above,
                            // apart from the Gson-mapped fields.
                            message.setDetails(details);
                            messageDao.insert(message);
                        } catch (JsonSyntaxException e) {
                            LogUtil.error(TAG, "Error converting json to value object '" + json + "'.", e);
                            // Rethrowing ends the work for all remaining messages in the batch.
                            throw new RuntimeException(e);
                        }
                    }
                }
            });

            // Set only after Transaction.run returns, so later loadMessages calls skip the
            // request.
            sharedPreferences.setMessagesLoaded(true);
        } catch (JSONException e) {
            throw new RuntimeException("Error parsing Messages from server.", e);
        }
        sendBroadcast(true);
    }

    private static final String TAG = MessagesLoader.class.getSimpleName();

    /**
     * Called when the server responds with the list of messages.
     */
    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
            // Moves parsing, with its database writes and geocoding, onto DMExecutors.ioThread.
            DMExecutors.ioThread(() -> parseServerResponse(result.getJsonResponse()));
        }
    };

    private void sendBroadcast(final boolean success) {
        // Posted to the main looper because parseServerResponse calls this from the I/O thread.
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    Intent messagesLoadedBroadcast = new Intent(BROADCAST_MESSAGES_LOADED);
                    messagesLoadedBroadcast.putExtra(KEY_SUCCESS, success);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(messagesLoadedBroadcast);
                }
        );
    }
}
