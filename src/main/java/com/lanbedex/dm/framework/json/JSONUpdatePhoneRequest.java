/*
 * Carries the client ID, the ID of the phone number to change and its new values as a string map,
 * all final and fixed at construction.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to change a phone number of a client.
 */
public class JSONUpdatePhoneRequest extends JSONBaseRequest {

    private final String clientID;
    private final String phoneNumberID;
    private final Map<String, String> phoneNumber;

    public JSONUpdatePhoneRequest(String clientID, String phoneNumberID, Map<String, String> phoneNumber) {
        this.clientID = clientID;
        this.phoneNumberID = phoneNumberID;
        this.phoneNumber = phoneNumber;
    }
}
