package org.odk.collect.android.external;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The external data handed to a form when it is opened (clients, participants, properties and
 * whatever else the hosting screen provides). Each array in it is a data set that search()
 * appearances read their choices from.
 */
public class ExternalDataManager {

    private final JSONObject externalData;

    public ExternalDataManager(JSONObject externalData) {
        this.externalData = externalData == null ? new JSONObject() : externalData;
    }

    /**
     * The rows of the named data set, or null when there is no array of that name.
     */
    public JSONArray getDataSet(String dataSetName) {
        return externalData.optJSONArray(dataSetName);
    }
}
