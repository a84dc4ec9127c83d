package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A category (group) of assessment types, as the assessment types screen lists them.
 */
@DatabaseTable(tableName = "AssessmentTypeCategory")
public class AssessmentTypeCategory extends BaseFormTypeCategory {

    @ForeignCollectionField(eager = false)
    private ForeignCollection<AssessmentType> assessmentTypes;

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
}
