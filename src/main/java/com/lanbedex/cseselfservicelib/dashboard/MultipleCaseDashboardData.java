package com.lanbedex.cseselfservicelib.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sub class that represents the set of items in the casesList attribute of a
 * dashboard response when a user is associated with more than one case in the
 * CSE self service app.
 *
 */
public class MultipleCaseDashboardData extends com.lanbedex.citizenframeworklib.data.models.DashboardData {


    /**
     * This is somewhat hacky, we are basically faking creating a database object and shipping
     * it to DashboardData.setDetailsFromDBObject to get Dashboard data items for the set
     * of cases in the casesList node of the dashboard response.
     *
     * @return list of dashboard objects.
     */
    @Override
    public List<DashboardData> listItems() {
        // Each casesList entry becomes a CaseInstanceDashboardData. Its details are written as
        // JSON into a Dashboard object of type "CASE" and read back through
        // setDetailsFromDBObject.
        List<DashboardData> items = new ArrayList<>();
        JSONArray casesList = getDetails().optJSONArray("casesList");
        // A missing casesList gives an empty item list.
        int count = casesList == null ? 0 : casesList.length();
        for (int i = 0; i < count; i++) {
            JSONObject caseJSON = casesList.optJSONObject(i);
            DashboardData item = new CaseInstanceDashboardData();
            Dashboard db = new Dashboard();
            db.setType("CASE");
            // Every item carries this card's tags.
            db.setTags(getTags());
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // Server names are mapped to the keys CaseInstanceDashboardData reads: otherPartyName
            // becomes otherParty, caseRole becomes role and balanceDue becomes balance.
            map.put("reference", caseJSON.optString("reference"));
            map.put("caseStatus", caseJSON.optString("caseStatus"));
            map.put("otherParty", caseJSON.optString("otherPartyName"));
            map.put("role", caseJSON.optString("caseRole"));
            // A missing amount is stored as 0.0.
            map.put("lastPaymentAmount", caseJSON.optDouble("lastPaymentAmount", 0.0));
            map.put("lastPaymentDate", caseJSON.optString("lastPaymentDate"));
            // balance is only written when the server sends it, because CaseInstanceDashboardData
            // uses has("balance") to decide whether to show a balance line.
            if (caseJSON.has("balanceDue")) {
                map.put("balance", caseJSON.optDouble("balanceDue", 0.0));
            }
            map.put("caseID", caseJSON.optString("caseID"));
            if (caseJSON.has("customText")) {
                map.put("customText", caseJSON.optString("customText"));
            }
            Gson gson = new Gson();
            db.setDetails(gson.toJson(map));
            item.setDetailsFromDBObject(db);
            items.add(item);
        }
        return items;
    }

    @Override
    public Drawable getIcon(Context context) {
        return null;
    }

    @Override
    public String getPrimaryText(Context context) {
        return null;
    }

    @Override
    public String getSecondaryText(Context context) {
        return null;
    }

    @Override
    public String getDescriptionText(Context context) {
        return null;
    }
}
