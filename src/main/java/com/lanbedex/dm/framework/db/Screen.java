/*
 * ORMLite row that records a screen by its unique id, together with whether it has been loaded.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Screen {

    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField(canBeNull = false, unique = true)
    private String screenID;

    @DatabaseField(defaultValue = "false")
    private Boolean isLoaded;

    public int getInternalID() {
        return internalID;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    /**
     * Returns the boxed value, which may be null on an object whose flag was never set.
     */
    public Boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(Boolean loaded) {
        isLoaded = loaded;
    }

}
