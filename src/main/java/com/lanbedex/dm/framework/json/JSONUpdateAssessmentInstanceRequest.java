package com.lanbedex.dm.framework.json;

/**
 * Request to update an assessment; the files of its form data directory are sent with it.
 */
public class JSONUpdateAssessmentInstanceRequest extends JSONBaseRequest {

    private String assessmentID;
    private String status;
    private String formData;
    private String formDataDirName;

    public JSONUpdateAssessmentInstanceRequest(String assessmentID, String status, String formData, String formDataDirName) {
        this.assessmentID = assessmentID;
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
