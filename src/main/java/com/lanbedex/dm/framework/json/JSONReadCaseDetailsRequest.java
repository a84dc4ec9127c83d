/*
 * The case ID can come from either constructor or the setter; with the empty constructor it stays
 * null until setCaseID is called.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request for the details of a case.
 */
public class JSONReadCaseDetailsRequest extends JSONBaseRequest {

    private String caseID;

    public JSONReadCaseDetailsRequest() {
    }

    public JSONReadCaseDetailsRequest(String caseID) {
        this.caseID = caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }
}
