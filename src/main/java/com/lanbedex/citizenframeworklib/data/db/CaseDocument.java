/*
 * Maps one case document to an ORMLite table. The NOT NULL caseID and documentHeaderID tie each
 * row to its case and document header, and the database generates internalID. createdDateTime is a
 * java.util.Date, which ORMLite converts to and from its column, while the other dates in these
 * tables are plain strings. extension, fileName, listCustomBodyText and customData are free
 * strings with no checks here.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A case document: a document that belongs to one case.
 */
@DatabaseTable
public class CaseDocument {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String caseID;

    /**
     * NOT NULL like caseID, so a document can only be saved once both identifiers are set.
     */
    @DatabaseField(canBeNull = false)
    private String documentHeaderID;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date createdDateTime;

    /**
     * This is a primitive boolean, so it is stored as false until it is set. Nothing in this class
     * changes it on its own.
     */
    @DatabaseField
    private boolean downloaded;

    @DatabaseField
    private String extension;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private String listCustomBodyText;

    @DatabaseField
    private String customData;

    public long getInternalID() {
        return internalID;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getDocumentHeaderID() {
        return documentHeaderID;
    }

    public void setDocumentHeaderID(String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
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

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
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
}
