package com.lanbedex.dm.framework.json;

/**
 * Request to add a placement client to the user's case load.
 */
public class JSONAddToCaseLoadRequest extends JSONBaseRequest {

    private final String clientID;

    public JSONAddToCaseLoadRequest(String clientID) {
        this.clientID = clientID;
    }
}
