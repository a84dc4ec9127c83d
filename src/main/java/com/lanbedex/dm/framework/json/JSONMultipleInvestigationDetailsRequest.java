package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * Request for the details of several investigations.
 */
public class JSONMultipleInvestigationDetailsRequest extends JSONBaseRequest {

    private List<String> investigationIDs;

    public void setInvestigationIDs(List<String> investigationIDs) {
        this.investigationIDs = investigationIDs;
    }
}
