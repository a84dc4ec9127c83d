package com.lanbedex.citizenframeworklib.data.models;

/**
 * The file of an upload: its server document ID, its MIME type and its size in bytes.
 */
public class DocumentDetails {

    private String documentID;
    private String type;
    private long size;

    public String getDocumentID() {
        return documentID;
    }

    public void setDocumentID(String documentID) {
        this.documentID = documentID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
