/*
 * Shows one submitted form, which is read from local data access by the ID passed in the launch
 * intent. onCreate subscribes to the view model's LiveData for downloaded files, progress, errors,
 * program data and reload events, then starts loadPrograms; the program result builds the pager
 * and segmented tabs. The toolbar overflow menu is rebuilt on each setup, and a click is routed by
 * its ID range. A withdraw is confirmed through an alert dialog whose answer returns as a local
 * broadcast, heard only between onStart and onStop. A shared-preference flag, checked on resume
 * and on reload events, clears the cached form and rebuilds the screen.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.common.ViewPagerSegmentedControlHelper;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.List;

import javax.inject.Inject;

/**
 * Activity containing submitted form details
 */
public class SubmittedFormDetailsActivity extends BaseSelfServiceActivity {

    /**
     * Intent extra key for the form's submitted ID; launchActivity writes it and getSubmittedForm
     * reads it back.
     */
    private static final String SUBMITTED_FORM_ID = "submittedFormID";
    /**
     * Menu item IDs. 300 and 400 are bases: application documents get 300+i and custom links get
     * 400+i. The click listener reads IDs from 300 up to 399 as documents and IDs of 400 or more
     * as links, subtracting the base to get the list index.
     */
    private static final int DOCUMENT_ITEM_ID = 100;
    private static final int WITHDRAW_ITEM_ID = 200;
    private static final int APPLICATION_DOCUMENT_ITEM_ID = 300;
    private static final int CUSTOM_URLS_ITEM_ID = 400;
    /**
     * Passed to the withdraw dialog and matched in withdrawReceiver, so only answers from that
     * dialog start a withdraw.
     */
    private static final String WITHDRAW_REQUEST_CODE = "SubmittedFormDetailsActivity_Withdraw";

    /**
     * The two preference fields share a type and are filled by separate injector calls; this one
     * supplies the download menu titles, and citizenSharedPreferences holds the force-refresh
     * flag.
     */
    @Inject CitizenSharedPreferences sharedPreferences;
    @Inject CitizenSharedPreferences citizenSharedPreferences;
    @Inject CitizenDataAccess citizenDataAccess;

    private SubmittedFormViewModel viewModel;
    /**
     * Lazily read form; checkForceRefresh sets it to null so the next getSubmittedForm call reads
     * it again.
     */
    private SubmittedForm cachedSubmittedForm;

