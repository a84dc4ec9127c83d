/*
 * Carries a new case form for the related object: the form type by name and version number, its
 * status, its form data, and the directory that holds its files.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to create a case form; the files of its form data directory are sent with it.
 */
public class JSONCreateFormInstanceRequest extends JSONBaseRequest {

    private String relatedID;
    private String relatedType;
    private String formTypeName;
    private int formTypeVersionNumber;
    private String status;
    private String formData;
    /**
     * This is the only field with a getter and a setter, so the directory can be read and swapped
     * after construction. The constructor fills all seven fields.
     */
    private String formDataDir;

    public JSONCreateFormInstanceRequest(String relatedID, String relatedType, String formTypeName, int formTypeVersionNumber, String status, String formData, String formDataDir) {
        this.relatedID = relatedID;
        this.relatedType = relatedType;
        this.formTypeName = formTypeName;
        this.formTypeVersionNumber = formTypeVersionNumber;
        this.status = status;
        this.formData = formData;
        this.formDataDir = formDataDir;
    }

    public String getFormDataDir() {
        return formDataDir;
    }

    public void setFormDataDir(String formDataDir) {
        this.formDataDir = formDataDir;
    }
}
