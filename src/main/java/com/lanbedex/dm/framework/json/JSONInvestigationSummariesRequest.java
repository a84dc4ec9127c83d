package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * Request for the summaries of the given investigations.
 */
public class JSONInvestigationSummariesRequest extends JSONBaseRequest {

    private List<String> investigationIDs;

    public void setInvestigationIDs(List<String> investigationIDs) {
        this.investigationIDs = investigationIDs;
    }
}
