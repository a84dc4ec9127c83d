/*
 * Maps one required-document record to a row of its own ORMLite table. Each field marked
 * @DatabaseField becomes a column. The getters and setters only read and write those fields, with
 * no checks or conversion. RequiredDocumentDao reads these rows sorted by order and looks them up
 * by requiredDocumentID. SelfServiceDatabaseHelper creates, drops and clears the table along with
 * the rest of the schema.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No tableName is given, so ORMLite derives the table name from the class. The class declares no
 * constructor, so the implicit no-arg one is there for ORMLite to build rows with.
 */
@DatabaseTable
@SuppressWarnings({"unused", "WeakerAccess"})
public class RequiredDocument {

    // The database assigns this on insert and ORMLite writes it back into the object. There is no
    // setter, so it stays 0 on an object that has never been created.
    @DatabaseField(generatedId = true)
    private long internalID;

    // RequiredDocumentDao matches on this column in readBySORID and readBySORIDs. The column
    // carries no unique constraint, so duplicate IDs can be stored, and reads pass them on to
    // readAtMostOneCheck.
    @DatabaseField
    private String requiredDocumentID;
    @DatabaseField
    private String category;
    // Kept as plain text and never parsed here, so its format is whatever the caller stored.
    @DatabaseField
    private String dueDate;
    @DatabaseField
    private String caseType;
    @DatabaseField
    private String applicationType;
    @DatabaseField
    private String caseID;
    @DatabaseField
    private String caseReference;
    @DatabaseField
    private String clientID;
    @DatabaseField
    private String clientDateOfBirth;
    @DatabaseField
    private String clientName;
    @DatabaseField
    private String status;
    // As a primitive this defaults to false when unset.
    @DatabaseField
    private boolean documentsRequired;
    @DatabaseField
    private String notes;
    // SERIALIZABLE stores the whole array as Java-serialized bytes in one column, so SQL queries
    // can't match on single elements.
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] documentTypes;
    // readAll sorts on this column in ascending order. An unset int is 0, so rows that never set
    // it sort together at 0.
    @DatabaseField
    private int order;

    // Stored the same serialized way as documentTypes.
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] requiredDocumentCategories;
    // Plain text with no foreign-key mapping, so nothing here checks that a RequiredDocumentGroup
    // with this groupID exists.
    @DatabaseField
    private String groupID;
    @DatabaseField
    private String iconColour;
    @DatabaseField
    private String listCustomBodyText;
    @DatabaseField
    private String formType;
    @DatabaseField
    private String requiredDocumentDetails;
    // Also a serialized array in a single column.
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    public long getInternalID() {
        return internalID;
    }

    public String getRequiredDocumentID() {
        return requiredDocumentID;
    }

    public String getCategory() {
        return category;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getCaseID() {
        return caseID;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public String getClientID() {
        return clientID;
    }

    public String getClientDateOfBirth() {
        return clientDateOfBirth;
    }

    public String getClientName() {
        return clientName;
    }

    public String getStatus() {
        return status;
    }

    public boolean getDocumentsRequired() {
        return documentsRequired;
    }

    public String getNotes() {
        return notes;
    }

    // Returns the stored array itself, so changing its elements changes this object.
    public String[] getDocumentTypes() {
        return documentTypes;
    }

    public int getOrder() {
        return order;
    }

    public void setRequiredDocumentID(String requiredDocumentID) {
        this.requiredDocumentID = requiredDocumentID;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setCaseReference(String caseReference) {
        this.caseReference = caseReference;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClientDateOfBirth(String clientDateOfBirth) {
        this.clientDateOfBirth = clientDateOfBirth;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDocumentsRequired(boolean documentsRequired) {
        this.documentsRequired = documentsRequired;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    // Keeps the caller's array reference, not a copy.
    public void setDocumentTypes(String[] documentTypes) {
        this.documentTypes = documentTypes;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String[] getRequiredDocumentCategories() {
        return requiredDocumentCategories;
    }

    public void setRequiredDocumentCategories(String[] requiredDocumentCategories) {
        this.requiredDocumentCategories = requiredDocumentCategories;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getIconColour() {
        return iconColour;
    }

    public void setIconColour(String iconColour) {
        this.iconColour = iconColour;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getRequiredDocumentDetails() {
        return requiredDocumentDetails;
    }

    public void setRequiredDocumentDetails(String requiredDocumentDetails) {
        this.requiredDocumentDetails = requiredDocumentDetails;
    }

    public String[] getCustomData() {
        return customData;
    }

    public void setCustomData(String[] customData) {
        this.customData = customData;
    }
}
