/*
 * Reads one stored form instance by ID, along with its case form type and form instance, then lets
 * the view model preload it while a spinner shows. When the preload event fires, the form player
 * fragment is placed. View model events then drive the screen: preload errors close it after the
 * alert, post-load hides the spinner, and deletion finishes it. The fragment reports each save to
 * savingComplete, which picks submit, server save or a local update. Upload screens stack over the
 * form on the back stack; back handling, option routing and the current fragment all check that
 * stack first.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCSEApplicationRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCitizenFormRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitReportRequest;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.AlertData;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.documentupload.manage.PhotoCropContainerFragment;
import com.lanbedex.dm.documentupload.manage.UploadFieldCameraFragment;
import com.lanbedex.dm.documentupload.manage.UploadFieldManageFragment;
import com.lanbedex.dm.documentupload.manage.UploadFieldManageParent;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.FormInstanceProvider;
import com.lanbedex.dm.framework.forms.FormsExternalDataProvider;
import com.lanbedex.dm.framework.forms.OnPageChangeListener;
import com.lanbedex.dm.framework.forms.SaveFormListener;
import com.lanbedex.dm.framework.forms.SaveFormResult;
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler;
import com.lanbedex.dm.framework.json.JSONDate;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.javarosa.core.model.FormIndex;
import org.json.JSONObject;
import org.odk.collect.android.views.uploads.FormUploadItem;
import org.odk.collect.android.views.uploads.UploadFieldParent;
import org.odk.collect.android.views.uploads.UploadOption;

/**
 * Fills in one citizen form, application or report (a CitizenFormInstance) in the form player.
 * Forms that need server data are prepopulated first. Back offers to save, submit or discard;
 * a saved form is sent to the server unless its type keeps in-progress forms on the device only,
 * and a completed form is submitted.
 */
