/*
 * Fetches the dynamic screen items for one screen and related record from the server, then hands
 * them with a success flag to CitizenDataAccess for saving. The constructor fills the injected
 * data-access and preference fields through the application component, so they are set before any
 * load runs. loadDynamicScreenItems keeps the screen and relation keys in fields because the
 * asynchronous callback reads them later to tag each item and to build the informational-message
 * key. When the device is offline, no request is sent and an empty list marked unsuccessful is
 * saved instead.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicScreenItemLoader {
    @Inject CitizenDataAccess citizenDataAccess;
    @Inject CitizenSharedPreferences sharedPreferences;

    /**
     * Key under which the response JSON carries the informational message for the screen.
     */
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    private Context context = null;
    private String screenID;
    private DynamicScreenItemRelatable.RELATABLE_TYPE relatedType;
    private String relatedID;

    public DynamicScreenItemLoader(Context context) {
        this.context = context;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * The callback reads the three key fields when the reply arrives, so one load should finish
     * before the next starts; a second call would overwrite the keys the first reply is saved
     * under.
     */
    public void loadDynamicScreenItems(String screenID, DynamicScreenItemRelatable.RELATABLE_TYPE relatedType, String relatedID) {
        if (ConnectionUtil.getInstance().isOnline()) {
            this.screenID = screenID;
            this.relatedType = relatedType;
            this.relatedID = relatedID;

            CitizenServerRequestUtil serverRequestUtil = new CitizenServerRequestUtil(context,
                    serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.sendListDynamicScreenItemsRequest(screenID, relatedType.toString(), relatedID);
        } else {
            // Offline: store an empty, unsuccessful result
            citizenDataAccess.saveDynamicScreenItems(screenID, relatedType, relatedID, new ArrayList<>(), false);
        }
    }

    /**
     * Runs once per response and always ends in a save: on failure nothing is parsed, and an empty
     * list is saved with success false.
     */
    private final ServerResponse serverResponse = serverResponse -> {
        List<DynamicScreenItem> dynamicScreenItems = new ArrayList<>();
        if (serverResponse.isSuccess()) {
            JSONObject jsonResponse = serverResponse.getJsonResponse();
            JSONArray jDataArray = jsonResponse.optJSONArray("data");

            String informationMsg = jsonResponse.optString(INFORMATIONAL_MESSAGE);
            // The key comes from the injected preferences, but the message is written through a
            // new CitizenSharedPreferences built from the context, which shadows the field from
            // here on.
            String informationalKey = sharedPreferences.getInformationKeyForDynamicScreen(screenID, relatedID, relatedType.toString());
            CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
            sharedPreferences.setInformationalFor(informationalKey, informationMsg);

            Gson gson = new Gson();
            // A successful reply without a "data" array gives a count of zero, so an empty list is
            // saved marked successful; for example, {"informationalText":"x"} stores the message
            // and saves no items.
            int dataCount = jDataArray == null ? 0 : jDataArray.length();
            for (int i = 0; i < dataCount; ++i) {
                JSONObject jDynamicScreenItem = jDataArray.optJSONObject(i);
                DynamicScreenItem dynamicScreenItem = gson.fromJson(jDynamicScreenItem.toString(), DynamicScreenItem.class);
                // Gson fills only what the JSON holds, so each item is tagged here with the
                // relation the request was made for.
                dynamicScreenItem.setSORRelatedID(relatedID);
                dynamicScreenItem.setRelatedType(relatedType);
                dynamicScreenItems.add(dynamicScreenItem);
            }
        }

        citizenDataAccess.saveDynamicScreenItems(screenID, relatedType, relatedID, dynamicScreenItems, serverResponse.isSuccess());
    };
}
