package com.lanbedex.dm.framework.json;

/**
 * Request to reopen a closed case for an employee.
 */
public class JSONCaseReopenRequest extends JSONBaseRequest {

    private final String employeeID;
    private final String caseID;

    public JSONCaseReopenRequest(String employeeID, String caseID) {
        this.employeeID = employeeID;
        this.caseID = caseID;
    }
}
