package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * Request for the thumbnails of the given cases.
 */
public class JSONReadCaseThumbnailsRequest extends JSONBaseRequest {

    private List<String> caseIDs;

    public void setCaseIDs(List<String> caseIDs) {
        this.caseIDs = caseIDs;
    }
}
