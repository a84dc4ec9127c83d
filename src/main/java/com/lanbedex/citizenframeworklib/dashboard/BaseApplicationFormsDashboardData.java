/*
 * Gives dashboard entries a shared way to start a new application form. With exactly one form type
 * that has no description, it opens that form at once through a CitizenNewFormClickListener.
 * Otherwise it launches the form types screen for "APPLICATION" with its localized title.
 */
package com.lanbedex.citizenframeworklib.dashboard;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;
import com.lanbedex.citizenframeworklib.forms.CitizenFormTypesActivity;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

public abstract class BaseApplicationFormsDashboardData extends DashboardData {

    protected void createNewApplicationForm(View view, List<CaseFormType> applicationFormTypes) {
        // Starts true and is cleared by either check below, so only a list of exactly one type
        // with a null or empty description keeps it set.
        boolean listNotRequired = true;
        if (applicationFormTypes.size() != 1) {
            listNotRequired = false;
        }

        if (applicationFormTypes.size() == 1) {
            for (CaseFormType type : applicationFormTypes) {
                if (!StringUtil.isNullOrEmpty(type.getDescriptionText())) {
                    listNotRequired = false;
                }
            }
        }

        // Example: one type with description "Apply" clears the flag and the user gets the types
        // screen; an empty list also fails the size check, so get(0) below never runs on it.
        if (listNotRequired) {
            CaseFormType type = applicationFormTypes.get(0);
            CitizenNewFormClickListener listener = new CitizenNewFormClickListener(view.getContext(), type, null, null);
            listener.onClick(view);
        } else {
            Context context = view.getContext();
            CitizenFormTypesActivity.launch(context, "APPLICATION", context.getString(R.string.screen_title_applications_forms_types));
        }
    }
}
