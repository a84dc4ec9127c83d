package com.lanbedex.dm.framework.json;

/**
 * Request to upload the photo of a client; the photo is sent with it.
 */
public class JSONUploadClientPhotoRequest extends JSONBaseRequest {

    private final String clientID;

    public JSONUploadClientPhotoRequest(String clientID) {
        this.clientID = clientID;
    }
}
