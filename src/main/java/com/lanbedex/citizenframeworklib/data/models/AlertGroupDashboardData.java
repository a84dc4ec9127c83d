/*
 * Expands a grouped dashboard entry into individual alert cards. The group's own texts are empty
 * and its icon is fixed, while listItems turns each object in the details' alerts array into an
 * AlertDashboardData loaded from a synthetic ALERT dashboard row that carries the group's tags.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertGroupDashboardData extends DashboardData {
    @Override
    public String getPrimaryText(Context context) {
        return "";
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_balance);
    }

    @Override
    public String getSecondaryText(Context context) {
        return "";
    }

    @Override
    public String getDescriptionText(Context context) {
        return "";
    }

    @Override
    public List<DashboardData> listItems() {
        List<DashboardData> list = new ArrayList<>();
        JSONArray jsonArray = getDetails().optJSONArray("alerts");
        // A missing alerts array counts as length 0, giving an empty list.
        int length = (jsonArray == null) ? 0 : jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            DashboardData dashboardData = new AlertDashboardData();
            Dashboard dashboard = new Dashboard();
            dashboard.setType("ALERT");
            dashboard.setTags(getTags());
            // Each known key is copied with optString, so absent keys become empty strings;
            // LinkedHashMap keeps insertion order in the serialized JSON.
            Map<String, String> detailsMap = new LinkedHashMap<>();
            detailsMap.put("reference", jsonObject.optString("reference"));
            detailsMap.put("title", jsonObject.optString("title"));
            detailsMap.put("message", jsonObject.optString("message"));
            detailsMap.put("subtitle", jsonObject.optString("subtitle"));
            detailsMap.put("iconColour", jsonObject.optString("iconColour"));
            detailsMap.put("linkedScreen", jsonObject.optString("linkedScreen"));
            detailsMap.put("linkedScreenAltText", jsonObject.optString("linkedScreenAltText"));
            // actions is stored as its JSON text because AlertDashboardData.listActions reads it
            // back with optString and parses it with Gson; with no actions key the entry is
            // omitted.
            Object actions = jsonObject.opt("actions");
            if (actions != null) {
                detailsMap.put("actions", actions.toString());
            }
            dashboard.setDetails(new Gson().toJson(detailsMap));
            // The map is serialized to a JSON string on the row, then loaded into the child the
            // same way a stored row would be.
            dashboardData.setDetailsFromDBObject(dashboard);
            list.add(dashboardData);
        }

        return list;
    }
}
