package com.lanbedex.dm.framework.json;

/**
 * Request to remove an address of a client.
 */
public class JSONDeleteAddressRequest extends JSONBaseRequest {

    private final String clientID;
    private final String addressID;

    public JSONDeleteAddressRequest(String clientID, String addressID) {
        this.clientID = clientID;
        this.addressID = addressID;
    }
}
