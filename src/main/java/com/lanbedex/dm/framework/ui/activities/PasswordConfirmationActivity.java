/*
 * Hosts a PasswordConfirmationFragment in a full-screen activity with a close button and a
 * caller-supplied title. launch packs the title, password and strength-indicator flag into intent
 * extras and starts the activity for a result through ActivityNavigator. onCreate unpacks those
 * extras into the fragment, and finish adds a slide-out transition.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.fragments.PasswordConfirmationFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

public class PasswordConfirmationActivity extends BaseActivity {

    /**
     * The key is private; callers set it only through launch.
     */
    private static final String SHOW_STRENGTH_INDICATOR = "showStrengthIndicator";

    public static final String PASSWORD = "password";
    public static final String TITLE = "title";
    /**
     * This is the request code used when launch starts the activity for a result.
     */
    public static final int REQUEST_CODE = 23;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    public static void launch(Context context, String title, String password, boolean includeStrengthIndicator) {
        Intent launchIntent = new Intent(context, PasswordConfirmationActivity.class);
        launchIntent.putExtra(TITLE, title);
        launchIntent.putExtra(PASSWORD, password);
        launchIntent.putExtra(SHOW_STRENGTH_INDICATOR, includeStrengthIndicator);

        // For a non-Activity context nothing is started and no error is raised, because only an
        // Activity can receive a result.
        if( context instanceof Activity) {
            ActivityNavigator.INSTANCE.startActivityForResult((Activity) context, launchIntent, REQUEST_CODE, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate so fileCacheUtil is set before base-class code
        // runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();

        // If the strength extra is missing, the indicator defaults to off.
        Fragment fragment = PasswordConfirmationFragment.newInstance(
                startIntent.getStringExtra(PASSWORD),
                startIntent.getBooleanExtra(SHOW_STRENGTH_INDICATOR, false)
        );

        // Using replace rather than add means any fragment already in the container is swapped
        // out.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_password_confirm_content, fragment).commit();

        setToolbarNavigationIcon(R.drawable.ic_close, R.string.nav_button_close, view -> onBackPressed());
        setTitle(startIntent.getStringExtra(TITLE));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_password_confirmation;
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public void finish() {

        super.finish();
        // The slide-out transition runs after super.finish().
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }
}
