package com.lanbedex.citizenframeworklib.data.models;

import org.json.JSONObject;

/**
 * Parses the dashboard items of types the framework does not know, for an app that adds its own.
 */
public interface CustomDashboardLoader {

    /**
     * @return the dashboard item for this JSON, or null to leave the item out.
     */
    DashboardData parse(JSONObject json);
}
