/*
 * Maps one row of the relationship table: a client, the related client and that client's name, the
 * relationship type, a read-only flag and a server ID. It takes logical deletion from
 * LogicallyDeletable and exposes its server ID to the upload code through Uploadable.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.Uploadable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A relationship of a client to another client.
 */
@DatabaseTable(tableName = "relationship")
public class Relationship extends LogicallyDeletable implements Uploadable {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String relationshipID;

    /**
     * foreignAutoRefresh makes ORMLite load the full Client whenever a relationship is read,
     * rather than only its ID. The same holds for relatedClient and relationshipType.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Client client;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Client relatedClient;

    /**
     * Stored as its own column and set separately from relatedClient.
     */
    @DatabaseField
    private String relatedClientName;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private RelationshipType relationshipType;

    @DatabaseField
    private boolean readOnly;

    public long getInternalID() {
        return internalID;
    }

    public String getRelationshipID() {
        return relationshipID;
    }

    public void setRelationshipID(String relationshipID) {
        this.relationshipID = relationshipID;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Client getRelatedClient() {
        return relatedClient;
    }

    public void setRelatedClient(Client relatedClient) {
        this.relatedClient = relatedClient;
    }

    public String getRelatedClientName() {
        return relatedClientName;
    }

    public void setRelatedClientName(String relatedClientName) {
        this.relatedClientName = relatedClientName;
    }

    public RelationshipType getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    // Uploadable

    @Override
    public String getSORID() {
        return relationshipID;
    }

    /**
     * Writes relationshipID itself, just as getSORID above reads it. Setting the SOR ID through
     * Uploadable therefore changes what getRelationshipID returns.
     */
    @Override
    public void setSORID(String sorID) {
        this.relationshipID = sorID;
    }
}
