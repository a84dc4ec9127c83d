/*
 * Carries only the ID of the assessment to delete, set once by the constructor.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to delete an assessment.
 */
public class JSONDeleteAssessmentInstanceRequest extends JSONBaseRequest {

    private String assessmentID;

    public JSONDeleteAssessmentInstanceRequest(String assessmentID) {
        this.assessmentID = assessmentID;
    }
}
