/*
 * ORMLite entity for the intakeLink table, joining an intake and a client by plain numeric IDs;
 * neither is a foreign field, so no linked rows are loaded or checked when a link is read or
 * saved.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a client to an intake.
 */
@DatabaseTable(tableName = "intakeLink")
public class IntakeLink {

    /**
     * Generated by the database on insert; 0 before that.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private long intakeID;

    @DatabaseField
    private long clientID;

    public long getInternalID() {
        return internalID;
    }

    public long getIntakeID() {
        return intakeID;
    }

    public void setIntakeID(long intakeID) {
        this.intakeID = intakeID;
    }

    public long getClientID() {
        return clientID;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }
}
