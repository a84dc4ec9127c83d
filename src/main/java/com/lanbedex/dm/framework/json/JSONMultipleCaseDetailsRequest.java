package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * Request for the details of several cases.
 */
public class JSONMultipleCaseDetailsRequest extends JSONBaseRequest {

    private List<String> caseIDs;

    public void setCaseIDs(List<String> caseIDs) {
        this.caseIDs = caseIDs;
    }
}
