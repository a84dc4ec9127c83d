/*
 * Maps one discussion record to the ORMLite table named discussion. It holds a generated numeric
 * row key, a separate string discussion id, and string columns for status, subject, creation and
 * closing details, the last post, participants and clients. Plain getters and setters expose each
 * column.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds rows through the implicit no-argument constructor and sets the annotated private
 * fields itself.
 */
@DatabaseTable(tableName="discussion")
public class Discussion {

    /**
     * The value is filled in by the database when a row is created, so it stays 0 on an object
     * that has not been saved.
     */
    @DatabaseField(columnName="internalID", generatedId = true)
    private long internalDiscussionID;

    /**
     * Kept apart from the generated row key. This id is an ordinary column with no uniqueness set
     * here.
     */
    @DatabaseField(columnName="discussionID")
    private String discussionID;

    @DatabaseField(columnName="status")
    private String status;

    @DatabaseField(columnName="subject")
    private String subject;

    /**
     * Date and time values are stored as plain strings, and this class does no parsing or
     * formatting of them.
     */
    @DatabaseField(columnName="closedDateTime")
    private String closedDateTime;

    @DatabaseField(columnName="closedBy")
    private String closedBy;

    @DatabaseField(columnName="createdDateTime")
    private String createdDateTime;

    @DatabaseField(columnName="createdBy")
    private String createdBy;

    @DatabaseField(columnName="lastPostDateTime")
    private String lastPostDateTime;

    /**
     * The column name is spelled lastPostUserName, which differs in case from the field. Queries
     * must use the column name.
     */
    @DatabaseField(columnName="lastPostUserName")
    private String lastPostUsername;

    @DatabaseField(columnName="lastPostMessage")
    private String lastPostMessage;

    @DatabaseField(columnName="lastPostType")
    private String lastPostType;

    /**
     * Participants and clients are each stored as a single string column, and this class defines
     * no format for splitting them.
     */
    @DatabaseField(columnName="participants")
    private String participants;

    @DatabaseField(columnName="clients")
    private String clients;


    /**
     * Every accessor reads or writes its field directly, with no checks or conversion.
     */
    public long getInternalDiscussionID() {
        return internalDiscussionID;
    }
    public void setInternalDiscussionID(long internalDiscussionID) {
        this.internalDiscussionID = internalDiscussionID;
    }
    public String getDiscussionID() {
        return discussionID;
    }
    public void setDiscussionID(String discussionID) {
        this.discussionID = discussionID;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getClosedDateTime() {
        return closedDateTime;
    }
    public void setClosedDateTime(String closedDateTime) {
        this.closedDateTime = closedDateTime;
    }
    public String getClosedBy() {
        return closedBy;
    }
    public void setClosedBy(String closedBy) {
        this.closedBy = closedBy;
    }
    public String getCreatedDateTime() {
        return createdDateTime;
    }
    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }
    public String getCreatedBy() {
        return createdBy;
    }
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
    public String getLastPostDateTime() {
        return lastPostDateTime;
    }
    public void setLastPostDateTime(String lastPostDateTime) {
        this.lastPostDateTime = lastPostDateTime;
    }
    public String getLastPostUsername() {
        return lastPostUsername;
    }
    public void setLastPostUsername(String lastPostUsername) {
        this.lastPostUsername = lastPostUsername;
    }
    public String getLastPostMessage() {
        return lastPostMessage;
    }
    public void setLastPostMessage(String lastPostMessage) {
        this.lastPostMessage = lastPostMessage;
    }
    public String getLastPostType() {
        return lastPostType;
    }
    public void setLastPostType(String lastPostType) {
        this.lastPostType = lastPostType;
    }
    public String getParticipants() {
        return participants;
    }
    public void setParticipants(String participants) {
        this.participants = participants;
    }
    public String getClients() {
        return clients;
    }
    public void setClients(String clients) {
        this.clients = clients;
    }

}
