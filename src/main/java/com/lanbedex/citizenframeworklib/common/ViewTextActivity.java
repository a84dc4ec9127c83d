/*
 * Shows a title and an HTML body, passed in as intent extras, on a screen that slides in and out
 * like a dialog. launchActivity packs both strings into the intent and starts the screen. onCreate
 * reads them back, renders the body as HTML and puts the title on the toolbar. The view binding is
 * created only in addContentView and is the sole source of views for onCreate and getToolbar, so
 * it must be inflated before either runs. finish pairs its slide-out animation with the slide-in
 * applied at launch.
 */
package com.lanbedex.citizenframeworklib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.databinding.ActivityViewTextBinding;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.utils.StringUtil;

public class ViewTextActivity extends BaseSelfServiceActivity {

    // Intent extra keys
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";

    // Components
    private ActivityViewTextBinding binding;

    /**
     * The slide-in transition needs an Activity, so a launch from any other kind of Context still
     * opens the screen but without that animation.
     */
    public static void launchActivity(Context context, String title, String body) {
        Intent intent = new Intent(context, ViewTextActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_BODY, body);
        ActivityNavigator.INSTANCE.startActivity(context, intent, false);
        if (context instanceof Activity) {
            ActivityNavigator.INSTANCE.slideInDialogActivity((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first because binding is assigned only in addContentView, and
        // it has to be set before the lines below read binding.viewTextBody and binding.appBar.
        super.onCreate(savedInstanceState);
        // Get components
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        // Get intent data
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra; launchActivity always puts both keys,
        // though the values it stores may themselves be null.
        String title = intent.getStringExtra(KEY_TITLE);
        String body = intent.getStringExtra(KEY_BODY);

        // Load HTML into view
        StringUtil.setHTML(body, binding.viewTextBody);

        // Update toolbar
        binding.appBar.toolbar.setTitle(title);
        // The title goes on the toolbar before the toolbar is installed as the support action bar,
        // and setToolbarActionClose runs only after that installation.
        setSupportActionBar(binding.appBar.toolbar);
        setToolbarActionClose();
    }

    @Override
    protected void addContentView() {
        binding = ActivityViewTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_view_text;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.coordinator);
    }

    @Override
    public String getScreenName() {
        return null;
    }


    @Override
    public void finish() {
        // The slide-out runs after super.finish and mirrors the slide-in from launchActivity, so
        // every close that goes through finish gets the same exit animation.
        super.finish();
        ActivityNavigator.INSTANCE.slideOutDialogActivity(this);
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.appBar.toolbar;
    }

    @Override
    public Fragment getCurrentFragment() {
        // The screen hosts no fragments, so there is never a current fragment to report.
        return null;
    }
}
