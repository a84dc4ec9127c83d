package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for the contents of one e-notice document.
 */
public class JSONReadENoticeDocumentRequest extends JSONSelfServiceRequest {

    private String eNoticeDocumentID;

    public void setENoticeDocumentID(String eNoticeDocumentID) {
        this.eNoticeDocumentID = eNoticeDocumentID;
    }
}
