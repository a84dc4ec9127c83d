package com.lanbedex.citizenframeworklib.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.data.models.CaseData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

/** Displays the details of a case and allows for navigation to other areas of the app. */
public class CaseDetailsActivity extends BaseSelfServiceActivity {
    /**
     * These extra keys are written by launchActivity and read back in loadDetails and the details
     * receiver.
     */
    private static final String CASE_ID = "caseID";
    private static final String LOAD_ALL_CASES = "loadAllCases";

    @Inject CitizenDataAccess dataAccessUtil;
    @Inject NavigationUtil navigationUtil;

    private boolean reloadOnStart;

    /**
     * Starts the activity for the selected case.
     *
     * @param context The context to use to start the activity.
     * @param caseInfo The case info to view.
     */
    public static void launchActivity(Context context, CaseData caseInfo) {
        launchActivity(context, caseInfo.getCaseID(), /* shouldLoadAllCases= */ false);
    }

    /**
     * Starts the activity for the selected case.
     *
     * @param context The context to use to start the activity.
     * @param caseId The case ID to view.
     * @param shouldLoadAllCases Whether to load the full list of cases.
     */
    public static void launchActivity(Context context, String caseId, boolean shouldLoadAllCases) {
        Intent intent = new Intent(context, CaseDetailsActivity.class);
        intent.putExtra(CASE_ID, caseId);
        intent.putExtra(LOAD_ALL_CASES, shouldLoadAllCases);

        ActivityNavigator.INSTANCE.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before anything reads the injected fields.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        navigationUtil.getShowScreenIDData().observe(this, this::goToScreen);

        // On recreation the fragment manager restores the details fragment, so loading runs only
        // on first creation.
        if (savedInstanceState == null) {
            loadDetails();
        }
    }

    /**
     * Shows cached details if present. Otherwise it starts a load whose result arrives through one
     * of the receivers registered in onStart.
     */
    private void loadDetails() {
        // Load and display the requested case details fragment if the details exist.
        String caseID = getIntent().getStringExtra(CASE_ID);
        CaseData caseData = dataAccessUtil.readCase(caseID);
        if (caseData == null) {
            ProgressBar progressBar = findViewById(R.id.activity_case_details_progress);
            // If the details cannot be loaded, we may need to load all cases.
            if (getIntent().getBooleanExtra(LOAD_ALL_CASES, false)) {
                dataAccessUtil.loadClientCases(false, progressBar);
            } else {
                dataAccessUtil.loadCaseDetails(caseID, progressBar);
            }
        } else {
            showDetailsFragment(caseData);
        }
    }

    /**
     * Handles "CaseDetailsLoaded". On success it re-reads the cached case. On failure it closes
     * the screen, first showing an alert when an error message is given.
     */
    private final BroadcastReceiver caseDetailsReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent.getBooleanExtra("success", false)) {
                        String caseID = getIntent().getStringExtra(CASE_ID);
                        showDetailsFragment(dataAccessUtil.readCase(caseID));
                    } else {
                        String errorMessage = intent.getStringExtra("error");

                        if (StringUtil.isNullOrEmpty(errorMessage)) {
                            onError();
                        } else {
                            AlertUtil alertUtil = new AlertUtil();
                            alertUtil.showNotificationAlert(
                                    CaseDetailsActivity.this,
                                    errorMessage,
                                    getString(R.string.ok),
                                    (dialogInterface, i) -> onError());
                        }
                    }
                }
            };

    /**
     * On success it retries the details without another full reload. On failure it closes the
     * screen, unless the details are already shown.
     */
    private final BroadcastReceiver allCaseReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getBooleanExtra("success", false)) {
                        getIntent().putExtra(LOAD_ALL_CASES, false);
                        loadDetails();
                    } else if (getCurrentFragment() == null) {
                        onError();
                    }
                }
            };

    /**
     * Receivers are live only between onStart and onStop, so results that arrive while the
     * activity is stopped are not received.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter caseFilter = new IntentFilter("CaseDetailsLoaded");
        LocalBroadcastManager.getInstance(this).registerReceiver(caseDetailsReceiver, caseFilter);
        IntentFilter allCaseFilter = new IntentFilter("CaseLoaded");
        LocalBroadcastManager.getInstance(this).registerReceiver(allCaseReceiver, allCaseFilter);
        if (reloadOnStart) {
            reloadOnStart = false;
            loadDetails();
        }
    }

    @Override
    protected void onStop() {
        reloadOnStart = getCurrentFragment() == null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(caseDetailsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(allCaseReceiver);
        super.onStop();
    }

    private void onError() {
        finish();
    }

    /**
     * A case still missing after a load backs out of the screen instead of showing an empty
     * fragment.
     */
    private void showDetailsFragment(CaseData caseData) {
        if (caseData == null) {
            onBackPressed();
            return;
        }
        Fragment fragment = CaseDetailsFragment.newInstance(caseData);
        // Shown again when a load lands, the case stays on the tab the user is on.
        ViewPager pager = findViewById(R.id.fragment_details_pager);
        fragment.requireArguments().putInt(CaseDetailsFragment.TAB, pager == null ? 0 : pager.getCurrentItem());
        // commitAllowingStateLoss lets a receiver callback commit even after state was saved,
        // though the transaction can then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_case_details_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_view_case;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.coordinator);
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_case_details_content);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * The keyboard is hidden before finishing, and the slide-out transition is applied after
     * super.finish.
     */
    @Override
    public void finish() {
        DeviceUtil.toggleKeyboard(false, this);
        super.finish();
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }

    /**
     * Navigates to the provided screen, starting LandingActivity if needed.
     *
     * @param screenID The ID of the requested screen.
     */
    public void goToScreen(String screenID) {
        // Calls super.finish directly, so the override's keyboard hide and its second slide-out
        // call do not run here.
        Intent intent = new Intent(this, LandingActivity.class);
        intent.putExtra("navigateToScreen", screenID);
        ActivityNavigator.INSTANCE.startActivity(this, intent, false);
        ActivityNavigator.INSTANCE.slideOutActivity(this);
        super.finish();
    }
}
