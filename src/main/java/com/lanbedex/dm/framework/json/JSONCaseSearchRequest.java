/*
 * Carries the search criteria as a name-to-value map, which is set after construction through the
 * one setter.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Case search with its criteria.
 */
public class JSONCaseSearchRequest extends JSONBaseRequest {

    private Map<String, String> searchCriteria;

    public void setSearchCriteria(Map<String, String> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
