/*
 * Maps one row of the mediaFileFlag table: a label and an integer time tied to one media file. It
 * has a server ID so it can be uploaded, and a record status inherited from LogicallyDeletable.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.Uploadable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A flag (a labelled position) set on an audio or video media file.
 */
@DatabaseTable(tableName = "mediaFileFlag")
public class MediaFileFlag extends LogicallyDeletable implements Uploadable {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    /**
     * Stored as the media file's ID column only; without foreignAutoRefresh, a flag that was read
     * holds a media file with just its ID set until it is refreshed.
     */
    @DatabaseField(foreign = true)
    private MediaFile mediaFile;

    @DatabaseField
    private int time;

    @DatabaseField
    private String label;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
