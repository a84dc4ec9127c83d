package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for the details of one case.
 */
public class JSONReadCaseDetailsRequest extends JSONSelfServiceRequest {

    private final String caseID;

    public JSONReadCaseDetailsRequest(String caseID) {
        this.caseID = caseID;
    }
}
