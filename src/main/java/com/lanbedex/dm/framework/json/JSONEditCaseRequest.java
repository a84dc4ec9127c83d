package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to change the details of a case.
 */
public class JSONEditCaseRequest extends JSONBaseRequest {

    private final String caseID;
    private final Map<String, String> caseData;

    public JSONEditCaseRequest(String caseID, Map<String, String> caseData) {
        this.caseID = caseID;
        this.caseData = caseData;
    }
}
