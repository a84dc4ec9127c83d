/*
 * Stores one profile item row for ORMLite, identified locally by a generated internalID and
 * grouped by the required profileItemType text. The summary and values are single strings and are
 * not parsed here, and readOnly is a Boolean that may be null.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Database representation of profile v2 items.
 */
@DatabaseTable
public class ProfileV2Item {

    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField
    private String profileDataID;

    @DatabaseField(canBeNull = false)
    private String profileItemType;

    @DatabaseField
    private String summary;

    @DatabaseField
    private String values;

    /**
     * There is no not-null constraint, so getReadOnly can return null; unboxing that result
     * directly into a boolean would then throw a NullPointerException.
     */
    @DatabaseField
    private Boolean readOnly;

    public int getInternalID() {
        return internalID;
    }

    public String getProfileDataID() {
        return profileDataID;
    }

    public void setProfileDataID(String profileDataID) {
        this.profileDataID = profileDataID;
    }

    public String getProfileItemType() {
        return profileItemType;
    }

    public void setProfileItemType(String profileItemType) {
        this.profileItemType = profileItemType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }
}
