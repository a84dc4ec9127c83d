/*
 * Client search for one related object: the criteria as a name-to-value map, plus the related
 * object's ID and type as strings, each set through its own setter.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Client search with its criteria, for the related object.
 */
public class JSONClientSearchRequest extends JSONBaseRequest {

    private Map<String, String> searchCriteria;
    private String relatedID;
    private String relatedType;

    public void setSearchCriteria(Map<String, String> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
