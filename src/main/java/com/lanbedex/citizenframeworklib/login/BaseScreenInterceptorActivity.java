/*
 * Decides where a launch lands. onCreate reads an optional "screenID" query parameter from the
 * launch Uri and passes it to createIntent. createIntent picks the landing screen when the
 * subclass's preferences report both online and config loaded, and the subclass's login activity
 * otherwise. Any non-empty screen id travels on as the "navigateToScreen" extra.
 */
package com.lanbedex.citizenframeworklib.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * An [Activity] that intercepts launches, reads an optional screenID from the Uri data
 * and forwards to the landing screen when the user is online with a loaded config,
 * otherwise to the login screen.
 */
public abstract class BaseScreenInterceptorActivity extends Activity {

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent originalIntent = getIntent();

        Uri intentData = originalIntent.getData();
        String screenIDString = null;
        if (intentData != null) {
            // With no Uri data, or a Uri lacking the parameter, screenIDString stays null and no
            // extra is added later.
            screenIDString = intentData.getQueryParameter("screenID");
        }

        startActivity(this.createIntent(screenIDString));
    }

    private Intent createIntent(String screenID) {
        final CitizenSharedPreferences sharedPreferences = getSharedPreferences();
        // A null preferences object counts as not logged in, so the login activity is chosen.
        boolean loginInformationExists = sharedPreferences != null && sharedPreferences.isOnline()
                && sharedPreferences.isConfigLoaded();
        Class<?> intentForwardClass;

        if (loginInformationExists) {
            intentForwardClass = LandingActivity.class;
        } else {
            intentForwardClass = getLoginActivityClass();
        }

        Intent intent = new Intent(this, intentForwardClass);
        // Null and empty ids are both skipped, so a Uri ending in "?screenID=" adds no extra.
        if (StringUtil.isNotNullOrEmpty(screenID)) {
            intent.putExtra("navigateToScreen", screenID);
        }
        if (loginInformationExists) {
            // Only the landing route gets these flags: an existing landing instance on the back
            // stack is reused and any activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    public abstract Class<? extends Activity> getLoginActivityClass();
    public abstract CitizenSharedPreferences getSharedPreferences();
}
