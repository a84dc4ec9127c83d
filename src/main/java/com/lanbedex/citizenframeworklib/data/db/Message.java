/*
 * An ORMLite row for a message in the user's list. Its generated key is internalMessageID, not
 * internalID as in the other tables, and the server's identifier is the required messageID. The
 * read state lives in the newMessage column behind isNew and setNew. MessageDao.markAllAsRead sets
 * that column to false on every row by its name, so renaming the field breaks that update.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message to the user, as listed by the messages screen.
 */
@DatabaseTable
public class Message {

    @DatabaseField(generatedId = true)
    private long internalMessageID;

    @DatabaseField(canBeNull = false)
    private String messageID;

    @DatabaseField
    private String type;

    @DatabaseField
    private String title;

    @DatabaseField
    private String sentDateTime;

    /**
     * The field name doubles as the column name that MessageDao's bulk update writes.
     */
    @DatabaseField
    private boolean newMessage;

    /**
     * The column is named order, an SQL keyword, so raw SQL must quote it.
     */
    @DatabaseField(columnName = "order")
    private int order;

    @DatabaseField
    private String status;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String tags;

    /**
     * Stored as one string with no parsing here.
     */
    @DatabaseField
    private String details;

    @DatabaseField
    private String listCustomBodyText;

    public long getInternalMessageID() {
        return internalMessageID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSentDateTime() {
        return sentDateTime;
    }

    public void setSentDateTime(String sentDateTime) {
        this.sentDateTime = sentDateTime;
    }

    /**
     * Exposes newMessage under a shorter name. ORMLite maps the field itself, not these accessors.
     */
    public boolean isNew() {
        return newMessage;
    }

    public void setNew(boolean newMessage) {
        this.newMessage = newMessage;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }
}
