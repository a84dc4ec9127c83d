package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A category (group) of case form types, as the form types screen lists them.
 */
@DatabaseTable(tableName = "CaseFormTypeCategory")
public class CaseFormTypeCategory extends BaseFormTypeCategory {

    @ForeignCollectionField(eager = false)
    private ForeignCollection<CaseFormType> caseFormTypes;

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
}
