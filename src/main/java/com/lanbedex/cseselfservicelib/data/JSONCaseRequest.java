package com.lanbedex.cseselfservicelib.data;

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest;

/**
 * Request for data belonging to one case: its children, health insurances or payments.
 */
public class JSONCaseRequest extends JSONSelfServiceRequest {
    private final String caseID;

    public JSONCaseRequest(String caseID) {
        this.caseID = caseID;
    }
}
