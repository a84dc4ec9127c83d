/*
 * Joins a client to a case. Each row pairs a NOT NULL caseID with one clientID, so a client in
 * several cases takes one row per case.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A member (person) of a case.
 */
@DatabaseTable
public class CaseMember {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String caseID;

    @DatabaseField
    private String clientID;

    public long getInternalID() {
        return internalID;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }
}
