package com.lanbedex.dm.framework.json;

/**
 * Request to update a case form; the files of its form data directory are sent with it.
 */
public class JSONUpdateFormInstanceRequest extends JSONBaseRequest {

    private String formID;
    private String status;
    private String formData;
    private String formDataDirName;

    public JSONUpdateFormInstanceRequest(String formID, String status, String formData, String formDataDirName) {
        this.formID = formID;
        this.status = status;
        this.formData = formData;
        this.formDataDirName = formDataDirName;
    }

    public String getFormDataDirName() {
        return formDataDirName;
    }

    public void setFormDataDirName(String formDataDirName) {
        this.formDataDirName = formDataDirName;
    }
}
