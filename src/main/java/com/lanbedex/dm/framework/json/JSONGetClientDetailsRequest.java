package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request for the additional details of a client found by a search.
 */
public class JSONGetClientDetailsRequest extends JSONBaseRequest {

    private String clientID;
    private Map<String, String> searchCriteria;

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setSearchCriteria(Map<String, String> searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}