public class CitizenFormInstanceActivity extends BaseSelfServiceActivity
        implements FormInstanceProvider, OnPageChangeListener, SaveFormListener, FormsExternalDataProvider,
        UploadFieldParent, UploadFieldManageParent, CallOutErrorHandler {

    /**
     * Intent extras read back in onCreate and getRelatedID; the instance travels only as its
     * internal ID and is read again from the database.
     */
    private static final String KEY_INSTANCE_ID = "citizenFormInstanceID";
    private static final String KEY_IS_NEW_FORM = "isNewForm";
    private static final String KEY_LOADING_MESSAGE = "loadingMessage";
    private static final String KEY_CASE_ID = "caseID";

    /**
     * Matched against CitizenFormInstance.getType() to choose the preference, the request fields,
     * the submit call and the screen name; any other value, null included, is handled as a plain
     * form.
     */
    private static final String TYPE_APPLICATION = "APPLICATION";
    private static final String TYPE_REPORT = "REPORT";

    /**
     * Result code of SaveFormToDBTask for a save that passed.
     */
    private static final int SAVE_RESULT_SAVED = 600;

    private Toolbar toolbar;

    @Inject
    AnalyticsTracker analyticsTracker;

    @Inject
    CitizenServerRequestUtil serverRequestUtil;

    @Inject
    CitizenDataAccess citizenDataAccess;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    CitizenSharedPreferences sharedPreferences;

    /**
     * Built in onCreate through its factory; ViewModelProvider keeps it across recreation, which
     * is why the preload and the editable flag survive there.
     */
    private CitizenFormsViewModel viewModel;
    /**
     * Read from the database in onCreate; the case form type and form instance below are both
     * reached through it.
     */
    private CitizenFormInstance citizenFormInstance;
    private CaseFormType caseFormType;
    private FormInstance formInstance;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Starts the form screen for the instance.
     *
     * @param isNewForm      true for a form just created, false to resume one
     * @param loadingMessage shown while the form loads, may be null
     * @param caseID         the case the form is filled in for, may be null
     */
    public static void launchActivity(Context context, CitizenFormInstance citizenFormInstance, boolean isNewForm,
                                      String loadingMessage, String caseID) {
        Intent intent = new Intent(context, CitizenFormInstanceActivity.class);
        // Only the internal ID is sent, so the instance must already be stored for onCreate to
        // read it back.
        intent.putExtra(KEY_INSTANCE_ID, citizenFormInstance.getInternalID());
        intent.putExtra(KEY_IS_NEW_FORM, isNewForm);
        intent.putExtra(KEY_LOADING_MESSAGE, loadingMessage);
        intent.putExtra(KEY_CASE_ID, caseID);
        ActivityNavigator.INSTANCE.startActivity(context, intent, true);
    }

    /**
     * True when in-progress forms of this type are kept on the device only, so they are never
     * saved to or deleted from the server. Applications and reports have their own setting; every
     * other type uses the forms setting.
     */
    public static boolean useLocalForms(String type, CitizenSharedPreferences sharedPreferences) {
        // Comparing on the constant lets a null type fall through to the forms setting without an
        // exception.
        if (TYPE_APPLICATION.equals(type)) {
            return sharedPreferences.getSaveInProgressApplicationsOnDevice();
        } else if (TYPE_REPORT.equals(type)) {
            return sharedPreferences.getSaveInProgressReportsOnDevice();
        }
        return sharedPreferences.getSaveInProgressFormsOnDevice();
    }

    /**
     * The form type name reported in analytics events, e.g. "Form_Deleted_" + name.
     */
    public static String getAnalyticsFormType(CaseFormType caseFormType) {
        return caseFormType.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected fields are read by the base setup, so injection comes first.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        super.onCreate(savedInstanceState);

        progressBar = findViewById(R.id.activity_form_instance_progress);
        progressText = findViewById(R.id.activity_form_instance_progress_text);

        // Defaults to -1 when the extra is missing; nothing checks for that, so the screen relies
        // on launchActivity having set it.
        final long instanceID = getIntent().getLongExtra(KEY_INSTANCE_ID, -1);
        // Each lookup runs in its own Transaction.get; the two that follow read through
        // citizenFormInstance, so this one must return first.
        citizenFormInstance = Transaction.get(new Transaction.Getter<CitizenFormInstance>() {
            @Override
            public CitizenFormInstance get() throws Exception {
                return CitizenFormInstanceDao.getInstance().read(instanceID);
            }
        });
        caseFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
            @Override
            public CaseFormType get() throws Exception {
                return citizenFormInstance.getCaseFormType();
            }
        });
        formInstance = Transaction.get(new Transaction.Getter<FormInstance>() {
            @Override
            public FormInstance get() throws Exception {
                return citizenFormInstance.getFormInstance();
            }
        });
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarActionBack();
        setTitle(caseFormType.getDisplayText());

        viewModel = new ViewModelProvider(this, new CitizenFormsViewModel.Factory(getApplication()))
                .get(CitizenFormsViewModel.class);
        // Stored in the view model so that showFormFragment and onBackButtonPressed read the same
        // value after recreation.
        viewModel.setInitiallyEditable(citizenFormInstance.isEditable());

        // Preload errors close the screen when their alert is dismissed, while general errors
        // leave the form open.
        viewModel.getOnPreloadEvent().observe(this, loaded -> showFormFragment());
        viewModel.getOnPreloadErrorEvent().observe(this, alert -> showAlert(alert, true));
        viewModel.getOnErrorEvent().observe(this, alert -> showAlert(alert, false));
        viewModel.getOnPostLoadCompleteEvent().observe(this, nothing -> hideProgress());
        viewModel.getOnFormDeletedEvent().observe(this, nothing -> finish());

        // On recreation the fragment manager restores the form fragment.
        if (savedInstanceState == null) {
            // The spinner text comes from the launch extra and may be null, in which case
            // showProgress hides the text.
            showProgress(getIntent().getStringExtra(KEY_LOADING_MESSAGE));
            viewModel.preLoad(this, citizenFormInstance, getIntent().getBooleanExtra(KEY_IS_NEW_FORM, false));
        }
    }

    private void showFormFragment() {
        boolean readOnly = !viewModel.isInitiallyEditable();
        // Read-only is the inverse of the initially editable flag; the fragment is given only the
        // form instance's internal ID.
        FormInstanceFragment formFragment = FormInstanceFragment.newInstance(formInstance.getInternalID(), readOnly, false);
        formFragment.setSaveFormListener(this);
        // commitAllowingStateLoss keeps the transaction from throwing if the preload event arrives
        // after the activity state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_form_instance_content, formFragment)
                .commitAllowingStateLoss();
    }

    private void showAlert(AlertData alert, boolean finishOnClose) {
        hideProgress();
        // The callback finishes the activity only for alerts raised with finishOnClose; offline
        // and submit-failure alerts leave the form as it was.
        new AlertUtil().showNotificationAlert(this, alert.getMessage(), getString(R.string.ok),
                (dialog, which) -> {
                    if (finishOnClose) {
                        finish();
                    }
                }, false);
    }

    private FormInstanceFragment getFormFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_form_instance_content);
        // Null before the preload places the form or when the container holds another fragment
        // type; every caller treats null as no form shown.
        return fragment instanceof FormInstanceFragment ? (FormInstanceFragment) fragment : null;
    }

    @Override
    protected void onBackButtonPressed() {
        // Back on an upload screen over the form closes that screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackButtonPressed();
            return;
        }
        FormInstanceFragment formFragment = getFormFragment();
        // A read-only form, or one not shown yet, closes without asking.
        if (formFragment == null || !viewModel.isInitiallyEditable()) {
            finish();
            return;
        }
        // Each action pairs a key with its label, and the dialog title is the form type's display
        // text.
        ArrayList<FormAction> actions = new ArrayList<>(Arrays.asList(
                new FormAction("SAVE", getString(R.string.form_exit_save)),
                new FormAction("SUBMIT", getString(R.string.form_exit_submit)),
                new FormAction("DISCARD", getString(R.string.form_exit_discard))));
        ExitDialogFragment.newInstance(caseFormType.getDisplayText(), getString(R.string.form_exit_message), actions)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Saves the answers and closes the form. The saved form is then sent to the server.
     */
    public void onFormSaveClick() {
        FormInstanceFragment formFragment = getFormFragment();
        if (formFragment != null) {
            // Its flags differ from the submit path in the first two values; the outcome returns
            // through savingComplete, which decides where the saved form goes.
            formFragment.saveDataToDB(true, false, true);
        }
    }

    /**
     * Saves the answers with every constraint checked; a form that passes is submitted.
     */
    public void enterFormSubmitFlow() {
        FormInstanceFragment formFragment = getFormFragment();
        if (formFragment == null) {
            return;
        }
        // Checked before saving, so an offline submit writes nothing and only shows the alert.
        if (!ConnectionUtil.getInstance().isOnline()) {
            showAlert(new AlertData(getString(R.string.form_submit_offline), null), false);
            return;
        }
        // A passing save returns through savingComplete, where a complete result leads to
        // submitForm.
        formFragment.saveDataToDB(false, true, true);
    }

    /**
     * Deletes the form, on the server too when it has been saved there; the screen closes once it
     * is deleted.
     */
    public void deleteForm() {
        // The view model's delete runs on the IO thread; its form-deleted event, observed in
        // onCreate, is what closes the screen.
        showProgress(null);
        DMExecutors.ioThread(() -> viewModel.deleteForm(citizenFormInstance));
    }

    /**
     * Called by the form fragment once its save to the database passed.
     */
    @Override
    public void savingComplete(SaveFormResult saveFormResult) {
        // Any result code other than 600 returns at once, so the form is neither marked changed
        // nor sent anywhere.
        if (saveFormResult.getResult() != SAVE_RESULT_SAVED) {
            return;
        }
        // Set on the in-memory instance that both save branches below pass on.
        citizenFormInstance.setLocalChanges(true);
        // the forms list reads the device's forms again when it shows again (FormsFragment.handleRefreshOnResume)
        sharedPreferences.setForceFormsRefresh(citizenFormInstance.getType(), true);
        // A complete form is always submitted, whatever the device-only setting. An incomplete one
        // goes to the server only when its type is not device-only and the device is online;
        // otherwise it is stored locally. Example: a REPORT saved incomplete while reports are
        // kept on the device takes the last branch even when online.
        if (saveFormResult.isComplete()) {
            submitForm();
        } else if (!useLocalForms(citizenFormInstance.getType(), sharedPreferences)
                && ConnectionUtil.getInstance().isOnline()) {
            saveFormToServer();
        } else {
            DMExecutors.ioThread(() -> citizenDataAccess.updateInProgressForm(citizenFormInstance));
        }
    }

    private void saveFormToServer() {
        final String type = citizenFormInstance.getType();
        FormTypeVersion formTypeVersion = readFormTypeVersion();
        boolean isReport = TYPE_REPORT.equals(type);
        String sorID = citizenFormInstance.getSORCaseFormInstanceID();
        // The server ID goes in the first slot for plain forms, the second for applications and
        // the third for reports. The created date is an ISO date except for reports, which get a
        // UTC date-time. The version sent is the saved one plus one: a saved version of 3 sends
        // "4".
        JSONInProgressFormRequest request = new JSONInProgressFormRequest(
                TYPE_APPLICATION.equals(type) || isReport ? null : sorID,
                TYPE_APPLICATION.equals(type) ? sorID : null,
                isReport ? sorID : null,
                caseFormType.getName(),
                String.valueOf(formTypeVersion.getFormTypeVersionNumber()),
                !isReport ? com.lanbedex.dm.framework.utils.DateUtil.getISODateString(citizenFormInstance.getCreatedDateTime()) : null,
                isReport ? com.lanbedex.dm.framework.utils.DateUtil.getUTCDateTimeString(citizenFormInstance.getCreatedDateTime()) : null,
                formInstance.getFormData(),
                formInstance.getSummary(),
                String.valueOf(citizenFormInstance.getSavedVersionNumber() + 1),
                null,
                null);

        CitizenServerRequestUtil requestUtil = serverRequestUtil.newCitizenServerRequestUtilInstance();
        // The result is delivered asynchronously: only a success passes the response to the view
        // model, but in both cases the instance is then written locally on the IO thread.
        requestUtil.init(getApplicationContext(), result -> {
            if (result.isSuccess()) {
                viewModel.onFormSaveResult(result.getJsonResponse(), citizenFormInstance, caseFormType);
            }
            DMExecutors.ioThread(() -> citizenDataAccess.updateInProgressForm(citizenFormInstance));
        }, null, HTTPExecutionMode.ASYNCHRONOUS);

        String formDataDir = formInstance.getFormDataDir();
        // A null or empty server ID selects insert; any other value selects update of that record.
        if (StringUtil.isNullOrEmpty(sorID)) {
            requestUtil.sendInsertFormRequest(request, type, formDataDir);
        } else {
            requestUtil.sendUpdateFormRequest(request, type, formDataDir);
        }
    }

    private FormTypeVersion readFormTypeVersion() {
        return Transaction.get(new Transaction.Getter<FormTypeVersion>() {
            @Override
            public FormTypeVersion get() throws Exception {
                return formInstance.getFormTypeVersion();
            }
        });
    }

    private void submitForm() {
        showProgress(null);
        final String type = citizenFormInstance.getType();
        FormTypeVersion formTypeVersion = readFormTypeVersion();
        String sorID = citizenFormInstance.getSORCaseFormInstanceID();
        String versionNumber = String.valueOf(formTypeVersion.getFormTypeVersionNumber());
        JSONDate dateCreated = JSONDate.from(citizenFormInstance.getCreatedDateTime());
        String formDataDir = formInstance.getFormDataDir();

        CitizenServerRequestUtil requestUtil = serverRequestUtil.newCitizenServerRequestUtilInstance();
        // Unlike the server save, this request is bound to the activity and the progress bar, and
        // its result goes to onSubmitResult.
        requestUtil.init(this, this::onSubmitResult, progressBar, HTTPExecutionMode.ASYNCHRONOUS);

        // Each type has its own request class and send call; all three carry the same fields plus
        // the form data directory.
        if (TYPE_APPLICATION.equals(type)) {
            JSONSubmitCSEApplicationRequest request = new JSONSubmitCSEApplicationRequest(sorID, caseFormType.getName(),
                    versionNumber, dateCreated, formInstance.getFormData(), formInstance.getSummary(), null);
            request.setFormDataDir(formDataDir);
            requestUtil.submitApplication(request);
        } else if (TYPE_REPORT.equals(type)) {
            JSONSubmitReportRequest request = new JSONSubmitReportRequest(sorID, caseFormType.getName(),
                    versionNumber, dateCreated, formInstance.getFormData(), formInstance.getSummary(), null);
            request.setFormDataDir(formDataDir);
            requestUtil.sendSubmitReportRequest(request);
        } else {
            JSONSubmitCitizenFormRequest request = new JSONSubmitCitizenFormRequest(sorID, caseFormType.getName(),
                    versionNumber, dateCreated, formInstance.getFormData(), formInstance.getSummary(), null);
            request.setFormDataDir(formDataDir);
            requestUtil.sendSubmitCitizenFormRequest(request);
        }
    }

    /**
     * A submitted form is no longer in progress: it is removed from the device and the screen
     * closes. A failed submit keeps the form and shows the error.
     */
    private void onSubmitResult(HTTPResult result) {
        hideProgress();
        if (result.isSuccess()) {
            // The event name joins the screen name and the form type name, so a form type named
            // Permit gives "Form_Submitted_Permit".
            analyticsTracker.trackEvent(getScreenName() + "_Submitted_" + getAnalyticsFormType(caseFormType), new Bundle());
            // the forms list reloads from the server when it shows again (FormsFragment.handleRefreshOnResume)
            sharedPreferences.setForceFormsRefreshOnline(citizenFormInstance.getType(), true);
            // The local row is deleted off the main thread, and finish is posted back to the UI
            // thread only after the delete returns.
            DMExecutors.ioThread(() -> {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        CitizenFormInstanceDao.getInstance().delete(citizenFormInstance);
                    }
                });
                runOnUiThread(this::finish);
            });
        } else {
            String message = result.getErrorMessage();
            // Falls back to the generic error string when the server sent no message.
            showAlert(new AlertData(StringUtil.isNullOrEmpty(message) ? getString(R.string.error_occured) : message, null), false);
        }
    }

    @Override
    public String getRelatedType() {
        return "USER";
    }

    @Override
    public String getRelatedID() {
        String caseID = getIntent().getStringExtra(KEY_CASE_ID);
        // Returns an empty string when no case was passed, never null.
        return caseID == null ? "" : caseID;
    }

    /**
     * The instance ID is ignored; this screen shows a single form instance.
     */
    @Override
    public FormInstance getFormInstance(long instanceId) {
        return formInstance;
    }

    @Override
    public void showProgress(String progress) {
        // The text is hidden when null or empty, so deleteForm and submitForm show only the bar.
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText(progress);
        progressText.setVisibility(StringUtil.isNullOrEmpty(progress) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

    @Override
    public void onFormLoadComplete(String formInstanceData) {
        // The view model receives the loaded data before the fragment is told to show the form.
        viewModel.onFormLoaded(citizenFormInstance, formInstanceData);
        FormInstanceFragment formFragment = getFormFragment();
        if (formFragment != null) {
            formFragment.showForm();
        }
    }

    @Override
    public String getEarlySubmitButtonLabel() {
        return "";
    }

    @Override
    public boolean passedCustomConstraints(boolean forward) {
        // Every page turn passes; no check beyond the form's own constraints is added here.
        return true;
    }

    /**
     * The form fragment's own end view is used.
     */
    @Override
    public View handleFormEnd() {
        return null;
    }

    @Override
    public void onPageTurn(boolean forward) {
    }

    @Override
    public void onCallOutError(String errorMessage) {
        showServerError(errorMessage, "formCallOut");
    }

    @Override
    public JSONObject getFormsExternalData() {
        // Global external data comes from preferences, while the prepopulated set below comes from
        // the view model's preload.
        return sharedPreferences.getFormsExternalData();
    }

    @Override
    public JSONObject getPrepopulatedFormsExternalData() {
        return viewModel.getPrePopulatedExternalData();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_form_instance;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.coordinator);
    }

    @Override
    public Fragment getCurrentFragment() {
        // Upload screens are never returned here, only the form fragment or null.
        return getFormFragment();
    }

    @Override
    public String getScreenName() {
        // Null-safe so that a call made before onCreate has read the instance still returns
        // "Form".
        String type = citizenFormInstance == null ? null : citizenFormInstance.getType();
        if (TYPE_APPLICATION.equals(type)) {
            return "Application";
        } else if (TYPE_REPORT.equals(type)) {
            return "Report";
        }
        return "Form";
    }

    /**
     * The screens of an upload question (its files, the camera, the crop) go over the form, which
     * stays below to take the answer; back or their own close takes them off again.
     */
    private void showUploadScreen(Fragment fragment) {
        NavigationAnimation animation = NavigationAnimation.Companion.createVerticalSlideIn();
        // add keeps the form alive in its own container, and addToBackStack lets back and
        // popBackStack remove the upload screen again.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animation.getEnterAnim(), animation.getExitAnim(),
                        animation.getReverseEnterAnim(), animation.getReverseExitAnim())
                .add(R.id.form_instance_upload_management, fragment)
                .addToBackStack(null)
                .commit();
    }

    private Fragment getUploadScreen() {
        // The topmost fragment in the upload container, or null when no upload screen is shown.
        return getSupportFragmentManager().findFragmentById(R.id.form_instance_upload_management);
    }

    @Override
    public void showUploadPreview(String title, String hint, List<FormUploadItem> formUploadItems,
                                  String[] uploadOptions, boolean readOnly, int maxItems, FormIndex formIndex) {
        showUploadScreen(UploadFieldManageFragment.Companion.newInstance(title, hint, formUploadItems, uploadOptions,
                readOnly, maxItems, formIndex));
    }

    @Override
    public void showCapturePhoto() {
        showUploadScreen(new UploadFieldCameraFragment());
    }

    @Override
    public void showCropPhoto(Uri uri) {
        showUploadScreen(PhotoCropContainerFragment.Companion.newInstance(uri));
    }

    @Override
    public void dismissUploadFieldManageFragment() {
        // Pops one back stack entry, which removes the topmost upload screen only.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * An option chosen on the files screen adds to its files; one chosen on the form is the form's.
     */
    @Override
    public boolean handleUploadOption(UploadOption uploadOption) {
        Fragment uploadScreen = getUploadScreen();
        // Returns false when the files screen is not on top, leaving the option to the caller.
        if (uploadScreen instanceof UploadFieldManageFragment) {
            ((UploadFieldManageFragment) uploadScreen).onUploadActionSelected(uploadOption);
            return true;
        }
        return false;
    }

    /**
     * A photo taken on the files screen is added there; one taken from the form closes the camera
     * and goes to the form, which shows it on the files screen.
     */
    @Override
    public boolean handleScannedImage(String imagePath) {
        Fragment uploadScreen = getUploadScreen();
        if (uploadScreen instanceof UploadFieldManageFragment) {
            ((UploadFieldManageFragment) uploadScreen).handleDocumentScannerResult(imagePath);
            return true;
        }
        if (uploadScreen instanceof UploadFieldCameraFragment) {
            // The camera is popped, yet false is still returned, so the caller handles the image.
            getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of camera, files and drawing go to the form's widgets.
        FormInstanceFragment formFragment = getFormFragment();
        // Skipped when the form has not been placed yet, so the result is dropped.
        if (formFragment != null) {
            formFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
