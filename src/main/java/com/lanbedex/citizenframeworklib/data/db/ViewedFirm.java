/*
 * A record of one firm the user has viewed, stored in the "viewed_firms" table with an explicit
 * column name for each field. The view time is kept as a plain string.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "viewed_firms")
public class ViewedFirm {
    /**
     * Generated by the database on insert, so it stays 0 until the row is created. It is an int
     * here, while the other tables use long.
     */
    @DatabaseField(columnName = "internalID", generatedId = true)
    private int internalID;

    @DatabaseField(columnName = "lastViewedDateTime")
    private String lastViewedDateTime;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "firmID")
    private String firmID;

    @DatabaseField(columnName = "address")
    private String address;

    public int getInternalID() {
        return this.internalID;
    }

    public String getLastViewedDateTime() {
        return this.lastViewedDateTime;
    }

    public void setLastViewedDateTime(String lastViewedDateTime) {
        this.lastViewedDateTime = lastViewedDateTime;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirmID() {
        return this.firmID;
    }

    public void setFirmID(String firmID) {
        this.firmID = firmID;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
