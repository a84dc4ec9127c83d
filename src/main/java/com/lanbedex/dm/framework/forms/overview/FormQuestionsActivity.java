/*
 * Hosts the form overview screen. On first creation it places a FormOverviewFragment in the
 * content container. It records the form controller's index on entry, and back returns the
 * controller to that index. The start index survives recreation through the saved state, while the
 * fragment manager restores the fragment itself, so the fragment is only added when there is no
 * saved state. A result for request code 322 makes the hosted fragment refresh its filter, and
 * onResume reports a screen view when the launching intent names one.
 */
package com.lanbedex.dm.framework.forms.overview;

import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

import org.javarosa.core.model.FormIndex;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.FormHelpPreference;

public class FormQuestionsActivity extends BaseActivity {
    /**
     * Of these intent extra keys, this class itself reads only KEY_ANALYTICS_SCREEN_VIEW.
     */
    public static final String INTERNAL_FORM_INSTANCE_ID_PARAM = "internalFormInstanceID";
    public static final String KEY_IN_TABLE_REPEAT = "inTableRepeat";
    public static final String KEY_GROUP_HEADING = "groupHeading";
    public static final String KEY_ANALYTICS_SCREEN_VIEW = "analyticsScreenView";
    /**
     * Filled by the inject call in onCreate, so these fields are null until that call has run.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    FormFilterPreferences formFilterPreferences;
    @Inject
    FormOverviewSession formOverviewSession;
    @Inject
    FormHelpPreference formHelpPreference;
    @Inject
    AnalyticsTracker analyticsTracker;

    private static final String KEY_START_INDEX = "startIndex";

    private FormIndex startIndex;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The FormIndex is stored as a Serializable so the entry index can be restored after the
        // activity is recreated.
        outState.putSerializable(KEY_START_INDEX, startIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens right after super.onCreate and before any code here reads the injected
        // fields.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);

        // Captured before the overview fragment can move the controller, and kept across
        // recreation. onBackPressed jumps back to this index.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_START_INDEX)) {
            startIndex = (FormIndex) savedInstanceState.getSerializable(KEY_START_INDEX);
        } else {
            startIndex = Collect.getInstance().getFormController().getFormIndex();
        }

        // Runs only on a fresh start. On recreation the fragment manager has already restored the
        // fragment, and replacing it would discard that state.
        if (savedInstanceState == null) {
            FormOverviewFragment formOverviewFragment = FormOverviewFragment.Companion.newInstance();
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_fragment_content, formOverviewFragment)
                .commit();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_fragment_no_toolbar;
    }

    @Override
    public void onBackPressed() {
        // Runs before the default back handling, so the controller is returned to the entry index
        // whatever position the overview moved it to.
        Collect.getInstance().getFormController().jumpToIndex(startIndex);

        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish path gets slideOutActivity, not only the back button. It is called after
        // super.finish().
        super.finish();
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refresh the overview's filter when returning from the filter screen
        if (requestCode == 322) {
            FormOverviewFragment fragment = (FormOverviewFragment) getSupportFragmentManager().findFragmentById(R.id.activity_fragment_content);
            // Null when no fragment sits in the content container, and then no filter is
            // refreshed.
            if (fragment != null) {
                fragment.updateFilter();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Checked in onResume, so the screen is tracked each time the activity returns to the
        // foreground, not only once. A missing, null or empty value is skipped.
        if (intent != null && intent.hasExtra(KEY_ANALYTICS_SCREEN_VIEW)) {
            String analyticsScreenView = intent.getStringExtra(KEY_ANALYTICS_SCREEN_VIEW);
            if (TextValidator.isNotNullOrEmpty(analyticsScreenView)) {
                analyticsTracker.trackScreen(analyticsScreenView, getClass().getSimpleName());
            }
        }
    }
}
