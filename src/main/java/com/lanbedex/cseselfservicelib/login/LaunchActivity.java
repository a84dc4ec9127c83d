/*
 * Launch screen backed by the CSE shared preferences. It reports online status from preferences,
 * names CSELoginActivity as the login screen, and reads the last shown screen from preferences.
 */
package com.lanbedex.cseselfservicelib.login;

import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity;
import com.lanbedex.citizenframeworklib.navigation.CitizenLaunchActivity;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

public class LaunchActivity extends CitizenLaunchActivity {

    @Override
    protected boolean isOnline() {
        if (CSESharedPreferences.isInstantiated()) {
            CSESharedPreferences sharedPreferences = CSESharedPreferences.getInstance();
            // The double negation equals isOnline() && isConfigLoaded(), so both must be true.
            return !(!sharedPreferences.isOnline() || !sharedPreferences.isConfigLoaded());
        }

        // Without instantiated preferences, the app is treated as offline.
        return false;
    }

    @Override
    protected Class<? extends CitizenLoginActivity> getLoginScreenClass() {
        return CSELoginActivity.class;
    }

    @Override
    protected String getLastScreen() {
        CSESharedPreferences sharedPrefs = CSESharedPreferences.getInstance();
        return sharedPrefs.getLastScreen();
    }
}
