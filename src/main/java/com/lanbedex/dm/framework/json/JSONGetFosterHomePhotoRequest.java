package com.lanbedex.dm.framework.json;

/**
 * Request for the photo or thumbnail of a foster home.
 */
public class JSONGetFosterHomePhotoRequest extends JSONBaseRequest {

    private final String fosterHomeID;

    public JSONGetFosterHomePhotoRequest(String fosterHomeID) {
        this.fosterHomeID = fosterHomeID;
    }
}
