/*
 * Holds a case document as received: the header values and the nested body have getters and no
 * setters, so they stay as filled when the object is built. Only documentData can be changed
 * afterwards.
 */
package com.lanbedex.dm.framework.json;

import java.util.Date;

/**
 * A case document header; with its contents, the body comes Base64-encoded in document.binaryData.
 */
public class JSONDocument {

    private String caseDocumentID;
    private String title;
    private Date createdDateTime;
    private String extension;
    private String categoryCode;
    /**
     * Stays null unless it is filled when the object is built, so callers of getDocument check it
     * before reading binaryData.
     */
    private JSONDocumentBinary document;
    private String documentData;

    public String getCaseDocumentID() {
        return caseDocumentID;
    }

    public String getTitle() {
        return title;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getExtension() {
        return extension;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public JSONDocumentBinary getDocument() {
        return document;
    }

    public String getDocumentData() {
        return documentData;
    }

    /**
     * documentData is the only field with a setter, so it is the only value that can change after
     * the object is built.
     */
    public void setDocumentData(String documentData) {
        this.documentData = documentData;
    }

    /**
     * The contents of a document.
     */
    public static class JSONDocumentBinary {

        private String binaryData;

        public String getBinaryData() {
            return binaryData;
        }
    }
}
