/*
 * A stored allegation type row. It holds the server's SOR ID, a name, the indicator text and
 * colour, and an icon resource ID. AllegationTypeDao looks rows up by SOR ID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A type of allegation, with the initial and colour of its indicator.
 */
@DatabaseTable(tableName = "allegationType")
public class AllegationType {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Not nullable, so inserting a type without a SOR ID fails. This column is the one
     * AllegationTypeDao queries on.
     */
    @DatabaseField(canBeNull = false)
    private String sorID;

    @DatabaseField
    private String allegationTypeName;

    @DatabaseField
    private String text;

    @DatabaseField
    private String colour;

    /**
     * An Android resource ID for the icon, stored as an int. It is 0 when never set.
     */
    @DatabaseField
    private int iconResID;

    public long getInternalID() {
        return internalID;
    }

    public String getSorID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getAllegationTypeName() {
        return allegationTypeName;
    }

    public void setAllegationTypeName(String allegationTypeName) {
        this.allegationTypeName = allegationTypeName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }
}
