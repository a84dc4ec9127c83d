package com.lanbedex.dm.framework.json;

/**
 * Request for the details of an emergency case.
 */
public class JSONReadEmergencyCaseDetailsRequest extends JSONBaseRequest {

    private final String emergencyCaseID;

    public JSONReadEmergencyCaseDetailsRequest(String emergencyCaseID) {
        this.emergencyCaseID = emergencyCaseID;
    }
}
