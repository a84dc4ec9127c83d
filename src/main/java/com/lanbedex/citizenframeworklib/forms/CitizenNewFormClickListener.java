/*
 * Creates a new draft form instance when clicked and opens it in CitizenFormInstanceActivity.
 * onClick resolves a context, shows the optional progress bar and reads the case form type's
 * latest version through Transaction.get. It then hands off to createCaseForm, which does its
 * database and file work on an IO thread inside Transaction.run. That work inserts a FormInstance
 * and builds a CitizenFormInstance with an initial status, user name, type name and copied
 * defaults. If the device is online or in-progress saving on device is allowed, it inserts that
 * instance and posts analytics and the activity launch to the main thread; otherwise it posts an
 * offline toast.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.util.FormFileFactory;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.javarosa.core.model.FormIndex;
import org.odk.collect.android.logic.FormController;

/**
 * OnClickListener used from the various creation points when showing a newly
 * created CitizenFormInstance within the generic CitizenFormInstanceActivity
 */
public class CitizenNewFormClickListener implements View.OnClickListener {
    /**
     * Injected fields are package-private so the members injector in this package can assign them;
     * they stay null until the inject call at the end of the constructor.
     */
    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    AnalyticsTracker analyticsTracker;

    private final CaseFormType caseFormType;
    private final ProgressBar progressBar;
    private final String caseID;
    /**
     * Not final because onClick fills it from the clicked view when the constructor was given
     * null.
     */
    private Context context;

    /**
     *
     * @param context               Context, not needed if view is also passed.
     * @param caseFormType          CaseFormType used to instantiate the form
     * @param progressBar           ProgressBar that should be shown (usually for the loader)
     *                              to be dismissed when the create action has finished.
     * @param caseID                ID of the related case if related to a single client.
     */
    public CitizenNewFormClickListener(Context context, CaseFormType caseFormType, ProgressBar progressBar,
                                       String caseID) {
        this.context = context;
        this.caseFormType = caseFormType;
        this.progressBar = progressBar;
        this.caseID = caseID;
        // Injection runs after the final fields are set; createCaseForm later needs
        // sharedPreferences, fileCacheUtil and analyticsTracker.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    public void onClick(View v) {
        // Use the view to obtain the context if one was not supplied
        if (context == null && v != null) {
            context = v.getContext();
        }

        // In case callers didn't show the progress bar themselves before calling
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Read on the calling thread, before the IO hop; this FormTypeVersion is the one attached
        // to the new FormInstance.
        FormTypeVersion latestFormTypeVersion = getLatestFormTypeVersion();
        // Null formData starts the instance with no prefilled data; the same null is passed to
        // FormFileFactory.getInstanceFile below.
        createCaseForm(latestFormTypeVersion, null);
    }

    private FormTypeVersion getLatestFormTypeVersion() {
        return Transaction.get(new Transaction.Getter<FormTypeVersion>() {
            @Override
            public FormTypeVersion get() throws Exception {
                FormType formType = caseFormType.getFormType();
                return formType.getLatestFormTypeVersion();
            }
        });
    }

