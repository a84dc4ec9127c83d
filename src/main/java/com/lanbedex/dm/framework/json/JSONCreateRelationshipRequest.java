/*
 * Names the two clients by ID and the relationship type by ID. The three values are fixed at
 * construction, and the class has no getters.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to create a relationship between two clients.
 */
public class JSONCreateRelationshipRequest extends JSONBaseRequest {

    private final String clientID;
    private final String relatedClientID;
    private final String relationshipTypeID;

    public JSONCreateRelationshipRequest(String clientID, String relatedClientID, String relationshipTypeID) {
        this.clientID = clientID;
        this.relatedClientID = relatedClientID;
        this.relationshipTypeID = relationshipTypeID;
    }
}
