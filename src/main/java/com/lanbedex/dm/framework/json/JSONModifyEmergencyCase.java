package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to change the details of an emergency case.
 */
public class JSONModifyEmergencyCase extends JSONBaseRequest {

    private final String emergencyCaseID;
    private final Map<String, String> emergencyCase;

    public JSONModifyEmergencyCase(String emergencyCaseID, Map<String, String> emergencyCase) {
        this.emergencyCaseID = emergencyCaseID;
        this.emergencyCase = emergencyCase;
    }
}
