package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request to copy a storyboard as a new one.
 */
public class JSONCopyStoryboardRequest extends JSONBaseRequest {

    private final String storyboardID;

    public JSONCopyStoryboardRequest(String storyboardID) {
        this.storyboardID = storyboardID;
    }
}
