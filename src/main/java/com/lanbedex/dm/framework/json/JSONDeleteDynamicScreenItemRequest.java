/*
 * Names the item to delete by its data ID, together with its screen and the related object's ID
 * and type. All four strings are set through setters, and any that is not set stays null.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to delete a dynamic screen item.
 */
public class JSONDeleteDynamicScreenItemRequest extends JSONBaseRequest {

    private String dynamicScreenDataID;
    private String relatedID;
    private String relatedType;
    private String screenID;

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
}
