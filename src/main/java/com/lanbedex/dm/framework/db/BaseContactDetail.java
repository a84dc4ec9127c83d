package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * The columns an address, a phone number and an email address of a row share: its description,
 * whether it may be changed, and the internal ID of the row it belongs to. OrmLite reads these
 * fields into each subclass's own table.
 */
public abstract class BaseContactDetail {

    @DatabaseField
    private String description;

    @DatabaseField
    private boolean readOnly;

    @DatabaseField
    private long relatedID;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }
}
