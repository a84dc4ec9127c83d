package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * abstract class representing all data that can be
 * parsed from the dashboard
 */
public abstract class DashboardData extends BaseDMData<Dashboard> {

    /**
     * Value returned by getDescriptionMaxLines unless a subclass overrides it.
     */
    private static final int DEFAULT_MAX_LINES = 2;

    private int count;
    private String type;
    private String[] tags;
    private LinkedHashMap<String, ?> details;

    private long dashboardID;

    public DashboardData() { }

    @Override
    public void assignDetailsToDBObject(Dashboard dbData) {
        dbData.setCount(count);
        dbData.setType(getType());
        dbData.setTags(tags);

        // With no details the stored details column is left as it was, not cleared.
        if(this.details != null) {
            dbData.setDetails(new Gson().toJson(this.details));
        }
    }

    @Override
    public void setDetailsFromDBObject(Dashboard dbData) {
        // The dashboard ID is only read back from the database; items parsed from the server keep
        // 0 until reloaded.
        dashboardID = dbData.getInternalDashboardID();
        this.type = dbData.getType();
        this.count = dbData.getCount();
        this.tags = dbData.getTags();

        String detailsString = dbData.getDetails();
        // A null or empty string leaves details unchanged. Gson reads untyped values, so numbers
        // come back as Double and nested objects as maps.
        if(!StringUtil.isNullOrEmpty(detailsString)) {
            this.details = new Gson().fromJson(detailsString, new TypeToken<LinkedHashMap<String, ?>>() {}.getType());
        }
    }

    /**
     * Returns type of this dashboard card
     * @return String - type
     */
    public String getType() {
        return type;
    }

    /**
     * Count for this dashboard type
     * @return int - count
     */
    public int getCount() {
        return count;
    }

    /**
     * clears count for dashboard item
     */
    public void clearCount() {
        count = 0;
    }

    /**
     * @return map containing all properties to be saved
     * do not contain sensitive data
     */
    protected LinkedHashMap<String, ?> getDetailsMap() {
        return details;
    }

    /**
     * Builds a JSONObject from the details map and returns an empty one when details is null. Any
     * failure, including a null key, is rethrown as RuntimeException.
     */
    public JSONObject getDetails() {
        JSONObject detailsJSON = new JSONObject();

        if (details != null) {
            try {
                for (Map.Entry<String, ?> item : details.entrySet()) {
                    String key = item.getKey();
                    if (key == null) {
                        throw new NullPointerException("key == null");
                    }
                    Object value = item.getValue();
                    if (value instanceof List) {
                        JSONArray jsonArray = parseArrayFromList((List<?>) value);
                        detailsJSON.put(key, jsonArray);
                    } else {
                        // Android's JSONObject.put drops the key when the value is null.
                        detailsJSON.put(key, value);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return detailsJSON;
    }

    /**
     * Maps in the list become JSONObjects, and lists or maps nested inside those maps become
     * JSONArrays and JSONObjects too.
     */
    private JSONArray parseArrayFromList(List<?> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (Object object : list) {
            if(object instanceof Map) {
                JSONObject detailsJSON = parseObjectFromMap((Map<?,?>) object);
                jsonArray.put(detailsJSON);
            } else {
                jsonArray.put(object);
            }
        }

        return jsonArray;
    }

    private JSONObject parseObjectFromMap(Map<?,?> map) throws JSONException {
        JSONObject detailsJSON = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys are stringified, so a null key throws NullPointerException.
            detailsJSON.put(entry.getKey().toString(), JSONObject.wrap(entry.getValue()));
        }
        return detailsJSON;
    }

    /**
     * @return List<DashboardData>
     */
    public List<DashboardData> listItems() {
        // By default one card per item. Subclasses may expand into several cards, and the loader
        // adds every returned item.
        return Collections.singletonList(this);
    }

    public abstract String getPrimaryText(Context context);
    public abstract String getSecondaryText(Context context);
    public abstract CharSequence getDescriptionText(Context context);
    public abstract Drawable getIcon(Context context);

    public String getSubtitleText(Context Context) { return null; }
    public String getFooterText(Context context) { return null; }
    public String getCustomText(Context context) { return null; }
    public PersonInfo getIconPersonInfo() { return null; }

    public List<PersonInfo> getAvatarList() { return new ArrayList<>(); }

    /**
     * @return a List of actions to be displayed on the card.
     */
    public List<Action> listActions(Context ctx) { return new ArrayList<>(); }

    /**
     * @return A clickable action to be displayed on the entire card.
     */
    public Action cardAction(Context ctx) { return null; }

    /**
     * Make specific changes depending on connectivity status
     * @param isOnline true if there is an internet connection
     * @return true if this card should be shown
     *
     */
    public boolean shouldShowCard(boolean isOnline) {
        // By default cards are hidden while offline.
        return isOnline;
    }

    /**
     * The maximum lines the description field can contain.  Default is 2, override
     * to change it.
     * @return int max lines
     */
    public int getDescriptionMaxLines() {
        return DEFAULT_MAX_LINES;
    }

    public String[] getTags() {
        return tags;
    }

    public long getDashboardID() {
        return dashboardID;
    }
}
