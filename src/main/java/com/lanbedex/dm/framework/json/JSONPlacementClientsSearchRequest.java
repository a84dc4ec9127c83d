package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Placement record client search with its criteria.
 */
public class JSONPlacementClientsSearchRequest extends JSONBaseRequest {

    private Map<String, String> searchCriteria;

    public void setSearchCriteria(Map<String, String> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
