package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the user's EBT cards. The group card has no text of its own and exposes each entry of the
 * ebtCards array as a child EBTCARD card.
 */
public class EBTCardGroupDashboardData extends DashboardData {

    private static final String KEY_CARDS = "ebtCards";
    private static final String KEY_BALANCES = "ebtBalances";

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
        JSONArray cards = getDetails().optJSONArray(KEY_CARDS);
        // A missing cards array yields an empty list.
        int length = (cards == null) ? 0 : cards.length();
        for (int i = 0; i < length; i++) {
            JSONObject card = cards.optJSONObject(i);
            if (card == null) {
                continue;
            }
            Dashboard dashboard = new Dashboard();
            dashboard.setType("EBTCARD");
            // Each card carries this group's tags.
            dashboard.setTags(getTags());
            JSONArray balances = card.optJSONArray(KEY_BALANCES);
            dashboard.setCount(balances == null ? 0 : balances.length());
            // The balance card reads the balances as a string under ebtBalances, so they are kept
            // in that form.
            JSONObject details = new JSONObject();
            try {
                details.put(KEY_BALANCES, balances == null ? "" : balances.toString());
            } catch (org.json.JSONException e) {
                continue;
            }
            dashboard.setDetails(details.toString());
            DashboardData dashboardData = new EBTCardDashboardData();
            dashboardData.setDetailsFromDBObject(dashboard);
            list.add(dashboardData);
        }
        return list;
    }
}
