/*
 * Hosts one dynamic screen inside a toolbar layout. Callers start it through launchActivity, which
 * stores the screen ID, title, default field values and analytics name as intent extras. onCreate
 * reads those extras back to set the title and place a DynamicScreenFragment in the content
 * container. Subclasses can override loadData to fetch what the screen needs before it is built.
 * onResume reports the analytics name each time the activity comes to the front, and finish closes
 * with the navigator's slide-out transition.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import javax.inject.Inject;

public class DynamicScreenActivity extends BaseSelfServiceActivity {

    private static final String SCREEN_ID = "screenID";
    private static final String SCREEN_NAME = "screenName";
    private static final String DEFAULT_DATA = "defaultData";
    private static final String ANALYTICS_SCREEN_NAME = "analyticsScreenName";

    protected static final int NO_MENU = -1;

    public static void launchActivity(Context context, String screenID, String screenName, HashMap<String, String> defaultData, String analyticsScreenName) {
        launchActivity(new Intent(context, DynamicScreenActivity.class), context, screenID, screenName, defaultData, analyticsScreenName);
    }

    /**
     * Takes a caller-built intent so that a subclass can be started with the same extras. The
     * extras written here are read back under the same keys in onCreate and onResume.
     */
    public static void launchActivity(Intent intent, Context context, String screenID, String screenName, HashMap<String, String> defaultData, String analyticsScreenName) {
        intent.putExtra(SCREEN_ID, screenID);
        intent.putExtra(SCREEN_NAME, screenName);
        intent.putExtra(DEFAULT_DATA, defaultData);
        intent.putExtra(ANALYTICS_SCREEN_NAME, analyticsScreenName);
        ActivityNavigator.INSTANCE.startActivity(context, intent, true);
    }

    @Inject AnalyticsTracker analyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate but before onResume, which is where analyticsTracker
        // is first used.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);

        //Load data required by screen.
        loadData();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(SCREEN_NAME));

        // Custom Navigation Icon Setup
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());

        // On a recreate, the fragment manager restores the earlier fragment together with its
        // state. Loading the screen again would replace it with a fresh one.
        if (savedInstanceState == null) {
            // The default data extra is read back as the HashMap written by launchActivity. An
            // intent started without that extra yields null here.
            loadScreen(intent.getStringExtra(SCREEN_ID), (HashMap<String, String>) intent.getSerializableExtra(DEFAULT_DATA));
        }
    }

    /**
     * Loads DynamicScreenData that are required by the associated DynamicScreen.
     * Override and implement this method to load data specific to the application
     */
    protected void loadData() {
        //override and implement in applications
    }

    public void loadScreen(String screenID, HashMap<String, String> defaultData) {
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.activity_dynamic_screen_content, DynamicScreenFragment.newInstance(screenID, defaultData))
                                   .commit();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_dynamic_screen;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.coordinator);
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_dynamic_screen_content);
    }

    /**
     * Returns a fixed name for every dynamic screen. The per-screen name used for analytics comes
     * from the intent extra in onResume instead.
     */
    @Override
    public String getScreenName() {
        return "dynamic";
    }

    @Override
    protected void onResume() {
        super.onResume();
        String analyticsScreenName = getIntent().getStringExtra(ANALYTICS_SCREEN_NAME);
        // Screens launched with a null or empty analytics name are not tracked.
        if (!StringUtil.isNullOrEmpty(analyticsScreenName)) {
            analyticsTracker.trackScreen(analyticsScreenName, getClass().getSimpleName());
        }
    }

    /**
     * Must override so we're always still using the custom animations
     */
    @Override
    public void finish() {
        super.finish();
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }
}
