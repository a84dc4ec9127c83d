package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for the document of one submitted self service form.
 */
public class JSONGetCitizenFormDocumentRequest extends JSONSelfServiceRequest {

    private final String selfServiceFormID;

    public JSONGetCitizenFormDocumentRequest(String selfServiceFormID) {
        this.selfServiceFormID = selfServiceFormID;
    }
}
