/*
 * Form-type list fragment that starts a new form when a case form type is tapped and opens its
 * help text when its description is tapped. newInstance stores the type in the arguments, and
 * onDescriptionClick reads it back to choose the analytics event prefix. A tap on a CaseFormType
 * runs CitizenNewFormClickListener and then tells the host CitizenFormTypesActivity to finish.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.ViewTextActivity;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.ui.fragments.FormTypesFragment;

import javax.inject.Inject;

public class CitizenFormTypesFragment extends FormTypesFragment {

    private static final String TYPE = "type";

    /**
     * The type is kept in the arguments rather than a field so it survives the fragment being
     * recreated.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new CitizenFormTypesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Injection runs before super.onCreate, so the tracker and the base class's preferences are
     * set by the time the base fragment's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Only CaseFormType items act. The progress bar is looked up only while the view exists, so it
     * may be null, and the host must be a CitizenFormTypesActivity or the cast fails. The listener
     * runs before the activity is closed.
     */
    @Override
    protected void onListItemClick(final FormTypeItem item) {
        if (item instanceof CaseFormType) {
            final CaseFormType formType = (CaseFormType) item;
            View view = getView();
            ProgressBar progressBar = view != null ? view.findViewById(R.id.fragment_assessment_types_progress) : null;
            FragmentActivity activity = requireActivity();

            View.OnClickListener listener = new CitizenNewFormClickListener(activity, formType, progressBar, null);
            listener.onClick(requireView());

            CitizenFormTypesActivity typesActivity = (CitizenFormTypesActivity) activity;
            typesActivity.onFormTypeSelected();
        }
    }

    @Override
    protected boolean allowStarring() {
        return false;
    }

    @Override
    protected boolean showFormInformationIcon() {
        return true;
    }

    /**
     * The event name is prefix + "_Help_" + form type: type "FORM" gives "Form_Help_<type>",
     * "APPLICATION" gives "Application_Help_<type>", and any other or missing type gives
     * "Report_Help_<type>".
     */
    @Override
    protected void onDescriptionClick(final FormTypeItem item) {
        if (item instanceof CaseFormType) {
            String type = requireArguments().getString(TYPE);
            String prefix = "Report";
            if ("FORM".equals(type)) {
                prefix = "Form";
            } else if ("APPLICATION".equals(type)) {
                prefix = "Application";
            }

            // The analytics form type is read through Transaction.get, which runs the lookup
            // inside the getter and returns its result.
            String formType = Transaction.get(new Transaction.Getter<String>() {
                @Override
                public String get() throws Exception {
                    return CitizenFormInstanceActivity.getAnalyticsFormType((CaseFormType) item);
                }
            });

            analyticsTracker.trackEvent(prefix + "_Help_" + formType, new Bundle());
        }

        // The help text is shown for every item, including ones that are not a CaseFormType, which
        // get no analytics event.
        ViewTextActivity.launchActivity(requireContext(), item.getDisplayText(), item.getDescriptionText());
    }
}
