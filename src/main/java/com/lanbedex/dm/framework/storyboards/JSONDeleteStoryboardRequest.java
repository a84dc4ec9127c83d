/*
 * Carries the ID of the storyboard to delete. The ID is set once by the constructor.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request to delete a storyboard.
 */
public class JSONDeleteStoryboardRequest extends JSONBaseRequest {

    private final String storyboardID;

    public JSONDeleteStoryboardRequest(String storyboardID) {
        this.storyboardID = storyboardID;
    }
}