    /**
     * Launches the submitted form details activity
     * @param context The context to use
     * @param submittedForm The submitted form to display
     */
    public static void launchActivity(Context context, SubmittedForm submittedForm) {
        // Only the ID is put in the intent; the activity reads the full form again through
        // citizenDataAccess.
        Intent intent = new Intent(context, SubmittedFormDetailsActivity.class);
        intent.putExtra(SUBMITTED_FORM_ID, submittedForm.getSubmittedID());
        ActivityNavigator.INSTANCE.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getSubmittedForm, which needs the injected citizenDataAccess.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        SubmittedFormViewModel.Factory factory = new SubmittedFormViewModel.Factory(getApplication());
        // The factory is needed because the view model's constructor is private and takes the
        // Application; the provider keeps one instance per activity scope, so selectedSegmentIndex
        // outlives a recreated activity.
        viewModel = new ViewModelProvider(this, factory).get(SubmittedFormViewModel.class);
        viewModel.getOnDocumentDownloadedEvent().observe(this, file -> {
            String filename = file.getFileName();
            String mimeType = file.getExtension();
            String title = file.getFileTitle();
            // The file's extension is passed where the share call takes a MIME type.
            fileCacheUtil.shareInternalFile(this, filename, mimeType, title);
        });

        final ProgressBar progressBar = findViewById(R.id.container_progress);
        viewModel.getDownloadInProgress().observe(this, inProgress -> {
            // A null value counts as not in progress, so the bar is hidden.
            if (inProgress != null && inProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        });

        viewModel.getOnErrorEvent().observe(this, errorData ->
            new AlertUtil().showNotificationAlert(this, errorData.getMessage(), errorData.getTitle(),
                    getString(R.string.submitted_form_document_download_error_confirm), null));

        // The first call reads the form and caches it, and the toolbar and the program load both
        // use this object.
        SubmittedForm submittedForm = getSubmittedForm();
        setupToolbar(submittedForm);

        // Each emission builds a new adapter; whether the program list is empty is passed to the
        // adapter, and getSubmittedForm returns the cached form.
        viewModel.getProgramData().observe(this, programsData -> {
            MaterialButtonToggleGroup tabButtons = findViewById(R.id.segmented_control);
            ViewPager viewPager = findViewById(R.id.fragment_container_view_pager);
            SubmittedFormPagerAdapter adapter = new SubmittedFormPagerAdapter(
                    getSupportFragmentManager(), this, !programsData.isEmpty(),
                    getSubmittedForm());
            viewPager.setAdapter(adapter);
            // The saved segment index is reapplied to the new pager and each tab change is stored
            // back; the callback's type needs a return value, so null is returned.
            ViewPagerSegmentedControlHelper.INSTANCE.setupSegmentedControl(this, tabButtons, viewPager, adapter,
                    viewModel.getSelectedSegmentIndex(), position -> {
                        viewModel.setSelectedSegmentIndex(position);
                        return null;
                    });
        });

        // Posts progress true, then lists the programs on an IO thread and posts them to the
        // observer above.
        viewModel.loadPrograms(submittedForm);

        // A reload only does work when the force-refresh flag is set; with the flag false the
        // event changes nothing.
        viewModel.getReloadScreenEvent().observe(this, unused -> checkForceRefresh());

        viewModel.getErrorEvent().observe(this, message -> {
            // Uses request code "ignore", which never equals WITHDRAW_REQUEST_CODE, so
            // withdrawReceiver never acts on this dialog's answer.
            AlertDialogFragment dialog = AlertDialogFragment.newInstance("ignore", null,
                    message, getString(R.string.ok), null, true,
                    new Bundle());
            dialog.show(getSupportFragmentManager(), null);
        });
    }

    /**
     * Called from onCreate and again from checkForceRefresh; the menu is cleared and the click
     * listener replaced each time, so items are not duplicated.
     */
    private void setupToolbar(SubmittedForm submittedForm) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setTitle(submittedForm.getLocalisedType());
        // Menu building is queued on the toolbar's thread and runs after work already queued
        // there, not during this call.
        toolbar.post(() -> {
            Menu toolbarMenu = toolbar.getMenu();
            toolbarMenu.clear();

            // Order value for the added items; it rises after each one, so items appear as
            // download, documents, withdraw, then links.
            int itemIndex = 0;
            if (submittedForm.isDocumentIndicator()) {
                String downloadTitle = null;
                // An unmatched type leaves downloadTitle null, and the item is still added.
                switch (submittedForm.getType()) {
                    case "APPLICATION":
                        downloadTitle = sharedPreferences.getDownloadApplicationMenuItemTitle();
                        break;
                    case "FORM":
                        downloadTitle = sharedPreferences.getDownloadFormMenuItemTitle();
                        break;
                    case "REPORT":
                        downloadTitle = sharedPreferences.getDownloadReportMenuItemTitle();
                        break;
                    default:
                        // Do nothing
                }
                toolbarMenu.add(Menu.NONE, DOCUMENT_ITEM_ID, Menu.NONE, downloadTitle)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                itemIndex++;
            }
            List<ApplicationDocument> applicationDocuments = submittedForm.getApplicationDocuments();
            for (int i = 0; i < applicationDocuments.size(); i++) {
                // Example: the third document (i = 2) gets ID 302, and a click maps 302 - 300 back
                // to index 2.
                toolbarMenu.add(Menu.NONE, i + APPLICATION_DOCUMENT_ITEM_ID, itemIndex, applicationDocuments.get(i).getMenuItemLabel())
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                itemIndex++;
            }
            if (submittedForm.isCanWithdrawApplication()) {
                toolbarMenu.add(Menu.NONE, WITHDRAW_ITEM_ID, itemIndex, R.string.program_details_withdraw).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                itemIndex++;
            }
            List<CustomURLLink> customURLLinks = submittedForm.getCustomURLLinks();
            for (int i = 0; i < customURLLinks.size(); i++) {
                // Example: the second link (i = 1) gets ID 401, and a click maps it back to index
                // 1.
                toolbarMenu.add(Menu.NONE, i + CUSTOM_URLS_ITEM_ID, itemIndex, customURLLinks.get(i).getLabel())
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                itemIndex++;
            }
        });
        toolbar.setOnMenuItemClickListener(menuItem -> {
            int itemId = menuItem.getItemId();
            if (itemId == DOCUMENT_ITEM_ID) {
                // The downloaded file comes back through the onDocumentDownloadedEvent observer
                // and is shared there.
                viewModel.downloadDocument(submittedForm);
            } else if (itemId == WITHDRAW_ITEM_ID) {
                String alertText = submittedForm.getWithdrawAlertText();
                // A null or empty withdraw text falls back to the default prompt.
                if (StringUtil.isNullOrEmpty(alertText)) {
                    alertText = getString(R.string.application_withdraw_prompt_default);
                }
                // The user's answer is not returned here; it arrives as a broadcast handled by
                // withdrawReceiver.
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(WITHDRAW_REQUEST_CODE, null, alertText,
                        getString(R.string.application_withdraw_prompt_yes), getString(R.string.application_withdraw_prompt_no),
                        true, new Bundle());
                dialog.show(getSupportFragmentManager(), null);
            } else if (itemId >= APPLICATION_DOCUMENT_ITEM_ID && itemId < CUSTOM_URLS_ITEM_ID) {
                // The index is looked up in the list of the form captured when the menu was built.
                ApplicationDocument document = submittedForm.getApplicationDocuments().get(itemId - APPLICATION_DOCUMENT_ITEM_ID);
                viewModel.downloadDocument(submittedForm, document.getDocumentID());
            } else if (itemId >= CUSTOM_URLS_ITEM_ID) {
                CustomURLLink customURLLink = submittedForm.getCustomURLLinks().get(itemId - CUSTOM_URLS_ITEM_ID);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the link with any activity that handles ACTION_VIEW for that URI.
                intent.setData(Uri.parse(customURLLink.getURL()));
                startActivity(intent);
            }
            // Every click is reported as handled, including IDs that match no branch.
            return true;
        });
    }

