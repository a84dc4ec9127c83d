/*
 * Maps one row of the planCategory table, pairing a category's SOR ID with the case plan it
 * belongs to.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A category of a case plan.
 */
@DatabaseTable(tableName = "planCategory")
public class PlanCategory {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    /**
     * Stored as a plain number, not an ORMLite foreign field, so reading a category loads no case
     * plan; it stays zero until set.
     */
    @DatabaseField
    private long casePlanID;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public long getCasePlanID() {
        return casePlanID;
    }

    public void setCasePlanID(long casePlanID) {
        this.casePlanID = casePlanID;
    }
}
