/*
 * Request body for updating one dynamic screen item. It is filled through setters, not a
 * constructor, and any field never set stays null. The fields carry the item's data ID, the
 * screen, the related object and a string map of values.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to update a dynamic screen item.
 */
public class JSONUpdateDynamicScreenItemRequest extends JSONBaseRequest {

    private String dynamicScreenDataID;
    private String relatedID;
    private String relatedType;
    private String screenID;
    private Map<String, String> data;

    public void setDynamicScreenDataID(String dynamicScreenDataID) {
        this.dynamicScreenDataID = dynamicScreenDataID;
    }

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
