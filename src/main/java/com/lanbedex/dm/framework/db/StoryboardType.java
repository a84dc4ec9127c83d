/*
 * Maps one row of the storyboardType table through ORMLite: a generated ID, a reference, a name
 * and a copy flag, each read and set through plain accessors.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A type of storyboard.
 */
@DatabaseTable(tableName = "storyboardType")
public class StoryboardType {

    /**
     * Assigned by ORMLite when the row is created; with no setter, a new object holds 0 here until
     * then.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String name;

    @DatabaseField
    private boolean canCopyAsNew;

    public long getInternalID() {
        return internalID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCanCopyAsNew() {
        return canCopyAsNew;
    }

    public void setCanCopyAsNew(boolean canCopyAsNew) {
        this.canCopyAsNew = canCopyAsNew;
    }
}
