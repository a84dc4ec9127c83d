package com.lanbedex.dm.framework.emergencycases;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request to transfer an emergency case to a new case.
 */
public class JSONTransferToNewCaseRequest extends JSONBaseRequest {

    private final String emergencyCaseID;

    public JSONTransferToNewCaseRequest(String emergencyCaseID) {
        this.emergencyCaseID = emergencyCaseID;
    }
}
