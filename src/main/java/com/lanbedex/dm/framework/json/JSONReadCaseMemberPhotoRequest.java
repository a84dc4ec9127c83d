package com.lanbedex.dm.framework.json;

/**
 * Request for the photo or thumbnail of a case member.
 */
public class JSONReadCaseMemberPhotoRequest extends JSONBaseRequest {

    private final String clientID;

    public JSONReadCaseMemberPhotoRequest(String clientID) {
        this.clientID = clientID;
    }
}
