package com.lanbedex.dm.framework.json;

/**
 * Request to assign a case to an employee.
 */
public class JSONCaseAssignRequest extends JSONBaseRequest {

    private final String employeeID;
    private final String caseID;

    public JSONCaseAssignRequest(String employeeID, String caseID) {
        this.employeeID = employeeID;
        this.caseID = caseID;
    }
}
