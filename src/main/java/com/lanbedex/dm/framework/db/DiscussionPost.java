/*
 * Maps one row of the discussionPosts table: a post's text, sender, send time, seen-by and
 * binaries data, all held as strings, plus the key of the discussion it belongs to. The class has
 * only plain accessors, with no checks or conversion.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "discussionPosts")
public class DiscussionPost {

    /**
     * ORMLite generates this key on insert, so a post that has not been stored yet keeps the
     * default 0.
     */
    @DatabaseField(columnName = "internalID", generatedId = true)
    private long internalDiscussionPostID;

    /**
     * The ID that DiscussionPostDao.read and upsert match on, separate from the generated internal
     * key.
     */
    @DatabaseField(columnName = "discussionPostID")
    private String discussionPostID;

    @DatabaseField(columnName = "message")
    private String message;

    @DatabaseField(columnName = "sentBy")
    private String sentBy;

    /**
     * Kept as text, so DiscussionPostDao orders posts by the string order of this column, not by a
     * parsed time.
     */
    @DatabaseField(columnName = "sentDateTime")
    private String sentDateTime;

    @DatabaseField(columnName = "seenByParticipants")
    private String seenByParticipants;

    /**
     * Links the post to a discussion through the same discussionID column value that
     * DiscussionDao.readBySorID queries.
     */
    @DatabaseField(columnName = "discussionID")
    private String discussionID;

    /**
     * A single text column; this class neither parses nor checks what it holds.
     */
    @DatabaseField(columnName = "binaries")
    private String binaries;

    public long getInternalDiscussionPostID() {
        return internalDiscussionPostID;
    }

    public void setInternalDiscussionPostID(long internalDiscussionPostID) {
        this.internalDiscussionPostID = internalDiscussionPostID;
    }

    public String getDiscussionPostID() {
        return discussionPostID;
    }

    public void setDiscussionPostID(String discussionPostID) {
        this.discussionPostID = discussionPostID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSentBy() {
        return sentBy;
    }

    public void setSentBy(String sentBy) {
        this.sentBy = sentBy;
    }

    public String getSentDateTime() {
        return sentDateTime;
    }

    public void setSentDateTime(String sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    public String getSeenByParticipants() {
        return seenByParticipants;
    }

    public void setSeenByParticipants(String seenByParticipants) {
        this.seenByParticipants = seenByParticipants;
    }

    public String getDiscussionID() {
        return discussionID;
    }

    public void setDiscussionID(String discussionID) {
        this.discussionID = discussionID;
    }

    public String getBinaries() {
        return binaries;
    }

    public void setBinaries(String binaries) {
        this.binaries = binaries;
    }
}
