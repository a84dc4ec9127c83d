package com.lanbedex.dm.framework.json;

/**
 * Sets the location of the session.
 */
public class JSONSetSessionLocationRequest extends JSONBaseRequest {

    private final JSONLocation location;

    public JSONSetSessionLocationRequest(JSONLocation location) {
        this.location = location;
    }
}
