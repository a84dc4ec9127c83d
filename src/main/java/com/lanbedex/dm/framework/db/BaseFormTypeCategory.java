package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

import javax.inject.Inject;

/**
 * The columns a category (group) of assessment types and one of case form types share, and the
 * rule by which a type's tags match a row's. OrmLite reads these fields into each subclass's table.
 */
public abstract class BaseFormTypeCategory {

    static final String COLUMN_NAME_NAME = "name";

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(columnName = COLUMN_NAME_NAME, canBeNull = false)
    private String name;

    @DatabaseField
    private String localeName;

    @DatabaseField
    private String headerGroup;

    @DatabaseField
    private boolean active;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public long getInternalID() {
        return internalID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public String getHeaderGroup() {
        return headerGroup;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    protected static boolean matchesTags(List<String> typeTags, String[] tags) {
        if (tags == null || tags.length == 0 || typeTags == null || typeTags.isEmpty()) {
            return true;
        }
        for (String tag : tags) {
            if (typeTags.contains(tag)) {
                return true;
            }
        }
        return false;
    }
}
