package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A document of a row such as a case, downloaded on request.
 */
@DatabaseTable(tableName = "document")
public class Document {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorDocumentHeaderID;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date createdDateTime;

    @DatabaseField
    private String documentCategoryCode;

    @DatabaseField
    private String documentFileName;

    @DatabaseField
    private String extension;

    @DatabaseField
    private boolean documentLoaded;

    @DatabaseField
    private long parentInternalID;

    @DatabaseField
    private DocumentRelatable.RELATABLE_TYPE parentType;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorDocumentHeaderID;
    }

    public void setSORID(String sorDocumentHeaderID) {
        this.sorDocumentHeaderID = sorDocumentHeaderID;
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

    public String getDocumentCategoryCode() {
        return documentCategoryCode;
    }

    public void setDocumentCategoryCode(String documentCategoryCode) {
        this.documentCategoryCode = documentCategoryCode;
    }

    public String getDocumentFileName() {
        return documentFileName;
    }

    public void setDocumentFileName(String documentFileName) {
        this.documentFileName = documentFileName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isDocumentLoaded() {
        return documentLoaded;
    }

    public void setDocumentLoaded(boolean documentLoaded) {
        this.documentLoaded = documentLoaded;
    }

    public long getParentInternalID() {
        return parentInternalID;
    }

    public void setParentInternalID(long parentInternalID) {
        this.parentInternalID = parentInternalID;
    }

    public DocumentRelatable.RELATABLE_TYPE getParentType() {
        return parentType;
    }

    public void setParentType(DocumentRelatable.RELATABLE_TYPE parentType) {
        this.parentType = parentType;
    }

    public void setDocumentRelatable(DocumentRelatable relatable) {
        this.parentInternalID = relatable.getInternalID();
        this.parentType = relatable.getDocumentRelatableType();
    }
}
