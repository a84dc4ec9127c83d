package com.lanbedex.cseselfservicelib.dashboard;

import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;

import org.json.JSONObject;

/**
 * CSE implementation of {@link CustomDashboardLoader} for loading dashboard cards
 * not supported in the citizen framework.
 *
 */
public class CSEDashboardLoader implements CustomDashboardLoader {
    @Override
    public DashboardData parse(JSONObject json) {
        // A missing "type" gives an empty string. It matches no case, so null is returned.
        String type = json.optString("type");
        DashboardData result = null;
        switch (type) {
            case "APPLICATIONS":
                // The applications card is only added when the user has no cases.
                JSONObject details = json.optJSONObject("details");
                // Missing details, or a missing casesCount, counts as zero, so the card is
                // created.
                int casesCount = details == null ? 0 : details.optInt("casesCount", 0);
                if (casesCount == 0) {
                    result = new ApplicationDashboardData();
                }
                break;
        }
        return result;
    }
}
