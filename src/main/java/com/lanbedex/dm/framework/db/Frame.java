package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One frame (words and picture) of a storyboard.
 */
@DatabaseTable(tableName = "Frame")
public class Frame extends LogicallyDeletable {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    @DatabaseField
    private long storyboardID;

    @DatabaseField
    private String words;

    @DatabaseField
    private String thumbnailPath;

    @DatabaseField
    private String picturePath;

    @DatabaseField(columnName = "frameOrder")
    private int order;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public long getStoryboardID() {
        return storyboardID;
    }

    public void setStoryboardID(long storyboardID) {
        this.storyboardID = storyboardID;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
