package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to create an emergency case with its details.
 */
public class JSONCreateEmergencyCase extends JSONBaseRequest {

    private final Map<String, String> emergencyCase;

    public JSONCreateEmergencyCase(Map<String, String> emergencyCase) {
        this.emergencyCase = emergencyCase;
    }
}
