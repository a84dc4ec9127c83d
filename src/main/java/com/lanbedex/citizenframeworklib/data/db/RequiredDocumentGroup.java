/*
 * ORMLite entity for one group of required documents, holding an ID, a title and a sort position.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A group of required documents.
 */
@DatabaseTable
public class RequiredDocumentGroup {

    /**
     * Assigned by the database on first insert and 0 before that; there is no setter.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Required; a row with it null is refused on write.
     */
    @DatabaseField(canBeNull = false)
    private String groupID;

    @DatabaseField
    private String title;

    /**
     * Stored in the column order; 0 when never set.
     */
    @DatabaseField(columnName = "order")
    private int order;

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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
