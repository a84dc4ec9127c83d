package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Tells the server that every part of the upload with the given transaction ID has been sent.
 */
public class JSONUploadCompleteRequest extends JSONSelfServiceRequest {

    private String tID;

    public void settID(String tID) {
        this.tID = tID;
    }
}
