/*
 * Maps one client group to an ORMLite table: a NOT NULL groupID, a title and a display order. The
 * database generates internalID on create.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A group of clients, shown as one section of the client list.
 */
@DatabaseTable
public class ClientGroup {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String groupID;

    @DatabaseField
    private String title;

    /**
     * A primitive int, so a group saved without a display order stores 0, the same value as an
     * explicitly set 0.
     */
    @DatabaseField
    private int displayOrder;

    public long getInternalID() {
        return internalID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
