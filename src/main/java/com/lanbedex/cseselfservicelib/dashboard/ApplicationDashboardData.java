/*
 * Builds the dashboard card for application forms from two lists the constructor reads once. One
 * holds the in-progress applications, meaning the editable CitizenFormInstance rows among
 * APPLICATION forms. The other holds the valid APPLICATION form types. The subtitle, description
 * and actions all derive from these lists, so the card shows the state at construction time. The
 * card always navigates to the APPLICATIONS screen. The new-application button appears only when
 * nothing is in progress and at least one form type exists.
 */
package com.lanbedex.cseselfservicelib.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanbedex.citizenframeworklib.dashboard.BaseApplicationFormsDashboardData;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a subclass of {@link DashboardData} for handling the display and navigation
 * of the card used to start a new application form, navigate to existing in-progress forms,
 * and start a new application-specific case create form.
 *
 */
public class ApplicationDashboardData extends BaseApplicationFormsDashboardData {
    private final List<CitizenFormInstance> inProgressApplications = new ArrayList<>();
    private final List<CaseFormType> applicationFormTypes;

    public ApplicationDashboardData() {
        CSEDataAccessUtil dataUtil = CSEDataAccessUtil.getInstance();
        List<FormInstanceListRow> forms = dataUtil.listForms("APPLICATION");
        // Rows that are not CitizenFormInstance, or are no longer editable, are skipped, so the
        // count covers only applications the user can still continue.
        for (FormInstanceListRow formRow : forms) {
            if (formRow instanceof CitizenFormInstance) {
                CitizenFormInstance instance = (CitizenFormInstance) formRow;
                if (instance.isEditable()) {
                    inProgressApplications.add(instance);
                }
            }
        }
        // Now retrieve the available application form types
        this.applicationFormTypes = Transaction.get(new Transaction.Getter<List<CaseFormType>>() {
            @Override
            public List<CaseFormType> get() throws Exception {
                return FormsLoader.listValidCaseFormTypes("APPLICATION");
            }
        });
    }

    @Override
    public String getType() {
        return "CASE_APPLICATION";
    }

    @Override
    public boolean shouldShowCard(boolean ignored) {
        // The argument is ignored and the card is always shown; CSEDashboardLoader creates this
        // card only when the case count is zero.
        return true;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_case);

    }

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.applications_dashboard_title);
    }

    @Override
    public String getSecondaryText(Context context) {
        // The in-progress count is the format argument, e.g. two editable forms fill the subtitle
        // with 2.
        return context.getString(R.string.applications_dashboard_in_progress_subtitle
                , inProgressApplications.size());
    }

    @Override
    public String getDescriptionText(Context context) {
        // The description text depends only on whether anything is in progress, not on how many
        // forms.
        if (inProgressApplications.size() > 0) {
            return context.getString(R.string.applications_dashboard_in_progress_body);
        } else {
            return context.getString(R.string.applications_dashboard_body);
        }
    }

    @Override
    public List<Action> listActions(Context context) {
        List<Action> actions = new ArrayList<>();
        // Add new application button. We only display it if we don't have any in-progress
        // application forms and there is at least one application form type.
        if (inProgressApplications.size() == 0 && applicationFormTypes.size() > 0) {
            actions.add(new com.lanbedex.dm.framework.cardactions.Action(
                    context.getString(R.string.applications_dashboard_button_new),
                    view -> createNewApplicationForm(view, applicationFormTypes)
            ));
        }
        return actions;
    }

    @Override
    public com.lanbedex.dm.framework.cardactions.Action cardAction(Context context) {
        // A "SCREEN" action to APPLICATIONS, returned whatever the two lists contain.
        return new com.lanbedex.dm.framework.cardactions.Action(
                context.getString(R.string.navigation_menu_applications_forms),
                "SCREEN",
                "APPLICATIONS"
        );
    }

    private boolean showNavigationLink() {
        return inProgressApplications.size() > 0 || applicationFormTypes.size() > 1;
    }

    @Override
    public int getDescriptionMaxLines() {
        // MAX_VALUE lets the description use as many lines as it needs.
        return Integer.MAX_VALUE;
    }
}
