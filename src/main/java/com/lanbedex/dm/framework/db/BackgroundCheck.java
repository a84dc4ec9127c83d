/*
 * One OrmLite row of the backgroundCheck table. It holds only a database-generated internal key
 * and the server's sorID string.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A background check of a person.
 */
@DatabaseTable(tableName = "backgroundCheck")
public class BackgroundCheck {

    /**
     * The database assigns this on insert, so it reads 0 on an object that has not been created
     * yet.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }
}
