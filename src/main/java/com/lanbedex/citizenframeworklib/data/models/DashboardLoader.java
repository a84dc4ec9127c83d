/*
 * Fetches the dashboard from the server and replaces the stored dashboard items with what it
 * returns. loadDashboard sets up the injected request helper with the serverResponse callback and
 * sends the request. The callback hands the reply to parseServerResponse only while the user is
 * logged in, and that method parses and saves on an IO thread. Each entry in the reply's data
 * array is mapped by its type to a DashboardData subclass through the registry from
 * CitizenDataAccess, or handed to the custom loader when the type is not registered.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for loading dashboard from server and storing it in database
 */

public class DashboardLoader {

    private static final String TAG = "DashboardLoader";
    /**
     * Reply key for the dashboard's informational message; optString yields an empty string when
     * the key is absent, and that empty value is still stored.
     */
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Inject
    CitizenServerRequestUtil serverRequestUtil;

    @Inject
    CustomDashboardLoader customDashboardLoader;

    private final ProgressBar progressBar;
    private Context context;

    /**
     * The login check runs when the reply arrives, not when the request is sent, so a reply that
     * lands after logout is dropped and nothing is saved.
     */
    private final ServerResponse serverResponse = result -> {
        if (new CitizenSharedPreferences(context).isLoggedIn()) {
            parseServerResponse(result.getJsonResponse());
        }
    };

    public DashboardLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        ((CitizenApplication) InjectionWrapper.getInstance().getLanbedexApplication()).citizenComponent.inject(this);
    }

    public void loadDashboard() {
        // init must come before dashboardRequest because it binds the callback, progress bar and
        // asynchronous mode that the request uses.
        serverRequestUtil.init(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.dashboardRequest();
    }

    public void parseServerResponse(JSONObject replyObj) {
        // Parsing and saving run on an IO thread, so updateCounts, the database write and the
        // preference writes all happen off the caller's thread.
        DMExecutors.ioThread(() -> {
            // If there is data received from the server add it to the DB
            if (replyObj != null && replyObj.has("data")) {
                List<DashboardData> dashboardItems = parseJSONForDashboard(replyObj);
                // Parsing finishes before this save, so if any entry throws, neither the items nor
                // the informational text are written for this reply.
                citizenDataAccess.saveDashboardItems(dashboardItems, true);

                String informationalText = replyObj.optString(INFORMATIONAL_MESSAGE);
                new CitizenSharedPreferences(context).setInformationalFor("dashboard", informationalText);
            } else {
                // A null reply, or one without a data key, still reaches the data layer as a null
                // list with the flag false.
                citizenDataAccess.saveDashboardItems(null, false);
            }
        });
    }

    /**
     * Returns items in reply order. For example, a data array holding a registered entry, an
     * unregistered entry for which the custom loader returns null, and a registered entry whose
     * listItems expands to three items yields four items. A missing type key or malformed JSON
     * aborts the whole batch with a RuntimeException.
     */
    private List<DashboardData> parseJSONForDashboard(JSONObject replyObj) {
        List<DashboardData> dashboardItems = new ArrayList<>();

        try {
            JSONArray data = replyObj.getJSONArray("data");
            Gson gson = new GsonBuilder()
                    .addSerializationExclusionStrategy(new DMExclusionStrategy())
                    .addDeserializationExclusionStrategy(new DMExclusionStrategy())
                    .create();

            Map<String, Class<? extends DashboardData>> dashboardDataClasses = citizenDataAccess.getDashboardDataClasses();

            for(int i = 0; i < data.length(); i ++) {
                DashboardData dashboardItem;
                JSONObject dataObj = data.getJSONObject(i);
                String type = dataObj.getString("type");
                Class<?> dataClass = dashboardDataClasses.get(type);
                if(dataClass != null) {
                    // The indented string is both parsed and quoted in the error log.
                    String dataObjString = dataObj.toString(2);
                    try {
                        dashboardItem = (DashboardData) gson.fromJson(dataObjString, dataClass);

                        // update unread message count if any
                        updateCounts(dashboardItem);

                        // a dashboard item may expand into a list of items
                        dashboardItems.addAll(dashboardItem.listItems());
                    } catch (JsonSyntaxException e) {
                        LogUtil.error(TAG, "Error converting json value object '" + dataObjString + "'.", e);
                        throw new RuntimeException(e);
                    }
                } else if (customDashboardLoader != null) {
                    dashboardItem = customDashboardLoader.parse(dataObj);
                    if (dashboardItem != null) {
                        dashboardItems.addAll(dashboardItem.listItems());
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "Error parsing json response...", e);
            throw new RuntimeException(e);
        }

        return dashboardItems;
    }

    /**
     * Only a MessageDashboardData item updates the stored unread count and sends the
     * refreshNavDrawer local broadcast; other cards leave both alone.
     */
    private void updateCounts(DashboardData data) {
        // is this the messages card
        if(data instanceof MessageDashboardData) {
            new CitizenSharedPreferences(context).setUnreadMessagesCount(data.getCount());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refreshNavDrawer"));
        }
    }
}
