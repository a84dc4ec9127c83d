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
 * A category (group) of assessment types, as the assessment types screen lists them.
 */
@DatabaseTable(tableName = "AssessmentTypeCategory")
public class AssessmentTypeCategory {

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
    private ForeignCollection<AssessmentType> assessmentTypes;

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
     * The active assessment types of this category offered for a row with these tags: with no
     * tags given, every active type; otherwise the active types without tags and those that share
     * a tag with the row.
     */
    public List<AssessmentType> getAssessmentTypes(String[] tags) {
        List<AssessmentType> result = new ArrayList<>();
        if (assessmentTypes == null) {
            return result;
        }
        for (AssessmentType assessmentType : assessmentTypes) {
            if (assessmentType.isActive() && matchesTags(assessmentType.getTags(), tags)) {
                result.add(assessmentType);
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
