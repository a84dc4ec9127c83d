/*
 * Holds one stored eNotice record for ORMLite: the database assigns internalNoticeID, title and
 * eNoticeID are required, and the other columns, including the file details and client fields, may
 * be null. Accessor names differ from column names in two places, so queries must use the column
 * names: eNoticeID is reached through getNoticeHeaderID and setNoticeHeaderID, and readInd through
 * isFileRead and setFileAsRead. The downloaded and read flags are primitives and start as false on
 * a new object.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Database representation of an eNotice.
 */
@DatabaseTable
public class Notice {
    /**
     * Equals the eNoticeID field name, which ORMLite uses as the column name, so callers can query
     * by notice header ID with this constant rather than the accessor name.
     */
    public static final String COLUMN_NAME_NOTICE_HEADER_ID = "eNoticeID";

    @DatabaseField(generatedId = true)
    private int internalNoticeID;

    @DatabaseField
    private String caseType;

    @DatabaseField
    private String caseReference;

    @DatabaseField(canBeNull = false)
    private String title;

    /**
     * Kept as a java.util.Date, unlike the text date fields in Note and Placement, so ORMLite
     * persists it with its date handling and callers get a Date back, possibly null.
     */
    @DatabaseField
    private Date createdDateTime;

    @DatabaseField(canBeNull = false)
    private String eNoticeID;

    @DatabaseField
    private boolean downloaded;

    /**
     * The column is called readInd, while the accessors expose it as whether the file has been
     * read.
     */
    @DatabaseField
    private boolean readInd;

    @DatabaseField
    private String extension;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private String clientName;

    /**
     * Age and date of birth are both plain text columns; no parsing or check between them happens
     * here.
     */
    @DatabaseField
    private String clientAge;

    @DatabaseField
    private String listCustomBodyText;

    @DatabaseField
    private String customData;

    @DatabaseField
    private String clientDateOfBirth;

    public int getInternalNoticeID() {
        return internalNoticeID;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public void setCaseReference(String caseReference) {
        this.caseReference = caseReference;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getNoticeHeaderID() {
        return eNoticeID;
    }

    public void setNoticeHeaderID(String eNoticeID) {
        this.eNoticeID = eNoticeID;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isFileRead() {
        return readInd;
    }

    public void setFileAsRead(boolean readInd) {
        this.readInd = readInd;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientAge() {
        return clientAge;
    }

    public void setClientAge(String clientAge) {
        this.clientAge = clientAge;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getClientDateOfBirth() {
        return clientDateOfBirth;
    }

    public void setClientDateOfBirth(String clientDateOfBirth) {
        this.clientDateOfBirth = clientDateOfBirth;
    }
}
