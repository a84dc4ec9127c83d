/*
 * ORMLite row linking a screen id to a trigger string; both columns reject null and neither is
 * unique, so one screen may have several triggers.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class RefreshTrigger {
    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField(canBeNull = false)
    private String screenID;

    @DatabaseField(canBeNull = false)
    private String trigger;

    public int getInternalID() {
        return internalID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

}