    /**
     * The form is read at most once until the cache is cleared.
     */
    private SubmittedForm getSubmittedForm() {
        if (cachedSubmittedForm == null) {
            String formID = getIntent().getStringExtra(SUBMITTED_FORM_ID);
            cachedSubmittedForm = citizenDataAccess.readSubmittedForm(formID);
        }
        return cachedSubmittedForm;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_container;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.coordinator);
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns null for this screen.
        return null;
    }

    @Override
    public String getScreenName() {
        // The screen name follows the form type; any other type yields an empty string.
        switch (getSubmittedForm().getType()) {
            case "APPLICATION":
                return "ApplicationDetails";
            case "FORM":
                return "FormDetails";
            case "REPORT":
                return "ReportDetails";
            default:
                // Shouldn't happen
                return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so a flag set while another screen was in front triggers a rebuild
        // here.
        checkForceRefresh();
    }

    private void checkForceRefresh() {
        // Hides the tabs and drops the adapter, then re-reads the form and reloads programs; the
        // program observer builds a new adapter when the result arrives.
        if (citizenSharedPreferences.isForceApplicationDetailsRefresh()) {
            ((MaterialButtonToggleGroup)findViewById(R.id.segmented_control)).setVisibility(View.GONE);
            ((ViewPager)findViewById(R.id.fragment_container_view_pager)).setAdapter(null);
            cachedSubmittedForm = null;
            SubmittedForm submittedForm = getSubmittedForm();
            viewModel.loadPrograms(submittedForm);
            // Cleared after the reload starts, so later resumes don't reload again until the flag
            // is set anew.
            citizenSharedPreferences.setForceApplicationDetailsRefresh(false);
            // Rebuilt so the menu reflects the freshly read form, for example after a withdraw.
            setupToolbar(submittedForm);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so dialog answers are handled only while the activity is started.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(withdrawReceiver, new IntentFilter("broadcastAlertChoice"));
    }

    private final BroadcastReceiver withdrawReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing positive flag reads as false, so no withdraw happens.
            String requestCode = intent.getStringExtra("alertRequestCode");
            boolean buttonChoice = intent.getBooleanExtra("positiveButton", false);
            // We're only interested in the positive button here
            if (buttonChoice && WITHDRAW_REQUEST_CODE.equals(requestCode)) {
                // The view model shows progress, then posts a reload event on success or an error
                // message on failure.
                viewModel.withdrawApplication(getSubmittedForm());
            }
        }
    };

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so no answer is handled once stopping begins.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(withdrawReceiver);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation after the activity finishes.
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }
}
