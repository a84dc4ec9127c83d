package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to add a phone number to a client.
 */
public class JSONCreatePhoneNumberRequest extends JSONBaseRequest {

    private final String clientID;
    private final Map<String, String> phoneNumber;

    public JSONCreatePhoneNumberRequest(String clientID, Map<String, String> phoneNumber) {
        this.clientID = clientID;
        this.phoneNumber = phoneNumber;
    }
}
