package com.lanbedex.dm.framework.json;

/**
 * Request to delete an emergency case.
 */
public class JSONDeleteEmergencyCase extends JSONBaseRequest {

    private final String emergencyCaseID;

    public JSONDeleteEmergencyCase(String emergencyCaseID) {
        this.emergencyCaseID = emergencyCaseID;
    }
}
