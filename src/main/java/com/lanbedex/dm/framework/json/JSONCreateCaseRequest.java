package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to create a case with its details.
 */
public class JSONCreateCaseRequest extends JSONBaseRequest {

    private final Map<String, String> caseData;

    public JSONCreateCaseRequest(Map<String, String> caseData) {
        this.caseData = caseData;
    }
}
