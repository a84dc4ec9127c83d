/*
 * Supplies the case-form hooks of BaseNewFormInstanceClickListener for a CaseFormType attached to
 * a FormRelatable. createFormInstance wraps the given FormInstance in a CaseFormInstance carrying
 * the case form type, its type value, the current user and an in-progress status, and inserts it
 * through CaseFormInstanceDao. showForm then navigates the main content to the case-form
 * container. When the hosting activity is a BaseFormTypesActivity, showForm finishes it after
 * navigating.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.forms.BaseFormTypesActivity;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.forms.instance.CaseFormInstanceContainerFragment;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.sql.SQLException;
import java.util.Date;

public class NewFormInstanceClickListener extends BaseNewFormInstanceClickListener {

    private final CaseFormType caseFormType;
    private final FormRelatable formRelatable;
    /**
     * Null for a blank form. Otherwise it is the source being copied, which turns off
     * pre-population and can open the new form in COPIED mode.
     */
    private final CaseFormInstance existingInstance;
    private final boolean addToBackstack;

    public NewFormInstanceClickListener(Activity activity,
                                        CaseFormType caseFormType,
                                        FormRelatable formRelatable,
                                        ProgressBar progressBar,
                                        CaseFormInstance existingInstance,
                                        boolean addToBackstack) {
        super(activity, progressBar);

        // Constructor injection fills the inherited sharedPreferences, which createFormInstance
        // later reads for the username and full name.
        this.addToBackstack = addToBackstack;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.caseFormType = caseFormType;
        this.formRelatable = formRelatable;
        this.existingInstance = existingInstance;
    }

    @Override
    protected boolean isPrePopulate() {
        return existingInstance == null && caseFormType.isPrePopulate();
    }

    @Override
    protected FormType getFormType() {
        return Transaction.get(new Transaction.Getter<FormType>() {
            @Override
            public FormType get() throws Exception {
                return caseFormType.getFormType();
            }
        });
    }

    @Override
    protected String getRelatedID() {
        return formRelatable.getSORID();
    }

    @Override
    protected String getRelatedType() {
        return formRelatable.getFormRelatableType().toString();
    }

    @Override
    protected FormInstance getExistingFormInstance() {
        // The null check runs before Transaction.get, so no transaction is opened when there is
        // nothing to copy.
        if (existingInstance == null) {
            return null;
        } else {
            return Transaction.get(new Transaction.Getter<FormInstance>() {
                @Override
                public FormInstance get() throws Exception {
                    return existingInstance.getFormInstance();
                }
            });
        }
    }

    @Override
    protected FormTypeVersion getLatestFormTypeVersion() {
        return Transaction.get(new Transaction.Getter<FormTypeVersion>() {
            @Override
            public FormTypeVersion get() throws Exception {
                return caseFormType.getFormType().getLatestFormTypeVersion();
            }
        });
    }

    @Override
    protected boolean instanceExists() {
        return existingInstance != null;
    }

    @Override
    protected void createFormInstance(FormInstance fi) throws SQLException {
        CaseFormInstance instance = new CaseFormInstance();
        instance.setFormInstance(fi);
        instance.setFormRelatable(formRelatable);
        instance.setCaseFormType(caseFormType);
        // The type value is copied from the CaseFormType onto the instance itself, in addition to
        // the link set just above.
        instance.setType(caseFormType.getType());
        instance.setEditable(true);
        instance.setCanDelete(true);
        instance.setCanComplete(true);
        instance.setCreatedDateTime(new Date());
        instance.setUsername(sharedPreferences.getCurrentAuthName());
        instance.setCreatedByFullName(sharedPreferences.getUserFullName());

        CodeLookupCollection collection = CodeLookupCollection.getInstance();
        // The DMFormStatus lookup entry for INPROGRESS provides the stored code and the localised
        // display value. The literal code also goes into the original-data JSON.
        String statusCode = "INPROGRESS";
        CodeLookupEntry statusCodeLookupEntry =
                collection.get("DMFormStatus", statusCode, true);
        String status = statusCodeLookupEntry.getValue();
        instance.setOriginalData(FormOriginalDataConverter.INSTANCE.toJSONString(true, true, true, statusCode));
        instance.setLocalisedStatus(status);
        instance.setStatus(statusCodeLookupEntry.getCode());

        // Inserting before showing means an SQLException stops here and no navigation happens. The
        // second getExistingFormInstance call picks the mode: with existingInstance set but its
        // form instance null, the form opens as NEW.
        CaseFormInstanceDao.getInstance().insert(instance);
        showForm(instance, getExistingFormInstance() != null);
    }

    /**
     * The copied flag only selects COPIED or NEW mode. The fragment always receives the relatable
     * and true, then false, as its remaining arguments.
     */
    private void showForm(final CaseFormInstance instance, boolean copied) {
        FormInstanceMode mode = copied ? FormInstanceMode.COPIED : FormInstanceMode.NEW;
        CaseFormInstanceContainerFragment fragment =
                CaseFormInstanceContainerFragment.Companion.newInstance(instance, formRelatable, true, mode, false);
        NavigationEvent event = new NavigationEvent(fragment, NavigationAnimation.Companion.createHorizontalSlideIn(), addToBackstack);

        FragmentNavigator.Companion.getInstance().navigateMainContent(event);

        // Finish the activity if it is part of the form instance navigation process
        Activity activity = getActivity();

        // instanceof is false for a null activity, so a missing activity is skipped rather than
        // finished.
        if (activity instanceof BaseFormTypesActivity) {
            activity.finish();
        }
    }
}
