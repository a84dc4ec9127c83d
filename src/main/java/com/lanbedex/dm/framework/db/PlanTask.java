/*
 * Maps one row of the planTask table, pairing a task's SOR ID with the plan objective it serves.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A task of a case plan objective.
 */
@DatabaseTable(tableName = "planTask")
public class PlanTask {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    /**
     * A plain number, not an ORMLite foreign field, so reading a task loads no objective; its
     * value is zero until the setter runs.
     */
    @DatabaseField
    private long planObjectiveID;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public long getPlanObjectiveID() {
        return planObjectiveID;
    }

    public void setPlanObjectiveID(long planObjectiveID) {
        this.planObjectiveID = planObjectiveID;
    }
}