    private void createCaseForm(FormTypeVersion formTypeVersion, String formData) {

        // Bound to the main looper, so every UI step of the background work (progress bar, toast,
        // analytics, activity launch) is posted through it instead of running on the IO thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Everything below runs off the main thread; onClick returns at once and the progress bar
        // stays visible until one of the two handler posts hides it.
        DMExecutors.ioThread(() -> {
            Transaction.Work work = new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    FormInstance formInstance = new FormInstance();
                    formInstance.setFormData(formData, true);
                    formInstance.setFormTypeVersion(formTypeVersion);
                    // The FormInstance row is inserted first so the CitizenFormInstance can
                    // reference it; this happens before the online check, so it is inserted on
                    // either outcome below.
                    FormInstanceDao.getInstance().insert(formInstance);

                    CitizenFormInstance citizenFormInstance = new CitizenFormInstance();

                    citizenFormInstance.setFormInstance(formInstance);
                    citizenFormInstance.setCanDelete(true);
                    citizenFormInstance.setCaseFormType(caseFormType);
                    citizenFormInstance.setType(caseFormType.getType());
                    citizenFormInstance.setEditable(true);
                    citizenFormInstance.setCreatedDateTime(new Date());

                    // Only for resumable form types, this stores the serialised beginning-of-form
                    // index so the first resume starts at the top; otherwise the field is left
                    // unset.
                    if (caseFormType.isResumeFromLastSaved()) {
                        FormIndex startingFormIndex = FormIndex.createBeginningOfFormIndex();
                        String serializedPosition = FormController.serializeFormIndex(startingFormIndex);
                        citizenFormInstance.setLastFormIndex(serializedPosition);
                    }

                    // Add up the initial status when creating the form.
                    String status;
                    // Stays empty when the code lookup finds no entry for the status code.
                    String localisedStatus = "";
                    // orderType and analyticsParamType get exactly one assignment in each branch,
                    // which keeps them effectively final so the posted lambda can capture them;
                    // also giving them an initial value would stop that lambda compiling.
                    String orderType;
                    String analyticsParamType;

                    CodeLookupCollection collection = CodeLookupCollection.getInstance();
                    String instanceType = citizenFormInstance.getType();

                    // Only "APPLICATION" and "FORM" are matched; any other type, including null,
                    // is handled as a report. The application and form lookups pass true as a
                    // third argument, the report lookup does not.
                    if ("APPLICATION".equals(instanceType)) {
                        status = sharedPreferences.getInProgressAppCode();
                        CodeLookupEntry codeLookupEntry =
                                collection.get("DMApplicationStatus", status, true);
                        if (codeLookupEntry != null) {
                            localisedStatus = codeLookupEntry.getValue();
                        }
                        orderType = "Application";
                        analyticsParamType = "application";
                    } else if ("FORM".equals(instanceType)) {
                        status = sharedPreferences.getInProgressFormCode();
                        CodeLookupEntry codeLookupEntry =
                                collection.get("DMFormStatus", status, true);
                        if (codeLookupEntry != null) {
                            localisedStatus = codeLookupEntry.getValue();
                        }
                        orderType = "Form";
                        analyticsParamType = "form";
                    } else {
                        status = sharedPreferences.getInProgressReportCode();
                        CodeLookupEntry codeLookupEntry =
                                collection.get("DMReportStatus", status);
                        if (codeLookupEntry != null) {
                            localisedStatus = codeLookupEntry.getValue();
                        }
                        orderType = "Report";
                        analyticsParamType = "report";

                    }

                    citizenFormInstance.setStatus(status);
                    citizenFormInstance.setLocalisedStatus(localisedStatus);
                    citizenFormInstance.setUsername(sharedPreferences.getCurrentAuthName());

                    FormType formType = citizenFormInstance.getCaseFormType().getFormType();

                    // Copy defaults folder over, if it exists
                    String formDirPath = formType.getLatestFormTypeVersion().getFormTypePath();
                    // The defaults source comes from the form type's latest version looked up
                    // again here, not from the formTypeVersion parameter.
                    File formDir = new File(formDirPath);
                    String formDefaultsDirPath = FormFileFactory.getFormDefaultsDir(formDir).getPath();
                    File formDefaultsDir = new File(formDefaultsDirPath);
                    // The instance file is needed only for its parent directory; the defaults are
                    // copied into a "defaults" folder beside it.
                    File instanceFile = FormFileFactory.getInstanceFile(formInstance, fileCacheUtil, formData);
                    if (formDefaultsDir.exists()) {
                        try {
                            File instanceParentDir = instanceFile.getParentFile();
                            File defaultsDirDestination = new File(instanceParentDir, "defaults");
                            // mkdirs also creates any missing parent directories; copyDirectory
                            // then copies the whole defaults tree into the destination.
                            defaultsDirDestination.mkdirs();
                            FileUtils.copyDirectory(formDefaultsDir, defaultsDirDestination);
                        } catch (IOException e) {
                            LogUtil.error(this.getClass().getSimpleName(), "Failed to copy defaults directory.", e);
                            // Rethrowing unchecked ends the remaining work, so neither handler
                            // post below is reached and this click posts no launch and no toast.
                            throw new RuntimeException(e);
                        }
                    }

                    citizenFormInstance.setLocalisedFormType(formType.getLocaleName());

                    boolean saveInProgressOnDevice;

                    // Only applications use the application setting; forms, reports and any other
                    // type share the forms setting.
                    if ("APPLICATION".equals(instanceType)) {
                       saveInProgressOnDevice = sharedPreferences.getSaveInProgressApplicationsOnDevice();
                    } else {
                        saveInProgressOnDevice = sharedPreferences.getSaveInProgressFormsOnDevice();
                    }

                    // The CitizenFormInstance is stored only when online or when on-device saving
                    // is allowed for its type; otherwise nothing opens and the user sees the
                    // offline toast.
                    if (ConnectionUtil.getInstance().isOnline() || saveInProgressOnDevice) {
                        // Inserted before the post so the row already exists when the activity is
                        // launched with it.
                        CitizenFormInstanceDao.getInstance().insert(citizenFormInstance);
                        handler.post(() -> {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Track creation of the instance
                            Bundle bundle = new Bundle();
                            // Runs on the main thread inside the posted block; the analytics form
                            // type is derived from caseFormType.
                            String analyticsFormType = Transaction.get(new Transaction.Getter<String>() {
                                @Override
                                public String get() throws Exception {
                                    return CitizenFormInstanceActivity.getAnalyticsFormType(caseFormType);
                                }
                            });
                            // For a FORM instance the key is "lanbedex_formType".
                            bundle.putString("lanbedex_" + analyticsParamType + "Type", analyticsFormType);
                            // For an APPLICATION with analytics form type X this fires
                            // "Application_Created_All" with "lanbedex_applicationType" set to X,
                            // then "Application_Created_X" with an empty bundle.
                            analyticsTracker.trackEvent(orderType + "_Created_All", bundle);
                            analyticsTracker.trackEvent(orderType + "_Created_" + analyticsFormType, new Bundle());

                            // Uses the context resolved in onClick and passes the case ID; the
                            // third argument is true here, where FormAdapter passes false for
                            // existing rows.
                            CitizenFormInstanceActivity.launchActivity(context, citizenFormInstance, true, caseFormType.getLoadingMessage(), caseID);
                        });
                    } else {
                        handler.post(() -> {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            Toast.makeText(context, R.string.create_form_offline, Toast.LENGTH_LONG).show();
                        });
                    }
                }
            };

            // The whole work block, file copy and both inserts included, runs through a single
            // Transaction.run call on the IO thread.
            Transaction.run(work);
        });
    }
}
