package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An intake (a report that may open a case), kept so uploads and links can refer to it.
 */
@DatabaseTable(tableName = "intake")
public class Intake {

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
