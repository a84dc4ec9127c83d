/*
 * Maps one dashboard card to an ORMLite table: its NOT NULL type, a count, tags stored as one
 * serialized blob, and a details string. The database generates internalDashboardID on create.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One card of the dashboard.
 */
@DatabaseTable
public class Dashboard {

    @DatabaseField(generatedId = true)
    private long internalDashboardID;

    /**
     * A primitive int, so a card saved without a count stores 0, not null.
     */
    @DatabaseField
    private int count;

    @DatabaseField(canBeNull = false)
    private String type;

    /**
     * DataType.SERIALIZABLE stores the whole array as one blob, so single tags cannot be queried
     * in the database.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] tags;

    @DatabaseField
    private String details;

    public long getInternalDashboardID() {
        return internalDashboardID;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
