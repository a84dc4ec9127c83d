/*
 * Fetches the signed-in user's messages from the server and saves them through CitizenDataAccess.
 * loadMessages sends an asynchronous request; its callback moves to an I/O thread and calls
 * parseServerResponse. A response without a "data" key saves null and false. Otherwise
 * parseJSONForMessages runs on another I/O task and saves the list with true. While parsing, it
 * stores the informational text and last-message time in shared preferences. When geocoding is
 * enabled, it adds coordinates to any message location that has an address but no coordinates.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.json.JSONCoordinates;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesLoader {

    private static final String TAG = "MessagesLoader";
    private final Context context;
    private final ProgressBar progressBar;
    /**
     * The JSON key for the informational item for the messages page.
     */
    private static final String INFORMATIONAL_MESSAGE =
            "informationalText";

    /**
     * Filled by the injection in the constructor; parseServerResponse depends on it being set.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Creates a new instance of the MessageLoader
     *
     * @param context     The context of the application.
     * @param progressBar The optional progress bar to display when loading the messages from the
     *                    server.
     */
    public MessagesLoader(Context context,
                          ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // The injection must happen here, before loadMessages can trigger parseServerResponse,
        // which uses citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * The server response from the get messages request.
     */
    private final ServerResponse serverResponse = result -> {
        // Moves parsing off the thread that delivers the response.
        DMExecutors.ioThread(() -> parseServerResponse(result.getJsonResponse()));
    };

    /**
     * Sends a messages request to the server, initiating a chain of calls to display the messages
     * the
     * authenticated user has received.
     */
    public void loadMessages() {
        // No data to send for the messages request.
        CitizenServerRequestUtil msgRequest = new CitizenServerRequestUtil(context, serverResponse,
                progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        // The request runs asynchronously, and its result arrives in serverResponse.
        msgRequest.sendMessagesRequest();
    }

    /**
     * Saves the messages returned from the server.
     *
     * @param data the messages returned from the server in JSON format.
     */
    public void parseServerResponse(JSONObject data) {
        // A null response or one without "data" clears the store immediately with a false flag.
        // Only a usable response is parsed, on a further I/O task.
        if (data == null || !data.has("data")) {
            citizenDataAccess.saveMessages(null, false);
        } else {
            DMExecutors.ioThread(() -> citizenDataAccess.saveMessages(parseJSONForMessages(data), true));
        }
    }

    private static final String LOCATION = "location";
    private static final String COORDINATES = "coordinates";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String ADDRESS = "address";
    private static final String LAST_MESSAGE_DATE_TIME = "lastMessageDateTime";


    /**
     * Turns each element of "data" into a MessageData whose details carry any added coordinates. A
     * JSON structure error or a Gson conversion failure aborts the whole list with a
     * RuntimeException.
     */
    private List<MessageData> parseJSONForMessages(JSONObject data) {
        List<MessageData> messageList = new ArrayList<>();
        try {
            JSONObject msgJSON = data;
            // The null defaults mean missing keys give null. The informational text is then stored
            // even when null, but the last message time is only replaced when non-empty.
            String lastMessageDateTime = msgJSON.optString(LAST_MESSAGE_DATE_TIME, null);
            String informationalMessage = msgJSON.optString(INFORMATIONAL_MESSAGE, null);
            CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
            citizenSharedPreferences.setInformationalFor("messages", informationalMessage);
            if (!StringUtil.isNullOrEmpty(lastMessageDateTime)) {
                citizenSharedPreferences.setLastMessageDateTime(lastMessageDateTime);
            }
            // getJSONArray throws when "data" is not an array, and the outer catch ends the parse.
            JSONArray msgs = msgJSON.getJSONArray("data");
            // The same exclusion strategy is applied in both directions, so fields it marks are
            // skipped when reading server JSON.
            Gson messageDataGson = new GsonBuilder().addDeserializationExclusionStrategy(new DMExclusionStrategy()).addSerializationExclusionStrategy(new DMExclusionStrategy()).create();
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject msgObjAsJSON = msgs.getJSONObject(i);
                // The indented text feeds Gson and also appears in the error log if conversion
                // fails.
                String msgJSONAsString = msgObjAsJSON.toString(2);
                try {
                    MessageData message = messageDataGson.fromJson(msgJSONAsString, MessageData.class);
                    // Every message must have a "details" object. A missing one throws
                    // JSONException, which escapes the inner catch and fails all messages, not
                    // just this one.
                    JSONObject detail = msgObjAsJSON.getJSONObject("details");
                    try {
                        // Geocodes an address only when the setting is on and coordinates are
                        // absent. For example, a location {"address": "1 Main St"} gains
                        // "coordinates" with latitude and longitude after verification.
                        if (detail.has(LOCATION) && citizenSharedPreferences.isGeocodingEnabled()) {
                            JSONObject msgLocation = detail.getJSONObject(LOCATION);
                            if (msgLocation.has(ADDRESS) && !msgLocation.has(COORDINATES)) {
                                JSONLocation messgaeObjectLocation = new JSONLocation();
                                messgaeObjectLocation.setAddress(msgLocation.getString(ADDRESS));
                                LocationUtil.getInstance(context).verifyLocation(messgaeObjectLocation);
                                JSONObject coordinateObject = new JSONObject();
                                JSONCoordinates coordinates = messgaeObjectLocation.getCoordinates();
                                // If verification found no coordinates, an empty object is still
                                // stored, so the location no longer counts as lacking coordinates.
                                if (coordinates != null) {
                                    coordinateObject.put(LONGITUDE, coordinates.getLongitude());
                                    coordinateObject.put(LATITUDE, coordinates.getLatitude());
                                }
                                msgLocation.put(COORDINATES, coordinateObject);
                                detail.put(LOCATION, msgLocation);
                            }
                        }
                    } catch (Exception ex) {
                        // A geocoding failure is only logged; the message is kept with whatever
                        // details it had at that point.
                        LogUtil.error(TAG, "Error parsing Messages data from server.", ex);
                    }

                    // The details are saved as a string taken after any coordinates were added.
                    message.setJSONDetails(detail.toString());
                    messageList.add(message);
                } catch (JsonSyntaxException jse) {
                    LogUtil.error(TAG, "Error converting json to value object '" + msgJSONAsString + "'.", jse);
                    throw new RuntimeException(jse);
                }
            }
        } catch (JSONException je) {
            LogUtil.error(TAG, "Error parsing json response...", je);
            throw new RuntimeException(je);
        }
        return messageList;
    }
}
