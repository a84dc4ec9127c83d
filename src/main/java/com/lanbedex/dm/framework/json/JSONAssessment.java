package com.lanbedex.dm.framework.json;

/**
 * An assessment of a case or investigation as the server sends it: its assessment type by name, the version of that type's form, the form data and files, and its state.
 */
public class JSONAssessment extends JSONBaseFormInstance {

    private String assessmentInstanceID;
    private String assessmentType;

    public String getAssessmentInstanceID() {
        return assessmentInstanceID;
    }

    public String getAssessmentType() {
        return assessmentType;
    }
}
