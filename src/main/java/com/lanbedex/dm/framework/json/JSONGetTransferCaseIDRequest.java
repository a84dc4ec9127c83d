package com.lanbedex.dm.framework.json;

/**
 * Request for the ID of the case an emergency case was transferred to.
 */
public class JSONGetTransferCaseIDRequest extends JSONBaseRequest {

    private final String caseID;

    public JSONGetTransferCaseIDRequest(String caseID) {
        this.caseID = caseID;
    }
}
