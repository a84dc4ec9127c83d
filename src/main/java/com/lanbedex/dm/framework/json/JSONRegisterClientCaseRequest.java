package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to register a new client and create a case of the given type for it.
 */
public class JSONRegisterClientCaseRequest extends JSONBaseRequest {

    private final Map<String, String> clientData;
    private final String caseType;
    private final String role;

    public JSONRegisterClientCaseRequest(Map<String, String> clientData, String caseType, String role) {
        this.clientData = clientData;
        this.caseType = caseType;
        this.role = role;
    }
}
