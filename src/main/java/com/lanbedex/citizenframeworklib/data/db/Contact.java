/*
 * Maps a recorded contact to table Contact. To the fields inherited from Event it adds who
 * recorded the contact and when, the method and location, transporter details, free text, related
 * people, and attachment counts and IDs. Accessors read and write the fields directly, with no
 * checks.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Contact")
public class Contact extends Event {
    /**
     * A boxed Boolean, so draft can be null as well as true or false, and callers that unbox it
     * must handle null.
     */
    @DatabaseField
    private Boolean draft;

    /**
     * The recorder's name and the recorded time are both required columns. The time is kept as
     * text, not as a Date, so its format is whatever the caller stores.
     */
    @DatabaseField(canBeNull = false)
    private String recordedByFullName;

    @DatabaseField(canBeNull = false)
    private String recordedDateTime;

    @DatabaseField
    private String method;

    /**
     * Related people and downloaded attachment IDs are each stored as one Java-serialized array
     * value, not as separate rows.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] relatedPeople;

    @DatabaseField
    private String locationDescription;

    @DatabaseField
    private String transporterName;

    @DatabaseField
    private String transporterPhoneNumber;

    @DatabaseField
    private String customText;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * A primitive int defaulting to 0. It is stored separately from downloadedAttachmentIDs, and
     * this code does not tie the two together.
     */
    @DatabaseField
    private int numberOfAttachments;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] downloadedAttachmentIDs;

    public Boolean getDraft() {
        return draft;
    }

    public void setDraft(Boolean draft) {
        this.draft = draft;
    }

    public String getRecordedByFullName() {
        return recordedByFullName;
    }

    public void setRecordedByFullName(String recordedByFullName) {
        this.recordedByFullName = recordedByFullName;
    }

    public String getRecordedDateTime() {
        return recordedDateTime;
    }

    public void setRecordedDateTime(String recordedDateTime) {
        this.recordedDateTime = recordedDateTime;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String[] getRelatedPeople() {
        return relatedPeople;
    }

    public void setRelatedPeople(String[] relatedPeople) {
        this.relatedPeople = relatedPeople;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getTransporterPhoneNumber() {
        return transporterPhoneNumber;
    }

    public void setTransporterPhoneNumber(String transporterPhoneNumber) {
        this.transporterPhoneNumber = transporterPhoneNumber;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public int getNumberOfAttachments() {
        return numberOfAttachments;
    }

    public void setNumberOfAttachments(int numberOfAttachments) {
        this.numberOfAttachments = numberOfAttachments;
    }

    public String[] getDownloadedAttachmentIDs() {
        return downloadedAttachmentIDs;
    }

    public void setDownloadedAttachmentIDs(String[] downloadedAttachmentIDs) {
        this.downloadedAttachmentIDs = downloadedAttachmentIDs;
    }
}
