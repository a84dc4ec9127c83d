package com.lanbedex.dm.framework.json;

import com.google.gson.annotations.SerializedName;

/**
 * The app store address of the app, sent with the configuration.
 */
public class JSONAppStore {

    @SerializedName("url")
    private String url;

    public String getURL() {
        return url;
    }
}
