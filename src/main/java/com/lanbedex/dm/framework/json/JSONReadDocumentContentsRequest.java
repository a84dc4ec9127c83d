package com.lanbedex.dm.framework.json;

/**
 * Request for the contents of a document.
 */
public class JSONReadDocumentContentsRequest extends JSONBaseRequest {

    private final String documentID;

    public JSONReadDocumentContentsRequest(String documentID) {
        this.documentID = documentID;
    }
}
