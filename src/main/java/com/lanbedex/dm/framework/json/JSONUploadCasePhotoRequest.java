package com.lanbedex.dm.framework.json;

/**
 * Request to upload the photo of a case; the photo is sent with it.
 */
public class JSONUploadCasePhotoRequest extends JSONBaseRequest {

    private final String caseID;

    public JSONUploadCasePhotoRequest(String caseID) {
        this.caseID = caseID;
    }
}
