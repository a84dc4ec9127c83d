package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for the contents of one uploaded document.
 */
public class JSONReadUploadedDocumentRequest extends JSONSelfServiceRequest {

    private final String documentID;

    public JSONReadUploadedDocumentRequest(String documentID) {
        this.documentID = documentID;
    }
}
