package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for the document of one submitted report.
 */
public class JSONGetReportDocumentRequest extends JSONSelfServiceRequest {

    private final String reportID;

    public JSONGetReportDocumentRequest(String reportID) {
        this.reportID = reportID;
    }
}
