package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A category of uploadable documents.
 */
@DatabaseTable(tableName = "DocumentCategories")
public class DocumentCategory {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String identifier;

    @DatabaseField
    private String label;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] documentTypes;

    @DatabaseField
    private String helpText;

    @DatabaseField
    private boolean requiredDocumentsOnly;

    public long getInternalID() {
        return internalID;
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
