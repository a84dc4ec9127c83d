/*
 * Carries the values of a new dynamic screen item as a field-to-value map, with the screen's ID
 * and the related object's ID and type. All of them are set through setters after construction.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to create a dynamic screen item for the related object.
 */
public class JSONCreateDynamicScreenItemRequest extends JSONBaseRequest {

    private String relatedID;
    private String relatedType;
    private String screenID;
    private Map<String, String> data;

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
