/*
 * Stores one display position per clearance list ID in table clearance_list_order, keyed by a
 * generated internal ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "clearance_list_order")
public class ClearanceListOrder {
    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField(canBeNull = false)
    private String clearanceListID;
    /**
     * A primitive int, so an order that was never set is saved as 0.
     */
    @DatabaseField(canBeNull = false)
    private int order;

    public long getInternalID() {
        return internalID;
    }

    public String getClearanceListID() {
        return clearanceListID;
    }

    public void setClearanceListID(String clearanceListID) {
        this.clearanceListID = clearanceListID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
