package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to update the initial response of an intake investigation.
 */
public class JSONUpdateInitialResponseRequest extends JSONBaseRequest {

    private final String investigationID;
    private final Map<String, String> initialResponse;

    public JSONUpdateInitialResponseRequest(String investigationID, Map<String, String> initialResponse) {
        this.investigationID = investigationID;
        this.initialResponse = initialResponse;
    }
}
