package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to update the data of a dynamic screen table of the related object.
 */
public class JSONUpdateDynamicTableRequest extends JSONBaseRequest {

    private final String screenID;
    private final String relatedType;
    private final String relatedID;
    private final Map<String, String> data;

    public JSONUpdateDynamicTableRequest(String screenID, String relatedType, String relatedID, Map<String, String> data) {
        this.screenID = screenID;
        this.relatedType = relatedType;
        this.relatedID = relatedID;
        this.data = data;
    }
}
