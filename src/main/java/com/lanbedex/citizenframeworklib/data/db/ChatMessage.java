/*
 * Maps one chat message to an ORMLite table row: a generated internal key, the message's own ID,
 * the chatID string of its chat, its text and type, when and by whom it was submitted, and a
 * binaries string. Getters and setters expose each column; the internal key has only a getter.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ChatMessage {
    /**
     * Filled by ORMLite on insert; a message built in code reads 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String chatMessageID;

    /**
     * A plain string, not an ORMLite foreign object, so reading a message never loads a Chat and
     * no database link checks the value.
     */
    @DatabaseField(canBeNull = false)
    private String chatID;

    @DatabaseField(canBeNull = false)
    private String messageText;

    @DatabaseField(canBeNull = false)
    private String messageType;

    @DatabaseField(canBeNull = false)
    private String submittedDateTime;

    /**
     * Boxed and required, so a new object holds null here and must have it set before saving, or
     * the insert fails.
     */
    @DatabaseField(canBeNull = false)
    private Boolean submittedByClient;

    @DatabaseField
    private String submittedByCaseworkerName;

    /**
     * Kept as a single string column; this class does not interpret its content.
     */
    @DatabaseField
    private String binaries;

    public long getInternalID() {
        return internalID;
    }

    public String getChatMessageID() {
        return chatMessageID;
    }

    public void setChatMessageID(String chatMessageID) {
        this.chatMessageID = chatMessageID;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSubmittedDateTime() {
        return submittedDateTime;
    }

    public void setSubmittedDateTime(String submittedDateTime) {
        this.submittedDateTime = submittedDateTime;
    }

    public Boolean getSubmittedByClient() {
        return submittedByClient;
    }

    public void setSubmittedByClient(Boolean submittedByClient) {
        this.submittedByClient = submittedByClient;
    }

    public String getSubmittedByCaseworkerName() {
        return submittedByCaseworkerName;
    }

    public void setSubmittedByCaseworkerName(String submittedByCaseworkerName) {
        this.submittedByCaseworkerName = submittedByCaseworkerName;
    }

    public String getBinaries() {
        return binaries;
    }

    public void setBinaries(String binaries) {
        this.binaries = binaries;
    }
}
