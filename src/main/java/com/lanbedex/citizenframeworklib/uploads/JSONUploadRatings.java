package com.lanbedex.citizenframeworklib.uploads;

/**
 * The uploads ratings settings of the uploads configuration, mapped by Gson: whether the app
 * rating prompt is enabled and how many uploads it needs.
 */
public class JSONUploadRatings {

    private boolean enabled;
    private int minUploads;

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinUploads() {
        return minUploads;
    }
}
