/*
 * ORMLite entity for one uploaded document. It records when the document was uploaded, the file's
 * name, size, extension and type, the required document it answers, and whether it has been
 * downloaded. No column is marked required, so any field may be null in a stored row. UploadDao
 * reads rows back by the documentID column.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A document the user uploaded.
 */
@DatabaseTable
public class Upload {

    /**
     * Filled in by the database when the row is first created; a new object holds 0 until then,
     * and there is no setter.
     */
    @DatabaseField(generatedId = true)
    private long internalUploadID;

    /**
     * Kept as a Date, which ORMLite stores as a date column, unlike the date of birth further
     * down, which is plain text.
     */
    @DatabaseField
    private Date uploadDataTime;

    @DatabaseField
    private String description;

    @DatabaseField
    private String name;

    /**
     * Stored as text rather than a number, so nothing checks its form.
     */
    @DatabaseField
    private String age;

    @DatabaseField
    private String caseType;

    @DatabaseField
    private String relatedCaseType;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String fileName;

    /**
     * A new object starts as false until setDownloaded is called.
     */
    @DatabaseField
    private boolean downloaded;

    @DatabaseField
    private String clientDateOfBirth;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * UploadDao.readByDocumentID looks rows up by this column name, so renaming the field changes
     * the column its query uses.
     */
    @DatabaseField
    private String documentID;

    @DatabaseField
    private String documentType;

    /**
     * A long, so sizes past the int range still fit; 0 when not set.
     */
    @DatabaseField
    private long documentSize;

    @DatabaseField
    private String documentExtension;

    /**
     * Links the upload to a required document by ID only; no foreign key is declared.
     */
    @DatabaseField
    private String requiredDocumentID;

    @DatabaseField
    private String requiredDocumentCategory;

    @DatabaseField
    private String documentTypeCode;

    /**
     * Holds all clients in one text value; nothing here splits or checks it.
     */
    @DatabaseField
    private String clients;

    /**
     * A single text value, unlike School, which stores its custom data as a serialized String
     * array.
     */
    @DatabaseField
    private String customData;

    public long getInternalUploadID() {
        return internalUploadID;
    }

    public Date getUploadDataTime() {
        return uploadDataTime;
    }

    /**
     * Stores the given Date object itself, so later changes the caller makes to it show up here.
     */
    public void setUploadDataTime(Date uploadDataTime) {
        this.uploadDataTime = uploadDataTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getRelatedCaseType() {
        return relatedCaseType;
    }

    public void setRelatedCaseType(String relatedCaseType) {
        this.relatedCaseType = relatedCaseType;
    }

    public String getReference() {
        return reference;
    }

    public void setreference(String reference) {
        this.reference = reference;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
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

    public String getDocumentID() {
        return documentID;
    }

    public void setDocumentID(String documentID) {
        this.documentID = documentID;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public long getDocumentSize() {
        return documentSize;
    }

    public void setDocumentSize(long documentSize) {
        this.documentSize = documentSize;
    }

    public String getDocumentExtension() {
        return documentExtension;
    }

    public void setDocumentExtension(String documentExtension) {
        this.documentExtension = documentExtension;
    }

    public String getRequiredDocumentID() {
        return requiredDocumentID;
    }

    public void setRequiredDocumentID(String requiredDocumentID) {
        this.requiredDocumentID = requiredDocumentID;
    }

    public String getRequiredDocumentCategory() {
        return requiredDocumentCategory;
    }

    public void setRequiredDocumentCategory(String requiredDocumentCategory) {
        this.requiredDocumentCategory = requiredDocumentCategory;
    }

    public String getDocumentTypeCode() {
        return documentTypeCode;
    }

    public void setDocumentTypeCode(String documentTypeCode) {
        this.documentTypeCode = documentTypeCode;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
