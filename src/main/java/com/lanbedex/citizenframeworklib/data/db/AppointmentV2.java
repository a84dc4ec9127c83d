/*
 * Adds the url and cancelledBy string columns to what it inherits from Event. The table is named
 * AppointmentV2 explicitly, so the table name is set here and not taken from the class name.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An appointment of the second appointments screen.
 */
@DatabaseTable(tableName = "AppointmentV2")
public class AppointmentV2 extends Event {

    @DatabaseField
    private String url;
    @DatabaseField
    private String cancelledBy;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCancelledBy() {
        return cancelledBy;
    }

    public void setCancelledBy(String cancelledBy) {
        this.cancelledBy = cancelledBy;
    }
}
