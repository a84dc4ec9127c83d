package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to add an address to a client.
 */
public class JSONCreateAddressRequest extends JSONBaseRequest {

    private final String clientID;
    private final Map<String, String> address;

    public JSONCreateAddressRequest(String clientID, Map<String, String> address) {
        this.clientID = clientID;
        this.address = address;
    }
}
