/*
 * Maps a named clearance list to one row, with a generated internal key, a required string ID and
 * name, and the member firm IDs stored as a single serialized array value.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ClearanceList {
    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField(canBeNull = false)
    private String clearanceListID;
    @DatabaseField(canBeNull = false)
    private String name;
    /**
     * SERIALIZABLE stores the whole array as Java-serialized bytes, so single firm IDs cannot be
     * matched by a column query.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] firmIDs;

    public long getInternalID() {
        return internalID;
    }

    public String getClearanceListID() {
        return clearanceListID;
    }

    public void setClearanceListID(String clearanceListID) {
        this.clearanceListID = clearanceListID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getFirmIDs() {
        return firmIDs;
    }

    public void setFirmIDs(String[] firmIDs) {
        this.firmIDs = firmIDs;
    }
}
