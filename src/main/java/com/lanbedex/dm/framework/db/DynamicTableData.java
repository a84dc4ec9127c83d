/*
 * Maps a dynamic table data row: a screen ID tied to its owning row both by the local internal ID
 * and by a server ID, with a getter and setter for each field and no other behaviour.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The rows of a dynamic table screen of a row.
 */
@DatabaseTable(tableName = "dynamicTableData")
public class DynamicTableData {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private long relatedID;

    /**
     * Server-side counterpart of relatedID; the two are set separately, so nothing here keeps them
     * in step.
     */
    @DatabaseField
    private String relatedSORID;

    @DatabaseField
    private String screenID;

    public long getInternalID() {
        return internalID;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public String getRelatedSORID() {
        return relatedSORID;
    }

    public void setRelatedSORID(String relatedSORID) {
        this.relatedSORID = relatedSORID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }
}
