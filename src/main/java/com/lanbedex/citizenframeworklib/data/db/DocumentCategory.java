/*
 * Maps a document category to the DocumentCategories table through ORMLite, either created empty
 * by ORMLite when rows are read or filled from a DocumentCategoryData received from the server.
 * Rows are matched on the identifier column, not on internalID. DocumentCategoryDao.save looks up
 * the stored row by identifier and copies its internalID into the new object before updating.
 * setInternalID is package-private, so only code in this package, such as that save, can set the
 * key.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A category of uploadable documents.
 */
@DatabaseTable(tableName = "DocumentCategories")
public class DocumentCategory {

    /**
     * Column name shared with DocumentCategoryDao, which queries on it. Renaming it changes both
     * the schema and that lookup.
     */
    static final String COLUMN_IDENTIFIER = "identifier";

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(columnName = COLUMN_IDENTIFIER, canBeNull = false)
    private String identifier;

    @DatabaseField
    private String label;

    /**
     * Stored as one serialized Java value in a single column, so SQL cannot match on single
     * document types.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] documentTypes;

    @DatabaseField
    private String helpText;

    @DatabaseField
    private boolean requiredDocumentsOnly;

    /**
     * ORMLite needs this no-argument constructor to create objects before filling their fields
     * from a row.
     */
    public DocumentCategory() {
    }

    /**
     * A row for the category the server sent.
     */
    public DocumentCategory(DocumentCategoryData data) {
        identifier = data.getIdentifier();
        label = data.getLabel();
        helpText = data.getHelpText();
        // Copies the list into a new array. A null list from data throws NullPointerException
        // here.
        documentTypes = data.getDocumentTypes().toArray(new String[0]);
        requiredDocumentsOnly = data.getRequiredDocumentsOnly();
    }

    public long getInternalID() {
        return internalID;
    }

    /**
     * DocumentCategoryDao.save sets this to the stored row's key, so update overwrites that row
     * instead of adding a duplicate.
     */
    void setInternalID(long internalID) {
        this.internalID = internalID;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String[] getDocumentTypes() {
        return documentTypes;
    }

    public void setDocumentTypes(String[] documentTypes) {
        this.documentTypes = documentTypes;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public boolean isRequiredDocumentsOnly() {
        return requiredDocumentsOnly;
    }

    public void setRequiredDocumentsOnly(boolean requiredDocumentsOnly) {
        this.requiredDocumentsOnly = requiredDocumentsOnly;
    }
}
