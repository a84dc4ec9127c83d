package com.lanbedex.dm.framework.json;

/**
 * Request to add an existing client as a member of the related object (e.g. a case), in a role.
 */
public class JSONAddExistingClientRequest extends JSONBaseRequest {

    private final String relatedID;
    private final String relatedType;
    private final String clientID;
    private final String role;

    public JSONAddExistingClientRequest(String relatedID, String relatedType, String clientID, String role) {
        this.relatedID = relatedID;
        this.relatedType = relatedType;
        this.clientID = clientID;
        this.role = role;
    }
}
