/*
 * Carries a new assessment for the related object: the assessment type by name, its status, the
 * form data as a string, and the name of the directory whose files are sent with it.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to create an assessment; the files of its form data directory are sent with it.
 */
public class JSONCreateAssessmentInstanceRequest extends JSONBaseRequest {

    private String relatedID;
    private String relatedType;
    private String assessmentTypeName;
    private String status;
    private String formData;
    private String formDataDirName;

    public JSONCreateAssessmentInstanceRequest(String relatedID, String relatedType, String assessmentTypeName, String status, String formData, String formDataDirName) {
        this.relatedID = relatedID;
        this.relatedType = relatedType;
        this.assessmentTypeName = assessmentTypeName;
        this.status = status;
        this.formData = formData;
        this.formDataDirName = formDataDirName;
    }

    /**
     * This is the only field with a getter and a setter, so the directory name can be read and
     * replaced after construction.
     */
    public String getFormDataDirName() {
        return formDataDirName;
    }

    public void setFormDataDirName(String formDataDirName) {
        this.formDataDirName = formDataDirName;
    }
}
