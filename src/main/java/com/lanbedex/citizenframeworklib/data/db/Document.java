/*
 * Maps one document record to a row, keyed by a generated int ID and by documentHeaderID, which
 * DocumentDao uses to look up a single document. Only title and documentHeaderID are required. The
 * other fields describe the file, its download state and the client it concerns.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class Document {
    /**
     * Column name for documentHeaderID, matching the field name that ORMLite uses as the column
     * name by default. DocumentDao filters on this name.
     */
    public static final String COLUMN_NAME_DOCUMENT_HEADER_ID = "documentHeaderID";
    @DatabaseField(generatedId = true)
    private int internalDocumentID;
    @DatabaseField(canBeNull = false)
    private String title;
    @DatabaseField(canBeNull = true)
    private Date createdDateTime;
    @DatabaseField(canBeNull = true)
    private String caseType;
    /**
     * A primitive boolean, so the column always holds true or false, and a document not yet marked
     * as downloaded reads false.
     */
    @DatabaseField(canBeNull = true)
    private boolean downloaded;
    @DatabaseField(canBeNull = true)
    private String extension;
    @DatabaseField(canBeNull = true)
    private String fileName;
    /**
     * Required, and DocumentDao's single-document read expects it to match exactly one row.
     */
    @DatabaseField(canBeNull = false)
    private String documentHeaderID;
    @DatabaseField(canBeNull = true)
    private String customData;
    @DatabaseField
    private String reference;
    /**
     * A primitive int, so an age that was never set reads as 0 and cannot be told apart from a
     * stored 0.
     */
    @DatabaseField
    private int clientAge;
    @DatabaseField
    private String clientDateOfBirth;
    @DatabaseField(canBeNull = true)
    private String clientName;
    @DatabaseField
    private String listCustomBodyText;
    /**
     * Kept as plain text here, unlike Contact, which stores related people as a serialized array.
     */
    @DatabaseField(canBeNull = true)
    private String relatedPeople;
    /**
     * documentDate is kept separately from createdDateTime, and either may be null.
     */
    @DatabaseField(canBeNull = true)
    private Date documentDate;

    public int getInternalDocumentID() {
        return internalDocumentID;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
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

    public String getDocumentHeaderID() {
        return documentHeaderID;
    }

    public void setDocumentHeaderID(String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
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

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public int getClientAge() {
        return clientAge;
    }

    public void setClientAge(int clientAge) {
        this.clientAge = clientAge;
    }

    public String getClientDateOfBirth() {
        return clientDateOfBirth;
    }

    public void setClientDateOfBirth(String clientDateOfBirth) {
        this.clientDateOfBirth = clientDateOfBirth;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public String getRelatedPeople() {
        return relatedPeople;
    }

    public void setRelatedPeople(String relatedPeople) {
        this.relatedPeople = relatedPeople;
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        this.documentDate = documentDate;
    }
}
