package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to change the details of a client.
 */
public class JSONUpdateClientRequest extends JSONBaseRequest {

    private final String clientID;
    private final Map<String, String> clientData;

    public JSONUpdateClientRequest(String clientID, Map<String, String> clientData) {
        this.clientID = clientID;
        this.clientData = clientData;
    }
}
