/*
 * Maps one row of the planObjectives table, pairing an objective's SOR ID with the plan category
 * it falls under.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An objective of a case plan category.
 */
@DatabaseTable(tableName = "planObjectives")
public class PlanObjectives {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    /**
     * A plain long column rather than an ORMLite foreign field, so no category is loaded with the
     * objective; it stays zero until set.
     */
    @DatabaseField
    private long planCategoryID;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public long getPlanCategoryID() {
        return planCategoryID;
    }

    public void setPlanCategoryID(long planCategoryID) {
        this.planCategoryID = planCategoryID;
    }
}
