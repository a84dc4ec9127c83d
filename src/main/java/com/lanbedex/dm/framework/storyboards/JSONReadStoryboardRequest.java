package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request for the details and frames of a storyboard.
 */
public class JSONReadStoryboardRequest extends JSONBaseRequest {

    private final String storyboardID;

    public JSONReadStoryboardRequest(String storyboardID) {
        this.storyboardID = storyboardID;
    }
}
