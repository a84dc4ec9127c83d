/*
 * Describes one chat conversation as an ORMLite table row: a generated internal key, the chat's
 * own ID, topic and status text, and a summary of the latest message with an unread count.
 * Date-times are plain strings and customData is a serialized array. Each column has a getter and
 * setter, except the internal key, which has only a getter.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Chat {

    /**
     * Set by ORMLite when the row is inserted; a Chat built in code reads 0 here until then.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * canBeNull = false makes the database reject a null chatID on insert or update, so it must be
     * set before saving; the same holds for the other required columns below.
     */
    @DatabaseField(canBeNull = false)
    private String chatID;

    @DatabaseField
    private String status;

    @DatabaseField(canBeNull = false)
    private String topicTitle;

    @DatabaseField
    private String topicHelp;

    @DatabaseField
    private String caseReference;

    /**
     * Date-times in this class are plain strings; nothing here parses or checks their format.
     */
    @DatabaseField
    private String createdDateTime;

    @DatabaseField(canBeNull = false)
    private String latestMessageDateTime;

    @DatabaseField(canBeNull = false)
    private String latestMessageType;

    @DatabaseField
    private String latestMessageText;

    /**
     * A boxed Boolean that starts as null on a new object yet must not be null in the table, so
     * saving without calling the setter fails.
     */
    @DatabaseField(canBeNull = false)
    private Boolean latestMessageSubmittedByClient;

    @DatabaseField
    private String latestMessageCaseworkerName;

    /**
     * A primitive int defaults to 0, so a new Chat saves with zero unread messages even if the
     * setter is never called.
     */
    @DatabaseField(canBeNull = false)
    private int numberUnreadMessages;

    /**
     * Stored with Java serialization as one value, so the database cannot filter by its elements
     * and the stored bytes depend on the array's Java type.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    @DatabaseField
    private String closedDateTime;

    public long getInternalID() {
        return internalID;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicHelp() {
        return topicHelp;
    }

    public void setTopicHelp(String topicHelp) {
        this.topicHelp = topicHelp;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public void setCaseReference(String caseReference) {
        this.caseReference = caseReference;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getLatestMessageDateTime() {
        return latestMessageDateTime;
    }

    public void setLatestMessageDateTime(String latestMessageDateTime) {
        this.latestMessageDateTime = latestMessageDateTime;
    }

    public String getLatestMessageType() {
        return latestMessageType;
    }

    public void setLatestMessageType(String latestMessageType) {
        this.latestMessageType = latestMessageType;
    }

    public String getLatestMessageText() {
        return latestMessageText;
    }

    public void setLatestMessageText(String latestMessageText) {
        this.latestMessageText = latestMessageText;
    }

    /**
     * Can return null on an object whose flag was never set, even though the column forbids null.
     */
    public Boolean getLatestMessageSubmittedByClient() {
        return latestMessageSubmittedByClient;
    }

    public void setLatestMessageSubmittedByClient(Boolean latestMessageSubmittedByClient) {
        this.latestMessageSubmittedByClient = latestMessageSubmittedByClient;
    }

    public String getLatestMessageCaseworkerName() {
        return latestMessageCaseworkerName;
    }

    public void setLatestMessageCaseworkerName(String latestMessageCaseworkerName) {
        this.latestMessageCaseworkerName = latestMessageCaseworkerName;
    }

    public int getNumberUnreadMessages() {
        return numberUnreadMessages;
    }

    public void setNumberUnreadMessages(int numberUnreadMessages) {
        this.numberUnreadMessages = numberUnreadMessages;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this Chat.
     */
    public String[] getCustomData() {
        return customData;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setCustomData(String[] customData) {
        this.customData = customData;
    }

    public String getClosedDateTime() {
        return closedDateTime;
    }

    public void setClosedDateTime(String closedDateTime) {
        this.closedDateTime = closedDateTime;
    }
}
