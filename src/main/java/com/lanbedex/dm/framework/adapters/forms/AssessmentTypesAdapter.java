/*
 * Supplies the base pager adapter's types tab with an AssessmentTypesFragment for one assessment
 * relatable, passing the relatable as its internal ID and its type's enum name.
 */
package com.lanbedex.dm.framework.adapters.forms;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.ui.fragments.AssessmentTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;

/**
 * Assessment type tabs of an assessment relatable: all its assessment types, and the starred forms
 * when shown.
 */
public class AssessmentTypesAdapter extends BaseFormTypesPagerAdapter {
    private final AssessmentRelatable assessmentRelatable;

    public AssessmentTypesAdapter(Context context, FragmentManager fragmentManager, AssessmentRelatable assessmentRelatable,
                                  boolean showStarredForms) {
        super(context, fragmentManager, showStarredForms);
        this.assessmentRelatable = assessmentRelatable;
    }

    @Override
    BaseFormTypesFragment getTypesFragment() {
        // Only plain values reach the fragment: the internal ID and the name of the relatable's
        // type, not the relatable itself.
        return AssessmentTypesFragment.newInstance(assessmentRelatable.getInternalID(),
                assessmentRelatable.getAssessmentRelatableType().name());
    }
}
