package com.lanbedex.dm.framework.networking;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Server response for image requests. The keys of the requested images are marked as requested,
 * and a successful response is handed to parseImages.
 */
public abstract class BaseImageServerResponse implements ServerResponse {

    private List<String> imageRelatables = new ArrayList<>();

    public void setImageRelatables(List<String> imageRelatables) {
        this.imageRelatables = imageRelatables;
    }

    public List<String> getImageRelatables() {
        return imageRelatables;
    }

    @Override
    public void onServerResponse(HTTPResult result) {
        for (String key : imageRelatables) {
            ImageNetworkTracker.markKeyRequested(key);
        }
        if (result != null && result.isSuccess()) {
            parseImages(result.getJsonResponse());
        }
    }

    public abstract void parseImages(JSONObject response);
}
