/*
 * Holds one storyboard with its creator, its completion and its sharing details, its frames and
 * custom data. No constructor or setter here assigns the fields, so they hold whatever the JSON
 * parsing fills in. A field the response lacks keeps its Java default: null for objects and false
 * for readOnly.
 */
package com.lanbedex.dm.framework.storyboards;

import com.lanbedex.dm.framework.db.DynamicData;

import java.util.List;

/**
 * A storyboard as the server sends it. A summary carries no frame list (null); the details carry
 * the frames.
 */
public class JSONStoryboard {

    private String storyboardID;
    private String title;
    private String type;
    private String status;
    private boolean readOnly;
    private String createdByUsername;
    private String createdByFullName;
    /**
     * Dates and times are kept as the strings received. Nothing here parses them.
     */
    private String createdDateTime;
    private String completedByUsername;
    private String completedByFullName;
    private String completedDateTime;
    /**
     * Kept as a string, not a boolean, exactly as received.
     */
    private String shared;
    private String dateShared;
    private List<JSONFrame> frames;
    private List<DynamicData> customData;

    public String getStoryboardID() {
        return storyboardID;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public String getCreatedByUsername() {
        return createdByUsername;
    }

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCompletedByUsername() {
        return completedByUsername;
    }

    public String getCompletedByFullName() {
        return completedByFullName;
    }

    public String getCompletedDateTime() {
        return completedDateTime;
    }

    public String getShared() {
        return shared;
    }

    public String getDateShared() {
        return dateShared;
    }

    /**
     * Returns the list itself, so changing it changes this storyboard.
     */
    public List<JSONFrame> getFrames() {
        return frames;
    }

    public List<DynamicData> getCustomData() {
        return customData;
    }
}
