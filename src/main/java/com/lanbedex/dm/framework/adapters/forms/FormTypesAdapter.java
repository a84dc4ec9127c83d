/*
 * Supplies the base pager adapter's types tab with a FormTypesFragment for one form relatable,
 * passing it as its internal ID and its type's enum name.
 */
package com.lanbedex.dm.framework.adapters.forms;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment;
import com.lanbedex.dm.framework.ui.fragments.FormTypesFragment;

/**
 * Form type tabs of a form relatable: all its form types, and the starred forms when shown.
 */
public class FormTypesAdapter extends BaseFormTypesPagerAdapter {
    private final FormRelatable formRelatable;

    public FormTypesAdapter(Context context, FragmentManager fragmentManager, FormRelatable formRelatable,
                            boolean showStarredForms) {
        super(context, fragmentManager, showStarredForms);
        this.formRelatable = formRelatable;
    }

    @Override
    BaseFormTypesFragment getTypesFragment() {
        // The fragment gets the relatable's internal ID and type name rather than the object
        // itself.
        return FormTypesFragment.newInstance(formRelatable.getInternalID(), formRelatable.getFormRelatableType().name());
    }
}
