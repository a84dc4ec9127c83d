package com.lanbedex.dm.framework.json;

/**
 * Request to remove a phone number of a client.
 */
public class JSONDeletePhoneRequest extends JSONBaseRequest {

    private final String clientID;
    private final String phoneNumberID;

    public JSONDeletePhoneRequest(String clientID, String phoneNumberID) {
        this.clientID = clientID;
        this.phoneNumberID = phoneNumberID;
    }
}
