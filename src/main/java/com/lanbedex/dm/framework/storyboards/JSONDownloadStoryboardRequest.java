package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request for the PDF of a storyboard.
 */
public class JSONDownloadStoryboardRequest extends JSONBaseRequest {

    private final String storyboardID;

    public JSONDownloadStoryboardRequest(String storyboardID) {
        this.storyboardID = storyboardID;
    }
}
