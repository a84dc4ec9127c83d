package com.lanbedex.dm.framework.json;

/**
 * Request to delete a visit.
 */
public class JSONDeleteVisitRequest extends JSONBaseRequest {

    private final String visitID;

    public JSONDeleteVisitRequest(String visitID) {
        this.visitID = visitID;
    }
}
