/*
 * Runs a step-by-step document upload flow. Upload configuration arrives through LiveData observed
 * in onCreate. After that the activity shows an optional disclaimer, then case, client, report,
 * category and type screens, skipping any step whose answer is preset or has only one choice, and
 * then an upload method and a photo screen. The chosen case, client, report and type are kept in
 * fields, saved across recreation, and copied into the upload header request. Uploading is a chain
 * of asynchronous calls: the header response gives a transaction id, each photo is decrypted to a
 * temporary file and sent, and when the pending count reaches zero a completion request runs.
 * Local broadcasts, registered only between onStart and onStop, deliver the chosen upload method
 * and the required-documents reload that ends the flow.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.common.ViewTextActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocument;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData;
import com.lanbedex.citizenframeworklib.data.models.DocumentPhoto;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.data.models.UploadClientData;
import com.lanbedex.citizenframeworklib.data.models.UploadData;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.screenrefreshmanager.ScreenRefreshManager;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.networking.progress.DownloadProgressCallback;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.NetworkRequestManager;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.screenmanager.ScreenManager;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the container callbacks of the fragments it hosts. Those screens report their
 * selections through these methods, and each callback here decides which screen comes next or
 * whether the flow can finish.
 */
public class UploadsActivity extends BaseSelfServiceActivity implements UploadsTutorialFragment.UploadsTutorialContainer,
        UploadCasesFragment.UploadCasesContainer, DocumentTypeFragment.DocumentTypeContainer,
        DocumentCategoriesFragment.DocumentCategoryContainer, UploadPhotoFragment.UploadPhotoContainer,
        DisclaimerFragment.DisclaimerContainer, UploadReportFragment.UploadReportContainer {

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate. A key has to match in both methods,
     * or that selection is silently lost when the activity is recreated.
     */
    private static final String KEY_DOCUMENT_TYPE = "documentType";
    private static final String KEY_UPLOAD_CONTAINER_ID = "uploadContainerID";
    private static final String KEY_UPLOAD_CONTAINER_TYPE = "uploadContainerType";
    /**
     * Intent extra holding the required document id as a long. onCreate reads it with a default of
     * -1, but only after checking that the extra is present.
     */
    private static final String REQUIRED_DOCUMENT_ID = "requiredDocumentID";
    private static final String KEY_UPLOAD_CASE_TYPE = "uploadCaseType";
    private static final String KEY_UPLOAD_CLIENT_ID = "uploadClientID";
    private static final String KEY_UPLOAD_CASE_REFERENCE = "uploadCaseReference";
    private static final String KEY_UPLOAD_CLIENT_DOB = "uploadClientDOB";
    private static final String KEY_UPLOAD_CLIENT_NAME = "uploadClientName";
    private static final String KEY_TRANSACTION_ID = "transactionID";
    private static final String KEY_INITIAL_UPLOAD_METHOD = "initialUploadMethod";
    private static final String KEY_TUTORIAL_VISIBLE = "tutorialVisible";
    /**
     * Field name of the transaction id inside the upload header response JSON. It is separate from
     * KEY_TRANSACTION_ID, which is only the saved-state key.
     */
    private static final String TRANSACTION_ID = "tID";
    /**
     * Optional intent extra holding a preset upload method. When it is non-empty,
     * selectUploadMethod skips the method dialog and continues directly.
     */
    private static final String UPLOAD_METHOD_ACTION = "uploadMethodAction";

    private static final int FRAGMENT_LOAD_DELAY = 200;
    /**
     * Milliseconds that displayTutorialScreen waits on the main looper before it records the
     * tutorial screen with the analytics tracker.
     */
    public static final int ANALYTICS_SCREEN_TRACKER_DELAY = 300;
    /**
     * Request code used when a fragment launches this screen for a result. onUploadComplete sets
     * RESULT_OK for that caller to see.
     */
    public static final int REQUEST_NEW_UPLOAD = 45;
    /**
     * Intent extra. When it is true, a finished upload sets the preference that refreshes form
     * required documents on the next refresh.
     */
    private static final String FOR_FORMS = "forForms";
    public static final String SCREEN_NAME = "uploads";

    /**
     * The injected fields stay null until the inject call in onCreate. Nothing that reads them may
     * run before that call.
     */
    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Inject
    AnalyticsTracker analyticsTracker;

    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Case side of the selection, filled by onCaseSelected or by onAfterDisclaimer from the
     * required document. loadPostDisclaimerFragment shows the cases screen only while this is
     * empty.
     */
    @Nullable
    private String caseID;
    @Nullable
    private String relatedCaseType;
    @Nullable
    private DocumentTypeData documentType;
    @Nullable
    private String caseType;
    /**
     * Client side of the selection, filled from a CLIENT container or from the required document.
     * It is sent as is, so it can still be null when no client step ran.
     */
    @Nullable
    private String clientID;
    @Nullable
    private String caseReference;
    @Nullable
    private String dateOfBirth;
    @Nullable
    private String clientName;
    /**
     * Issued by the upload header response. Every photo request and the final completeUpload call
     * must carry the same value, and it survives recreation through saved state.
     */
    @Nullable
    private String transactionID;
    /**
     * Upload method string, coming from the intent, the broadcast or saved state. Only the value
     * "TAKE_A_PHOTO" can trigger the photo tutorial.
     */
    @Nullable
    private String initialUploadMethod;

    /**
     * Built in onCreate after requiredDocument is read, because its constructor flag says whether
     * this run is for a required document.
     */
    @Nullable
    private DocumentCategoryLoader documentCategoryLoader;
    /**
     * Number of photo responses still awaited. upload sets it to the photo count, and each
     * non-null photo response decrements it. The completion request is sent when it reaches zero.
     */
    private int picturesToUpload = 0;
    /**
     * Set by cancelUpload and cleared at the start of upload. The header and photo listeners check
     * it so that responses arriving after a cancel are ignored.
     */
    private boolean cancelUpload = false;
    private boolean isContentLoaded;
    /**
     * Hidden in onCreate and revealed by switchFragment, by state restore or by
     * displayTutorialScreen, so that nothing shows before configuration is loaded.
     */
    private View content;
    /**
     * Loaded from the DAO in onCreate when the intent carries an id. Its case, client, categories
     * and types let the flow skip screens whose answers it already fixes.
     */
    @Nullable
    private RequiredDocument requiredDocument = null;
    /**
     * Report picked on the report screen. When it is set, its reference and raw type replace the
     * case reference and case type in the header request and in the saved upload.
     */
    @Nullable
    private UploadReport uploadReport = null;
    /**
     * Activity-scoped ViewModel that provides the client list and custom data for both the header
     * request and the locally saved upload.
     */
    private UploadDocumentViewModel viewModel;

    /**
     * Registered for "RequiredDocumentsLoaded". After a successful upload triggers a
     * required-documents reload, this receiver ends the flow with exitScreen(true).
     */
    private final BroadcastReceiver requiredDocumentsLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            exitScreen(true);
        }
    };

    private OnBackPressedCallback onBackPressedCallback;

    @Override
    public void onTutorialDisplayed() {
        //Nothing to do
    }

    @Override
    public void onScreenExit() {
        setEnteringNewScreen(true);
    }

    @Override
    public boolean shouldShowRatingOnComplete() {
        return false;
    }

    /**
     * Registered for "uploadMethodSelected". The method is stored in the field before
     * onUploadMethodSelected runs, because that method reads the field and not the intent.
     */
    private final BroadcastReceiver uploadMethodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initialUploadMethod = intent.getStringExtra("uploadMethod");
            onUploadMethodSelected(context);
        }
    };

    @Override
    public boolean pauseTimerOnSelectFile() {
        return false;
    }

    /**
     * Assigned in onCreate, so getToolbar returns null if it is called before then.
     */
    @Nullable
    private Toolbar toolbar;

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Starts the activity for a result with REQUEST_NEW_UPLOAD, so the calling fragment receives
     * the RESULT_OK that onUploadComplete sets.
     */
    public static void launchUploadsActivity(Fragment uploadFragment) {
        Context context = uploadFragment.getContext();
        Intent intent = new Intent(context, UploadsActivity.class);
        ActivityNavigator.INSTANCE.startActivityForResult(uploadFragment, intent, REQUEST_NEW_UPLOAD, true);
    }

    /**
     * Plain launch with no result returned and no required document, so every step of the flow is
     * offered.
     */
    public static void launchUploadsActivity(Activity activity) {
        Intent intent = new Intent(activity, UploadsActivity.class);
        ActivityNavigator.INSTANCE.startActivity(activity, intent, true);
    }

    /**
     * Launch for one required document. The upload method extra is added only when it is non-null;
     * without it, selectUploadMethod shows the method dialog.
     */
    public static void launchUploadsActivity(Context context, long requiredDocumentID, @Nullable String uploadMethod, boolean forForms) {
        Intent intent = new Intent(context, UploadsActivity.class);
        intent.putExtra(REQUIRED_DOCUMENT_ID, requiredDocumentID);
        if (uploadMethod != null) {
            intent.putExtra(UPLOAD_METHOD_ACTION, uploadMethod);
        }
        intent.putExtra(FOR_FORMS, forForms);
        ActivityNavigator.INSTANCE.startActivity(context, intent, true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_uploads;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return (CoordinatorLayout) findViewById(R.id.activity_uploads_coordinator_layout);
    }

    /**
     * Handles the configuration result posted to LiveData. A failure with showError displays the
     * offline message or the load-error message, chosen by connectivity, and then finishes. A
     * failure without showError does nothing here. A success shows the disclaimer only if it is
     * enabled, not yet seen and has text; otherwise it goes straight on without animation.
     */
    private void onUploadsConfigLoaded(Context context, UploadConfigLoadedResult event) {
        if (!event.getSuccess()) {
            if (event.getShowError()) {
                ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
                Toast.makeText(this, connectionUtil.isConnected() ? R.string.uploads_load_error_message : R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            isContentLoaded = true;
            CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(context);
            String disclaimerText = sharedPreferences.getDisclaimerText();
            if (sharedPreferences.isDisclaimerEnabled() && !sharedPreferences.isDisclaimerSeen() && !StringUtil.isNullOrEmpty(disclaimerText)) {
                // The disclaimer goes on the back stack without animation, as the first screen the
                // user sees.
                switchFragment(new DisclaimerFragment(), false, true);
            } else {
                onAfterDisclaimer(false);
            }
        }

    }

    /**
     * The order of steps matters. Content is hidden first, injection must come before loadData
     * uses citizenDataAccess, and requiredDocument must be read before the category loader is
     * built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel outlives recreation, so the clients and custom data picked earlier are
        // still there after a rotation.
        viewModel = ViewModelProviders.of(this).get(UploadDocumentViewModel.class);
        content = findViewById(R.id.activity_uploads_content);

        toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBar = findViewById(R.id.app_bar);

        content.setVisibility(View.GONE);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        // The observer is tied to this activity's lifecycle, so onUploadsConfigLoaded runs only
        // while the activity is at least started.
        UploadLoader.getUploadConfigLoadedLiveData().observe(this, (result -> onUploadsConfigLoaded(this, result)));

        final Intent incomingIntent = getIntent();
        final RequiredDocumentDao requiredDocumentDao = RequiredDocumentDao.getInstance();
        // If any of these checks fails, requiredDocument stays null and the activity runs the
        // general, unrestricted flow.
        if (incomingIntent != null && incomingIntent.hasExtra(REQUIRED_DOCUMENT_ID) && requiredDocumentDao != null) {
            // The read runs through Transaction.get, and an exception thrown by the getter is
            // handed to onException, which logs it.
            requiredDocument = Transaction.get(new Transaction.Getter<RequiredDocument>() {
                @Override
                public RequiredDocument get() throws Exception {
                    long requiredDocumentID = incomingIntent.getLongExtra(REQUIRED_DOCUMENT_ID, -1);
                    return requiredDocumentDao.read(requiredDocumentID);
                }

                @Override
                public void onException(Exception exception) {
                    LogUtil.error(UploadsActivity.this.getClass().getSimpleName(), exception);
                }
            });
        }

        // The flag is true when this run serves a required document, and that changes which
        // categories the loader offers.
        documentCategoryLoader = new DocumentCategoryLoader(requiredDocument != null);
        setSupportActionBar(toolbar);
        setToolbarActionBack();

        // A fresh start loads configuration from scratch. On recreation, the fragment manager
        // restores the fragments itself, so only the selection fields are restored here and the
        // content is made visible again.
        if (savedInstanceState == null) {
            loadData();
        } else {
            this.documentType = savedInstanceState.getParcelable(KEY_DOCUMENT_TYPE);
            this.caseID = savedInstanceState.getString(KEY_UPLOAD_CONTAINER_ID);
            this.relatedCaseType = savedInstanceState.getString(KEY_UPLOAD_CONTAINER_TYPE);
            this.caseType = savedInstanceState.getString(KEY_UPLOAD_CASE_TYPE);
            this.caseReference = savedInstanceState.getString(KEY_UPLOAD_CASE_REFERENCE);
            this.clientID = savedInstanceState.getString(KEY_UPLOAD_CLIENT_ID);
            this.dateOfBirth = savedInstanceState.getString(KEY_UPLOAD_CLIENT_DOB);
            this.clientName = savedInstanceState.getString(KEY_UPLOAD_CLIENT_NAME);
            this.transactionID = savedInstanceState.getString(KEY_TRANSACTION_ID);
            // The current field value is passed as the default, so the method is kept as it was if
            // the key is absent.
            this.initialUploadMethod = savedInstanceState.getString(KEY_INITIAL_UPLOAD_METHOD, this.initialUploadMethod);
            content.setVisibility(View.VISIBLE);

            // The tutorial is shown again only if it was visible when the state was saved.
            if (savedInstanceState.getBoolean(KEY_TUTORIAL_VISIBLE, false)) {
                displayTutorialScreen();
            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_DOCUMENT_TYPE, documentType);
        outState.putString(KEY_UPLOAD_CONTAINER_ID, caseID);
        outState.putString(KEY_UPLOAD_CONTAINER_TYPE, this.relatedCaseType);
        outState.putString(KEY_UPLOAD_CASE_TYPE, this.caseType);
        outState.putString(KEY_UPLOAD_CASE_REFERENCE, this.caseReference);
        outState.putString(KEY_UPLOAD_CLIENT_ID, this.clientID);
        outState.putString(KEY_UPLOAD_CLIENT_DOB, this.dateOfBirth);
        outState.putString(KEY_UPLOAD_CLIENT_NAME, this.clientName);
        outState.putString(KEY_TRANSACTION_ID, this.transactionID);
        outState.putString(KEY_INITIAL_UPLOAD_METHOD, this.initialUploadMethod);
        // Records whether the tutorial frame was visible, so that onCreate can show the tutorial
        // again after recreation.
        outState.putBoolean(KEY_TUTORIAL_VISIBLE, findViewById(R.id.tutorial_frame).getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(outState);

    }

    /**
     * Passes the progress bar to the loader. The result does not return here; it arrives through
     * the LiveData observed in onCreate.
     */
    private void loadData() {
        ProgressBar progress = findViewById(R.id.activity_uploads_progress);
        citizenDataAccess.loadUploadConfig(progress);
    }

    /**
     * Uses one flag for both the forward and the back slide animations.
     */
    private void switchFragment(final Fragment fragment, final boolean animate, final boolean addToBackStack) {
        switchFragment(fragment, animate, animate, addToBackStack);
    }


    /**
     * Replaces whatever is in content_frame. Animation ids left at 0 mean no animation for that
     * direction. For example, slideNext true and slideBack false gives a slide in from the right
     * but no animation when the entry is popped.
     */
    private void switchFragment(final Fragment fragment, final boolean slideNext, final boolean slideBack, final boolean addToBackStack) {
        if (content != null && content.getVisibility() != View.VISIBLE) {
            content.setVisibility(View.VISIBLE);
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int in = 0;
        int out = 0;
        int popIn = 0;
        int popOut = 0;
        if (slideNext) {
            in = R.anim.slide_in_right;
            out = R.anim.slide_out_left;
        }
        if (slideBack) {
            popIn = R.anim.slide_in_left;
            popOut = R.anim.slide_out_right;
        }
        transaction.setCustomAnimations(in, out, popIn, popOut);

        // Only content_frame is replaced. The tutorial lives in its own frame and is not affected.
        transaction.replace(R.id.content_frame, fragment);

        if (addToBackStack) {
            // The back stack entry is named after the fragment's simple class name.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        // commitAllowingStateLoss lets switches started from asynchronous callbacks go ahead even
        // after onSaveInstanceState, at the risk of losing that transaction if the activity is
        // then recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Marks the tutorial as seen so it is not shown again, then swaps the frames back. If the
     * photo screen is already showing, it opens the camera; otherwise it opens the photo screen
     * without a forward slide.
     */
    @Override
    public void onTutorialOver() {
        //handle upload screen
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(this);
        citizenSharedPreferences.setPhotoTutorialSeen();
        findViewById(R.id.tutorial_frame).setVisibility(View.GONE);
        View contentFrame = findViewById(R.id.content_frame);
        contentFrame.setVisibility(View.VISIBLE);
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof UploadPhotoFragment) {
            UploadPhotoFragment uploadPhotoFragment = (UploadPhotoFragment) getCurrentFragment();
            uploadPhotoFragment.openCamera();
        } else {
            showDocumentPreviewScreen(false, true);
        }
    }

    private void showDocumentCategoryFragment() {
        // When the loader says no category screen is needed, the flow goes straight to the type
        // step.
        final boolean documentCategoriesSetup = documentCategoryLoader.getShouldShowDocumentCategoriesScreen();
        boolean setDocumentCategories = true;
        if (documentCategoriesSetup) {
            String[] requiredDocumentCategories = requiredDocument == null ? null : requiredDocument.getRequiredDocumentCategories();
            String[] requiredDocumentTypes = requiredDocument == null ? null : requiredDocument.getDocumentTypes();

            // Covers both a null array and an empty array of required categories.
            boolean categoriesNotSet = requiredDocumentCategories == null || requiredDocumentCategories.length == 0;
            // A required document that lists types but no categories skips the category step and
            // goes to the type step with its own types. For example, types ["A","B"] with no
            // categories leads to the type screen.
            if (requiredDocumentTypes != null && requiredDocumentTypes.length >= 1 && categoriesNotSet) {
                setDocumentCategories = false;
                showDocumentTypeFragment(null);
            }
            if (setDocumentCategories) {
                //only one category, so we don't need a category selection fragment
                String category = requiredDocumentCategories != null && requiredDocumentCategories.length == 1 ? requiredDocumentCategories[0] : null;
                DocumentCategoryData data = null;
                if (TextValidator.isNotNullOrEmpty(category)) {
                    data = documentCategoryLoader.readDocumentCategory(category);
                    // A required category missing from the loaded configuration gets a
                    // placeholder, with empty strings and the required document's types, so the
                    // flow can still continue.
                    if (data == null) {
                        List<String> documents = new ArrayList<>();
                        if (requiredDocument != null) {
                            String[] documentTypes = requiredDocument.getDocumentTypes();
                            if (documentTypes != null) {
                                documents.addAll(Arrays.asList(documentTypes));
                            }

                        }
                        data = new DocumentCategoryData(category, "", "", documents, false);
                    }
                } else if (requiredDocument == null) {
                    // With no required document, a configuration holding exactly one category
                    // selects it automatically instead of showing a one-item list.
                    List<DocumentCategoryData> allCategoryData = documentCategoryLoader.listDocumentCategories();
                    if (allCategoryData.size() == 1) {
                        data = allCategoryData.get(0);
                    }
                }
                // An automatically chosen category skips the category screen and goes straight on
                // as if the user had picked it.
                if (data != null) {
                    onDocumentCategorySelected(data);
                    return;
                }
                // Shows the category list, restricted to the required categories when there are
                // some; the array can be null here.
                final Fragment fragment = DocumentCategoriesFragment.Companion.newInstance(requiredDocumentCategories, requiredDocument != null);
                switchFragment(fragment, true, true);
            }
        } else {
            //go to the next screen
            showDocumentTypeFragment(null);
        }
    }

    /**
     * The required document's types take priority over the types passed in, unless the document
     * also lists categories. An empty array is turned into null. Exactly one type is read and
     * selected without showing a screen; otherwise the type list is shown with the current case
     * type.
     */
    private void showDocumentTypeFragment(@Nullable String[] documentTypes) {
        String[] requiredDocumentTypes = requiredDocument == null ? null : requiredDocument.getDocumentTypes();
        boolean categoriesSet = false;
        if (requiredDocument != null) {
            String[] requiredDocumentCategories = requiredDocument.getRequiredDocumentCategories();
            if (requiredDocumentCategories != null && requiredDocumentCategories.length >= 1) {
                categoriesSet = true;
            }
        }
        if (requiredDocumentTypes != null && requiredDocumentTypes.length >= 1 && !categoriesSet) {
            documentTypes = requiredDocumentTypes;
        }
        if (documentTypes != null && documentTypes.length <= 0) {
            documentTypes = null;
        }
        // For example, a category whose only type is "P" reads "P" through a DocumentTypeLoader
        // and goes straight to onDocumentTypeSelected.
        if (documentTypes != null && documentTypes.length == 1) {
            String documentTypeCode = documentTypes[0];
            DocumentTypeLoader loader = new DocumentTypeLoader();
            DocumentTypeData documentTypeData = loader.read(documentTypeCode);
            onDocumentTypeSelected(documentTypeData);
        } else {
            final Fragment fragment = DocumentTypeFragment.Companion.newInstance(documentTypes, caseType);
            switchFragment(fragment, true, true);

        }
    }

    @Override
    public void onDocumentTypeSelected(DocumentTypeData documentType) {
        // This type is later used by the method dialog, the photo screen, the header request and
        // the saved upload.
        this.documentType = documentType;
        selectUploadMethod();
    }

    @Override
    public void displayTutorialScreen() {
        // The analytics call is posted to the main looper after ANALYTICS_SCREEN_TRACKER_DELAY
        // milliseconds instead of running at once.
        new Handler(Looper.getMainLooper()).postDelayed(() -> analyticsTracker.trackScreen("UPLOAD_PHOTO_TIPS", "UploadsTutorialFragment"), ANALYTICS_SCREEN_TRACKER_DELAY);
        // Content starts hidden in onCreate; the tutorial can come before any fragment switch (a
        // required document's single type goes straight to the upload methods), so it reveals it too.
        content.setVisibility(View.VISIBLE);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        final UploadsTutorialFragment fragment = new UploadsTutorialFragment();
        // The tutorial gets its own frame so the fragment in content_frame and its back stack stay
        // untouched underneath.
        transaction.replace(R.id.tutorial_frame, fragment);
        // This uses a plain commit, unlike switchFragment, so it must run before the activity
        // state is saved.
        transaction.commit();

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The frames are swapped when the animation starts, so only one of them is visible
                // while the tutorial slides in.
                findViewById(R.id.content_frame).setVisibility(View.GONE);
                findViewById(R.id.tutorial_frame).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        // Slides the tutorial frame onto the screen, and the listener above swaps the frame
        // visibility.
        ViewUtil.moveViewOnScreen(this, false, findViewById(R.id.tutorial_frame), listener);

    }

    /**
     * Sends a window-state-changed accessibility event after each title change, so that
     * accessibility services pick up the new screen title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    @Override
    public void onDocumentTypeFragmentLoad() {
        setTitle(R.string.document_type_title);
    }

    /**
     * A non-empty method in the launch intent bypasses the dialog and is used directly. Otherwise
     * a dialog offers the methods for the chosen document type.
     */
    private void selectUploadMethod() {
        Intent intent = getIntent();
        String uploadMethod = intent.getStringExtra(UPLOAD_METHOD_ACTION);
        if (StringUtil.isNullOrEmpty(uploadMethod)) {
            UploadMethodsDialogFragment dialogFragment = UploadMethodsDialogFragment.Companion.newInstance(documentType);
            dialogFragment.show(getSupportFragmentManager(), null);
        } else {
            initialUploadMethod = uploadMethod;
            onUploadMethodSelected(this);
        }
    }

    /**
     * Registering here and unregistering in onStop means broadcasts are handled only while the
     * activity is started; any sent while it is stopped are not received.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadMethodReceiver, new IntentFilter("uploadMethodSelected"));
        LocalBroadcastManager.getInstance(this).registerReceiver(requiredDocumentsLoadedReceiver, new IntentFilter("RequiredDocumentsLoaded"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadMethodReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(requiredDocumentsLoadedReceiver);
        super.onStop();
    }

    /**
     * Does nothing when the photo screen is already current, so a repeated selection cannot stack
     * a second photo screen. It also does nothing when no method is set. A first-time
     * "TAKE_A_PHOTO" shows the tutorial; any other case opens the photo screen.
     */
    private void onUploadMethodSelected(Context context) {
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(context);
        boolean photoTutorialSeen = citizenSharedPreferences.isPhotoTutorialSeen();
        Fragment currentFragment = getCurrentFragment();
        if (!(currentFragment instanceof UploadPhotoFragment) && this.initialUploadMethod != null) {
            boolean takePhoto = this.initialUploadMethod.equals("TAKE_A_PHOTO");
            if (!photoTutorialSeen && takePhoto) {
                displayTutorialScreen();
            } else {
                showDocumentPreviewScreen(true, true);
            }
        }

    }


    /**
     * Builds the photo screen from the current type and method with an empty argument Bundle, and
     * always adds it to the back stack.
     */
    private void showDocumentPreviewScreen(boolean slideNext, boolean slideBack) {
        Fragment fragment = UploadPhotoFragment.newInstance(this.documentType, this.initialUploadMethod, new Bundle());
        switchFragment(fragment, slideNext, slideBack, true);
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }


    @Override
    protected void onBackButtonPressed() {
        Fragment current = getCurrentFragment();
        final View contentFrame = findViewById(R.id.content_frame);
        // content_frame is gone only while the tutorial is covering it, so this check means the
        // tutorial is showing.
        boolean isTutorialFrameVisible = contentFrame.getVisibility() == View.GONE;
        // While the tutorial is up, back slides it away instead of leaving. When the animation
        // ends, the frames are swapped back and the tutorial fragment is removed so it does not
        // remain in the hidden frame.
        if (current != null && isTutorialFrameVisible) {
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
                    findViewById(R.id.tutorial_frame).setVisibility(View.GONE);
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment tutorialFrame = fm.findFragmentById(R.id.tutorial_frame);
                    if (tutorialFrame != null) {
                        fm.beginTransaction().remove(tutorialFrame).commit();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            ViewUtil.moveViewOffScreen(this, false, findViewById(R.id.tutorial_frame), listener);

            // The title is reset right away for the screen underneath, without waiting for the
            // slide-out animation to end.
            if (current != null && current instanceof UploadPhotoFragment) {
                UploadPhotoFragment uploadPhotoFragment = (UploadPhotoFragment) current;
                uploadPhotoFragment.displayUploadPhotoContainerView();
                setTitle(R.string.photo_title);
            } else {
                onDocumentTypeFragmentLoad();
            }
        } else {
            // Leaving the photo screen asks for confirmation first; any other screen goes back
            // immediately.
            if (current != null && current instanceof UploadPhotoFragment) {
                showPhotoBackDialog();
            } else {
                forceBack();
            }
        }
    }

    /**
     * Runs the base back handling and plays the reverse slide. If no back stack entries remain
     * afterwards, it pops and runs the base back handling a second time. An IllegalStateException
     * from this is logged instead of thrown.
     */
    private void forceBack() {
        super.onBackButtonPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getSupportFragmentManager().popBackStack();
                super.onBackButtonPressed();
            }
        } catch (IllegalStateException ex) {
            LogUtil.error(getClass().getSimpleName(), ex);
        }
    }

    /**
     * "Yes" leaves through forceBack, and "No" only closes the dialog, leaving the photo screen as
     * it was.
     */
    private void showPhotoBackDialog() {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.photo_back_alert_message);
        builder.setPositiveButton(getString(R.string.common_label_yes), (dialog, which) -> forceBack());
        builder.setNegativeButton(R.string.common_label_no, (dialog, which) -> {
            // Nothing to do
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Cached photos are cleared while the photo fragment is still current, because clearCachedData
     * only acts on the current fragment.
     */
    @Override
    public void goBack() {
        clearCachedData();
        forceBack();
    }

    /**
     * Returns true only when the configured upload methods include "TAKE_A_PHOTO" and the tutorial
     * has not been seen.
     */
    @Override
    public boolean showTutorialIfRequired() {
        Context context = this;
        CitizenSharedPreferences citizenSharedPreferences = new CitizenSharedPreferences(this);
        boolean photoTutorialSeen = citizenSharedPreferences.isPhotoTutorialSeen();
        citizenSharedPreferences = new CitizenSharedPreferences(context);
        return citizenSharedPreferences.getUploadMethods().contains("TAKE_A_PHOTO") && !photoTutorialSeen;
    }

    /**
     * Allows the upload when the device is online or when local data is enabled in the bootstrap
     * properties. It shows the offline toast when neither holds, and the returned value is the
     * gate.
     */
    @Override
    public boolean onPreUpload() {
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
        boolean connected = connectionUtil.isOnline() || BootstrapProperties.getInstance().useLocalData();
        if (!connected) {
            Toast.makeText(this, R.string.uploads_offline_error, Toast.LENGTH_LONG).show();
        }
        return connected;
    }

    /**
     * Does nothing unless the current fragment is the photo screen.
     */
    private void clearCachedData() {
        Fragment current = getCurrentFragment();
        if (current instanceof UploadPhotoFragment) {
            ((UploadPhotoFragment) current).clearCachedPhotos();
        }
    }

    /**
     * Records a finished upload. It marks the tutorial and the disclaimer as seen, counts the
     * session's first upload, flags form and screen refreshes, saves the upload locally, and
     * finishes with RESULT_OK and the reverse slide.
     */
    @Override
    public void onUploadComplete(Bundle extras) {

        final CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(this);
        sharedPreferences.setPhotoTutorialSeen();
        sharedPreferences.setDisclaimerSeen();
        //if this is the first upload of the session, increment the upload count
        if (!sharedPreferences.hasUploadForSession()) {
            sharedPreferences.incrementUploadCount();
        }
        if (getIntent().getBooleanExtra(FOR_FORMS, false)) {
            sharedPreferences.setRefreshFormRequiredDocumentsOnRefresh(true);
        }
        sharedPreferences.setUploadForSession();
        //Upload Succeeded
        final String documentTypeCode = extras.getString("documentType");
        final long uploadDateTimeInMillis = extras.getLong("uploadDateTime");
        // The date of birth must be in yyyy-MM-dd form, for example "2015-06-01", and is converted
        // to an age string. An absent or empty date of birth gives an empty age.
        final String clientAge = StringUtil.isNullOrEmpty(dateOfBirth) ? "" : Integer.toString(DateUtil.calculateAge(LocalDate.parse(dateOfBirth, DateTimeFormat.forPattern("yyyy-MM-dd")).toDate()));
        // A selected report replaces the case reference and case type in the saved record,
        // matching the header request.
        String reference = uploadReport == null ? caseReference : uploadReport.getReference();
        String uploadCaseType = uploadReport == null ? caseType : uploadReport.getRawType();
        final List<JSONClientAndCaseID> uploadClients = this.viewModel.getClients();
        List<PersonInfo> clients = new ArrayList<>();
        for (JSONClientAndCaseID client : uploadClients) {
            // Each upload client becomes a PersonInfo with the fixed role "CHILD" and an empty
            // last field.
            clients.add(new PersonInfo(client.getClientID(), client.getFirstName(), client.getLastName(), "CHILD", ""));
        }
        final UploadData data = new UploadData(new Date(uploadDateTimeInMillis), documentTypeCode, clientName, clientAge, uploadCaseType, relatedCaseType, reference, documentType.getCode(), clients, this.viewModel.getCustomData());
        citizenDataAccess.saveUpload(data);
        if (sharedPreferences.isRefreshUploadsAfterUpload()) {
            // Marks the uploads screen as not loaded, so it is fetched again, but only when the
            // configuration asks for a refresh after uploads.
            ScreenManager.setScreenLoaded("UPLOADS", false);
        }
        ScreenRefreshManager.handleRefreshTriggerEvent("DOC_UPLOADED");

        setResult(Activity.RESULT_OK);
        clearCachedData();
        sharedPreferences.incrementScreenCount();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Starts the three-stage upload chain. The listeners are declared innermost first because each
     * earlier stage references a later one. The cancel flag is cleared and the pending count is
     * set to the number of photos before any request is sent.
     */
    @Override
    public void upload(final List<DocumentPhoto> eventPhotos, final Bundle arguments) {
        cancelUpload = false;
        picturesToUpload = eventPhotos.size();
        final DownloadProgressCallback progressCallback = new DocumentUploadProgressListener(this);

        // Final stage. On success it bumps the screen count and resets the dashboard if required.
        // If the app menus include "REQUIRED_DOCUMENTS", it reloads them, and
        // requiredDocumentsLoadedReceiver ends the flow; otherwise the flow ends here. Any failure
        // ends the flow with false.
        final ServerResponse sendUploadRequestServerResponseListener = new ServerResponse() {
            @Override
            public void onServerResponse(HTTPResult httpResult) {
                final JSONObject response = httpResult.getJsonResponse();
                // A missing response, or a missing "success" field, counts as a failure.
                boolean uploadSuccess = response != null && response.optBoolean("success", false);
                if (uploadSuccess) {
                    final CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(UploadsActivity.this);
                    sharedPreferences.incrementScreenCount();
                    citizenDataAccess.resetDashboardIfRequired();
                    boolean isReloadRequiredDocumentsForm = false;
                    for (final JSONMenu menu : sharedPreferences.getAppMenus()) {
                        if ("REQUIRED_DOCUMENTS".equals(menu.getMenuItemID())) {
                            isReloadRequiredDocumentsForm = true;

                            break;
                        }
                    }
                    if (isReloadRequiredDocumentsForm) {
                        citizenDataAccess.loadRequiredDocuments(true, null, null, null);
                    } else {
                        exitScreen(uploadSuccess);
                    }
                } else {
                    exitScreen(uploadSuccess);
                }
            }
        };

        // Per-photo stage. A null response reports failure to the photo screen. Otherwise the
        // pending count drops by one, unless the upload was cancelled. For example, with three
        // photos the count goes 3, 2, 1, 0, and whichever response arrives third sends the
        // completion request.
        final ServerResponse uploadDocumentServerResponseListener = new ServerResponse() {
            @Override
            public void onServerResponse(HTTPResult httpResult) {

                final JSONObject response = httpResult.getJsonResponse();
                if (response == null) {
                    Fragment current = getCurrentFragment();

                    if (current instanceof UploadPhotoFragment) {
                        ((UploadPhotoFragment) current).onUploadComplete(false);
                    }
                } else {
                    if (!cancelUpload) {
                        --picturesToUpload;

                        if (picturesToUpload == 0) {
                            // Updates the progress dialog through a local broadcast before the
                            // completion request is sent.
                            Intent intent = UploadProgressDialog.updateBroadcastIntent(2);
                            LocalBroadcastManager.getInstance(UploadsActivity.this).sendBroadcast(intent);
                            new CitizenServerRequestUtil(UploadsActivity.this, sendUploadRequestServerResponseListener, null, HTTPExecutionMode.ASYNCHRONOUS).completeUpload(transactionID);
                        }
                    }
                }
            }
        };

        // The header is built before sending, from the selection fields and the photo count.
        final JSONUploadHeaderRequest request = getJsonUploadHeaderRequest(eventPhotos);
        // Header stage. It is skipped once the upload has been cancelled. A null response reports
        // failure. Otherwise it stores the transaction id and sends the photos one after another,
        // each with the same per-photo listener.
        ServerResponse serverResponseListener = new ServerResponse() {
            @Override
            public void onServerResponse(HTTPResult httpResult) {
                if (!cancelUpload) {
                    final JSONObject response = httpResult.getJsonResponse();
                    if (response == null) {
                        Fragment current = getCurrentFragment();

                        if (current instanceof UploadPhotoFragment) {
                            ((UploadPhotoFragment) current).onUploadComplete(false);
                        }
                    } else {
                        // optString returns an empty string when the field is absent, so a later
                        // request would carry an empty id instead of null.
                        transactionID = response.optString(TRANSACTION_ID);
                        // Send each of the photos.
                        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(UploadsActivity.this, uploadDocumentServerResponseListener, null, HTTPExecutionMode.ASYNCHRONOUS);
                        // The loop runs up to picturesToUpload, and the index check against the
                        // list size guards each get.
                        for (int i = 0; i < picturesToUpload; ++i) {
                            try {
                                if (i < eventPhotos.size()) {
                                    citizenServerRequestUtil.init(UploadsActivity.this, uploadDocumentServerResponseListener, null, HTTPExecutionMode.ASYNCHRONOUS);
                                    DocumentPhoto photo = eventPhotos.get(i);
                                    Uri uri = photo.getPhotoUri();
                                    // The stored photo is decrypted into a temporary internal
                                    // file, and that file is what gets sent. An IOException is
                                    // logged, the upload is cancelled and failure is reported.
                                    final File tempFile = SelfServiceFileCacheUtil.getInstance().saveInternalFile("uploadPhotos", null, null, true);
                                    InputStream inputStream = getContentResolver().openInputStream(uri);
                                    OutputStream outputStream = getContentResolver().openOutputStream(Uri.fromFile(tempFile));
                                    CipherUtil.getInstance().decryptStream(inputStream, outputStream, null);
                                    // Photo indexes sent to the server start at 1: the first photo
                                    // is 1, the second is 2, and so on.
                                    citizenServerRequestUtil.sendUploadDocumentsRequest(Uri.fromFile(tempFile), i + 1, transactionID, progressCallback, photo.getFileName(), photo.getMimeType(), photo.getNumberOfPages());
                                }
                            } catch (IOException ex) {
                                LogUtil.error(UploadsActivity.this.getClass().getSimpleName(), "Failed to open bitmap file", ex);
                                // After a failed decrypt, the remaining photos are not sent
                                // because of the break. The cancel flag also makes the listeners
                                // ignore responses for photos already sent.
                                cancelUpload();
                                Fragment current = getCurrentFragment();
                                if (current instanceof UploadPhotoFragment) {
                                    ((UploadPhotoFragment) current).onUploadComplete(false);
                                }
                                break;
                            }
                        }
                    }
                }

            }
        };
        // The request is asynchronous, so upload returns at once and the rest of the chain runs
        // from the listeners.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(this, serverResponseListener, null, HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendUploadHeaderRequest(request);

    }

    /**
     * Copies the selection into the header. Required document fields are added only for a required
     * document. A report overrides the reference, the client list is sent only when it is
     * non-empty, and the total image count equals the photo count.
     */
    private JSONUploadHeaderRequest getJsonUploadHeaderRequest(List<DocumentPhoto> eventPhotos) {
        final JSONUploadHeaderRequest request = new JSONUploadHeaderRequest();
        request.setRelatedCaseID(caseID);
        request.setRelatedCaseType(relatedCaseType);
        request.setCaseType(caseType);
        request.setClientID(clientID);
        request.setReference(caseReference);
        request.setDateOfBirth(dateOfBirth);
        request.setClientName(clientName);
        request.setDocumentType(documentType.getCode());
        request.setTotalImages(eventPhotos.size());
        if (this.requiredDocument != null) {
            request.setRequiredDocumentID(requiredDocument.getRequiredDocumentID());
            request.setRequiredDocumentCategory(requiredDocument.getCategory());
            request.setRequiredDocumentDetails(requiredDocument.getRequiredDocumentDetails());
        }
        if (uploadReport != null) {
            request.setReportID(uploadReport.getReportID());
            request.setReportType(uploadReport.getRawType());
            // This must come after setReference(caseReference) above, so that the report's
            // reference wins.
            request.setReference(uploadReport.getReference());
        }
        final List<JSONClientAndCaseID> uploadClients = this.viewModel.getClients();
        if (!uploadClients.isEmpty()) {
            request.setClients(uploadClients);
        }
        request.setCustomData(this.viewModel.getCustomData());
        return request;
    }

    /**
     * When the photo screen is current, it handles the outcome itself. Otherwise onUploadComplete
     * runs with an empty Bundle, whatever the value of success.
     */
    private void exitScreen(boolean success) {
        Fragment current = getCurrentFragment();

        if (current instanceof UploadPhotoFragment) {
            ((UploadPhotoFragment) current).onUploadComplete(success);

        } else {
            onUploadComplete(new Bundle());
        }

    }

    /**
     * A CLIENT container fills the client fields; any other container fills the case fields. If a
     * case is picked while the required document names a client and the case has a children list,
     * that client is used and the flow restarts after the case step. Otherwise the children decide
     * the next step: none, or client display turned off, skips to reports or categories; one child
     * is selected automatically; several children show the client list.
     */
    @Override
    public void onCaseSelected(UploadDataContainer container) {
        boolean isClient = container.getType() == UploadDataContainer.Type.CLIENT;
        if (isClient) {
            this.clientID = container.getID();
            // The cast relies on CLIENT containers being UploadClientData instances.
            this.dateOfBirth = ((UploadClientData) container).getDateOfBirth();
            this.clientName = ((UploadClientData) container).getClientName();
        } else {
            this.caseID = container.getID();
            this.relatedCaseType = container.getType().toString();
            this.caseType = container.getCode();
            this.caseReference = container.getUploadListReference();
        }

        List<UploadDataContainer> children = container.listChildren();
        String requiredClientID = requiredDocument == null ? null : requiredDocument.getClientID();
        if (!isClient && TextValidator.isNotNullOrEmpty(requiredClientID) && children != null) {
            this.clientID = requiredDocument.getClientID();
            this.dateOfBirth = requiredDocument.getClientDateOfBirth();
            this.clientName = requiredDocument.getClientName();
            // caseID is set by now, so loadPostDisclaimerFragment skips the cases screen and moves
            // on to reports or categories.
            loadPostDisclaimerFragment(false);
        } else {
            int numChildren = children == null ? 0 : children.size();
            // Client display is read from a fresh preferences instance, while the report check
            // below uses the injected instance.
            boolean showClient = new CitizenSharedPreferences(this).showUploadClients();
            boolean skipClient = (numChildren <= 0 || !showClient);
            if (skipClient) {

                if (sharedPreferences.showUploadReports()) {
                    final Fragment fragment = new UploadReportFragment();
                    switchFragment(fragment, true, true);
                } else {
                    showDocumentCategoryFragment();
                }
            } else {
                if (numChildren == 1) {
                    // A single child is selected by calling this method again with it. For
                    // example, a case with one client sets the client fields and then checks that
                    // client's own children.
                    onCaseSelected(children.get(0));
                } else {
                    showClientFragment(container);
                }
            }
        }
    }


    private void showClientFragment(UploadDataContainer container) {
        final Fragment fragment = UploadCasesFragment.newInstance(container);
        switchFragment(fragment, true, true);
    }

    /**
     * Cancels in-flight requests under the three upload tags, then sets the flag so that any
     * response already on its way is ignored by the listeners.
     */
    @Override
    public void cancelUpload() {
        NetworkRequestManager.getInstance().cancelRequestsWithTags(
                "uploadDocumentHeader",
                "uploadDocumentContents",
                "completeUpload");
        cancelUpload = true;

    }

    @Override
    public void onUploadFragmentLoaded() {
        //nothing to do here
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * The cases screen appears only when the configuration enables it and no case is chosen yet.
     * Next come reports if enabled, and otherwise the category step.
     */
    private void loadPostDisclaimerFragment(boolean animate) {

        boolean selectUploadCase = sharedPreferences.showUploadCases() && StringUtil.isNullOrEmpty(this.caseID);
        if (selectUploadCase) {
            final Fragment fragment = new UploadCasesFragment();
            switchFragment(fragment, animate, true);
        } else if (sharedPreferences.showUploadReports()) {
            final Fragment fragment = new UploadReportFragment();
            switchFragment(fragment, animate, true);
        } else {
            showDocumentCategoryFragment();
        }
    }

    @Override
    public void onDisclaimerButtonClick() {
        onAfterDisclaimer(true);

    }

    /**
     * A required document's case id is looked up among the stored upload cases, and a match goes
     * through onCaseSelected like a user pick. With no match, the case and client are filled from
     * the required document as a CASE and the flow continues. A JSONException while listing the
     * cases is rethrown unchecked.
     */
    private void onAfterDisclaimer(boolean animate) {
        String caseID = requiredDocument == null ? null : requiredDocument.getCaseID();
        if (!StringUtil.isNullOrEmpty(caseID)) {
            try {
                List<UploadDataContainer> containers = new CitizenSharedPreferences(UploadsActivity.this).listUploadCases();
                boolean isCaseKnown = false;
                // The loop does not stop at the first match; every stored case whose id equals the
                // required case id is passed to onCaseSelected.
                for (UploadDataContainer currentCase : containers) {
                    String currentCaseID = currentCase.getID();
                    if (currentCaseID.equals(caseID)) {
                        onCaseSelected(currentCase);
                        isCaseKnown = true;
                    }
                }
                if (!isCaseKnown) {
                    // Setting caseID here is what makes loadPostDisclaimerFragment skip the cases
                    // screen.
                    this.caseID = caseID;
                    this.caseType = requiredDocument.getCaseType();
                    this.caseReference = requiredDocument.getCaseReference();
                    this.relatedCaseType = UploadDataContainer.Type.CASE.toString();
                    this.clientID = requiredDocument.getClientID();
                    this.dateOfBirth = requiredDocument.getClientDateOfBirth();

                    // Unlike onCaseSelected with the required client, this path leaves clientName
                    // unset.
                    loadPostDisclaimerFragment(animate);
                }
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            loadPostDisclaimerFragment(animate);
        }
    }

    /**
     * Records the disclaimer screen view and sets the title only when the header string resource
     * is not empty.
     */
    @Override
    public void onDisclaimerLoaded() {
        analyticsTracker.trackScreen("UPLOAD_DISCLAIMER", "DisclaimerFragment");
        String disclaimerHeader = getString(R.string.disclaimer_label_disclaimerHeader);
        if (!StringUtil.isNullOrEmpty(disclaimerHeader)) {
            setTitle(disclaimerHeader);
        }
    }

    @Override
    public void showHelpScreen(String screenTitle, String helpText) {
        ViewTextActivity.launchActivity(this, screenTitle, helpText);
    }

    @Override
    public void onUploadReportSelected(@Nullable UploadReport uploadReport) {
        // A null report is allowed and leaves the case reference and case type in effect.
        this.uploadReport = uploadReport;
        showDocumentCategoryFragment();
    }

    /**
     * Converts the category's type list to an array. For example, ["A"] becomes a one-element
     * array, which showDocumentTypeFragment selects automatically.
     */
    @Override
    public void onDocumentCategorySelected(DocumentCategoryData data) {
        List<String> documentTypes = data.getDocumentTypes();
        String[] documentTypeCodes = new String[documentTypes.size()];
        documentTypes.toArray(documentTypeCodes);
        showDocumentTypeFragment(documentTypeCodes);
    }

    @Override
    public void onDocumentCategoryFragmentLoad() {
        setTitle(R.string.document_category_title);
    }

    /**
     * Only a dismissed error for the configuration request ends the activity, since without
     * configuration no step can be shown. Other server errors leave the flow open.
     */
    @Override
    protected void onServerErrorDismissed(String transactionID) {
        if ("getUploadsConfiguration".equals(transactionID)) {
            finish();
        }
    }
}
