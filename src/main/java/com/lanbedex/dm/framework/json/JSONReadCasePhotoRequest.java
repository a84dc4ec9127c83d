package com.lanbedex.dm.framework.json;

/**
 * Request for the photo of a case.
 */
public class JSONReadCasePhotoRequest extends JSONBaseRequest {

    private final String caseID;

    public JSONReadCasePhotoRequest(String caseID) {
        this.caseID = caseID;
    }
}
