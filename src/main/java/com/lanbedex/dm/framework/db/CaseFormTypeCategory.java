package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A category (group) of case form types, as the form types screen lists them.
 */
@DatabaseTable(tableName = "CaseFormTypeCategory")
public class CaseFormTypeCategory {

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

    @ForeignCollectionField(eager = false)
    private ForeignCollection<CaseFormType> caseFormTypes;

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

    /**
     * The active form types of this category offered for a row with these tags.
     */
    public List<CaseFormType> getCaseFormTypes(String[] tags) {
        return getCaseFormTypes(tags, false);
    }

    /**
     * The form types of this category offered for a row with these tags: with no tags given,
     * every type; otherwise the types without tags and those that share a tag with the row.
     * Inactive types are left out unless includeInactive is set.
     */
    public List<CaseFormType> getCaseFormTypes(String[] tags, boolean includeInactive) {
        List<CaseFormType> result = new ArrayList<>();
        if (caseFormTypes == null) {
            return result;
        }
        for (CaseFormType caseFormType : caseFormTypes) {
            if ((includeInactive || caseFormType.isActive()) && matchesTags(caseFormType.getTags(), tags)) {
                result.add(caseFormType);
            }
        }
        return result;
    }

    private static boolean matchesTags(List<String> typeTags, String[] tags) {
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
