/*
 * Supplies the assessment-specific hooks of BaseNewFormInstanceClickListener. These cover which
 * form type and latest version to use, the related record's ID and type, whether an existing
 * instance is being copied, and how to persist and display the new one. Reads through the
 * AssessmentType or the existing instance run inside Transaction.get. createFormInstance wraps the
 * base FormInstance in an AssessmentInstance, stamps the creator and an in-progress status, and
 * inserts it through AssessmentInstanceDao. It then navigates the main content to the assessment
 * container, in COPIED mode when started from an existing instance and NEW mode otherwise.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.widget.ProgressBar;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.forms.FormOriginalDataConverter;
import com.lanbedex.dm.framework.forms.instance.AssessmentInstanceContainerFragment;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceMode;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

public class NewAssessmentInstanceClickListener extends BaseNewFormInstanceClickListener {

    private final AssessmentType assessmentType;
    private final AssessmentRelatable assessmentRelatable;
    /**
     * Null when starting a blank assessment. When non-null, the new assessment is based on this
     * one, which turns off pre-population and can switch the opened fragment to COPIED mode.
     */
    private final AssessmentInstance existingInstance;
    /**
     * Passed into the NavigationEvent to decide whether the opened assessment joins the back
     * stack.
     */
    private final boolean addToBackStack;

    /**
     * These fields are package-visible so the members injector can assign them. They hide fields
     * of the same names in the base class, and the injector fills both copies.
     */
    @Inject LanbedexSharedPreferences sharedPreferences;
    @Inject BaseServerRequestUtil serverRequestUtil;
    @Inject BaseFileCacheUtil fileCacheUtil;

    public NewAssessmentInstanceClickListener(Activity activity,
                                              AssessmentType assessmentType,
                                              AssessmentRelatable assessmentRelatable,
                                              ProgressBar progressBar,
                                              AssessmentInstance existingInstance,
                                              boolean addToBackStack) {
        super(activity, progressBar);

        this.addToBackStack = addToBackStack;
        // Injection runs in the constructor, so sharedPreferences is set before createFormInstance
        // reads the current user from it.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        this.assessmentType = assessmentType;
        this.assessmentRelatable = assessmentRelatable;
        this.existingInstance = existingInstance;
    }

    @Override
    protected boolean isPrePopulate() {
        // A copy never pre-populates; the type's pre-populate setting applies only to a fresh
        // assessment.
        return existingInstance == null && assessmentType.isPrePopulate();
    }

    @Override
    protected FormType getFormType() {
        return Transaction.get(new Transaction.Getter<FormType>() {
            @Override
            public FormType get() throws Exception {
                return assessmentType.getFormType();
            }
        });
    }

    @Override
    protected String getRelatedID() {
        return assessmentRelatable.getSORID();
    }

    @Override
    protected String getRelatedType() {
        return assessmentRelatable.getAssessmentRelatableType().toString();
    }

    @Override
    protected FormInstance getExistingFormInstance() {
        return Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override
            public FormInstance get() throws Exception {
                // A null result means there is no source instance. createFormInstance calls this
                // again later to choose between COPIED and NEW mode.
                if (existingInstance == null) {
                    return null;
                } else {
                    return existingInstance.getFormInstance();
                }
            }
        });
    }

    @Override
    protected FormTypeVersion getLatestFormTypeVersion() {
        return Transaction.get(new Transaction.Getter<FormTypeVersion>() {
            @Override
            public FormTypeVersion get() throws Exception {
                return assessmentType.getFormType().getLatestFormTypeVersion();
            }
        });
    }

    @Override
    protected boolean instanceExists() {
        return existingInstance != null;
    }

    @Override
    protected void createFormInstance(FormInstance formInstance) throws SQLException {
        AssessmentInstance instance = new AssessmentInstance();
        instance.setFormInstance(formInstance);
        instance.setAssessmentRelatable(assessmentRelatable);
        instance.setAssessmentType(assessmentType);
        // A newly created assessment starts with editing, deleting and completing all allowed.
        instance.setEditable(true);
        instance.setCanDelete(true);
        instance.setCanComplete(true);
        instance.setCreatedDateTime(new Date());
        instance.setUsername(sharedPreferences.getCurrentAuthName());
        instance.setCreatedByFullName(sharedPreferences.getUserFullName());

        CodeLookupCollection collection = CodeLookupCollection.getInstance();
        // The status comes from the DMAssessmentStatus lookup entry for INPROGRESS. Its code is
        // stored as the status and its value as the localised status, while the original-data JSON
        // records the literal INPROGRESS code.
        CodeLookupEntry statusCodeLookupEntry = collection.get("DMAssessmentStatus", "INPROGRESS", true);
        String status = statusCodeLookupEntry.getValue();
        instance.setOriginalData(FormOriginalDataConverter.INSTANCE.toJSONString(true, true, true, "INPROGRESS"));
        instance.setLocalisedStatus(status);
        instance.setStatus(statusCodeLookupEntry.getCode());

        // The record is inserted before navigation, so the fragment is handed an instance already
        // saved through the DAO. An SQLException here propagates and skips navigation.
        AssessmentInstanceDao.getInstance().insert(instance);
        // This opens another Transaction.get. The result is non-null only when existingInstance
        // and its form instance are both present; for example, a source with no form instance
        // still opens in NEW mode.
        FormInstanceMode mode = getExistingFormInstance() != null ? FormInstanceMode.COPIED : FormInstanceMode.NEW;

        AssessmentInstanceContainerFragment fragment =
                AssessmentInstanceContainerFragment.Companion.newInstance(instance, assessmentRelatable, true, mode, false);
        NavigationEvent event = new NavigationEvent(fragment, NavigationAnimation.Companion.createHorizontalSlideIn(), addToBackStack);
        FragmentNavigator.Companion.getInstance().navigateMainContent(event);
    }
}
