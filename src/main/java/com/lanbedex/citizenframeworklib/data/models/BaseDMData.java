package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the data objects the screens show. Each one is read from the server's JSON by Gson and
 * copied to and from its database object.
 *
 * @param <DB_OBJECT> the database class the data object is stored as
 */
public abstract class BaseDMData<DB_OBJECT> {

    /**
     * Fills this data object from a database row.
     */
    protected abstract void setDetailsFromDBObject(DB_OBJECT dbObject);

    /**
     * Writes this data object into a database object, to be inserted or updated.
     */
    protected abstract void assignDetailsToDBObject(DB_OBJECT dbObject);

    /**
     * The text shown for a code of a code table.
     */
    protected String getCodeLookupLocalizedString(String collection, String code) {
        return CodeLookupCollection.getInstance().get(collection, code).getValue();
    }

    /**
     * Puts the custom data into the map: it is a JSON array of {fieldID, value} objects; each value
     * is stored under its fieldID. Nothing is put when there is no custom data.
     */
    protected static void putCustomData(Map<String, String> map, String customData) {
        if (!StringUtil.isNullOrEmpty(customData)) {
            try {
                JSONArray customFields = new JSONArray(customData);
                for (int i = 0; i < customFields.length(); i++) {
                    JSONObject customField = customFields.getJSONObject(i);
                    map.put(customField.getString("fieldID"), customField.getString("value"));
                }
            } catch (JSONException e) {
                throw new RuntimeException("Failed to parse custom data", e);
            }
        }
    }
}
