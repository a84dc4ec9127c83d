package com.lanbedex.dm.framework.json;

/**
 * Request for the details of an investigation.
 */
public class JSONInvestigationDetailsRequest extends JSONBaseRequest {

    private final String investigationID;

    public JSONInvestigationDetailsRequest(String investigationID) {
        this.investigationID = investigationID;
    }
}
