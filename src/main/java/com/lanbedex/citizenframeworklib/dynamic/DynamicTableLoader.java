/*
 * Fetches dynamic table rows for one screen and related record from the server and saves them
 * through CitizenDataAccess with a success flag. The constructor fills the injected fields through
 * the application component before any load. loadDynamicTableData stores the screen and relation
 * keys in fields and always sends the request, with no connectivity check. The asynchronous
 * callback reads those fields to store the informational message under a key built from them, and
 * to tag each parsed row with the screen and relation.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicTableLoader {
    private final Context context;
    @Inject CitizenDataAccess citizenDataAccess;
    @Inject CitizenSharedPreferences sharedPreferences;

    private String screenID;
    private DynamicDataRelatable.RelatableType relatedType;
    private String relatedID;

    public DynamicTableLoader(Context context) {
        this.context = context;
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    /**
     * The keys are overwritten on every call and read later by the callback, so a second call
     * before the first reply would save that reply under the newer keys.
     */
    public void loadDynamicTableData(String screenID, DynamicDataRelatable.RelatableType relatedType, String relatedID) {
        this.screenID = screenID;
        this.relatedType = relatedType;
        this.relatedID = relatedID;

        CitizenServerRequestUtil serverRequestUtil = new CitizenServerRequestUtil(context,
                serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.sendListDynamicTableItemsRequest(screenID, relatedType.toString(), relatedID);
    }

    /**
     * Each response leads to exactly one save; a failed reply saves an empty list with success
     * false.
     */
    private final ServerResponse serverResponse = serverResponse -> {
        List<DynamicData> dynamicDataList = new ArrayList<>();
        if (serverResponse.isSuccess()) {
            JSONObject jsonResponse = serverResponse.getJsonResponse();

            String infoMsg = jsonResponse.optString("informationalText");
            String infoKey = sharedPreferences.getInformationKeyForDynamicScreen(screenID, relatedID, relatedType.toString());
            // The message is stored before the rows are parsed, using the injected preferences for
            // both the key and the write.
            sharedPreferences.setInformationalFor(infoKey, infoMsg);

            JSONArray jDataArray = jsonResponse.optJSONArray("data");
            Gson gson = new Gson();
            // A missing "data" array counts as zero rows, so a successful reply without it saves
            // an empty list marked successful.
            int dataCount = jDataArray == null ? 0 : jDataArray.length();
            for (int i = 0; i < dataCount; ++i) {
                JSONObject jDynamicItem = jDataArray.optJSONObject(i);
                DynamicData dynamicData = gson.fromJson(jDynamicItem.toString(), DynamicData.class);
                dynamicData.setSorRelatedID(relatedID);
                dynamicData.setRelatableType(relatedType);
                // Unlike screen items, each row also carries its screen ID, because Gson fills
                // only what the JSON holds.
                dynamicData.setScreenID(screenID);

                dynamicDataList.add(dynamicData);
            }
        }

        // The relation ID comes before the relation type here, the reverse of the order the
        // screen-item save takes.
        citizenDataAccess.saveDynamicTableData(screenID, relatedID, relatedType, dynamicDataList, serverResponse.isSuccess());
    };

}
