package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for the contents of one document, identified by its header ID.
 */
public class JSONReadDocumentRequest extends JSONSelfServiceRequest {

    private String documentHeaderID;

    public void setDocumentHeaderID(String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
    }
}
