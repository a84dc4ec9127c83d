package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * Request for the summaries of the given cases.
 */
public class JSONCaseSummariesRequest extends JSONBaseRequest {

    private List<String> caseIDs;

    public void setCaseIDs(List<String> caseIDs) {
        this.caseIDs = caseIDs;
    }
}
