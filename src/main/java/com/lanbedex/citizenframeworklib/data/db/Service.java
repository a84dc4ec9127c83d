/*
 * ORMLite entity linking one service ID to the case it belongs to.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A service of a case.
 */
@DatabaseTable
public class Service {

    /**
     * Set by the database on first insert; 0 until then.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Required on write, while serviceID may be null.
     */
    @DatabaseField(canBeNull = false)
    private String caseID;

    @DatabaseField
    private String serviceID;

    public long getInternalID() {
        return internalID;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
