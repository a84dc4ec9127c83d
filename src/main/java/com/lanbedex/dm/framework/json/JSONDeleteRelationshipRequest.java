/*
 * Carries only the ID of the relationship to remove, fixed by the constructor.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to remove a relationship.
 */
public class JSONDeleteRelationshipRequest extends JSONBaseRequest {

    private final String relationshipID;

    public JSONDeleteRelationshipRequest(String relationshipID) {
        this.relationshipID = relationshipID;
    }
}
