/*
 * Sends a tapped notification on to the right screen. If preferences exist, it first resets the
 * new-notification messages. It opens LandingActivity when the session is online and the config is
 * loaded, and CSELoginActivity otherwise. Either way the navigateToScreen extra is passed on.
 */
package com.lanbedex.cseselfservicelib.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.data.CSESharedPreferences;

/**
 * Transparent activity that handles clicks on push notifications and launches the appropriate page for the notification type
 */
public class DCSENotificationsInterceptorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = createIntent();
        startActivity(intent);
    }

    private Intent createIntent() {
        // Stays false when preferences were never instantiated, so such a tap goes to the login
        // screen.
        boolean isValidSession = false;
        if (CSESharedPreferences.isInstantiated()) {
            CSESharedPreferences sharedPreferences = CSESharedPreferences.getInstance();
            sharedPreferences.resetNewNotificationMessagess();
            isValidSession = sharedPreferences.isOnline() && sharedPreferences.isConfigLoaded();
        }

        Class<?> activityClass;
        if (isValidSession) {
            activityClass = LandingActivity.class;
        } else {
            activityClass = CSELoginActivity.class;
        }
        Intent intent = new Intent(this, activityClass);
        String navigateToScreen = getIntent().getStringExtra("navigateToScreen");
        // The extra is copied even when it is null, leaving the target to handle a missing screen.
        intent.putExtra("navigateToScreen", navigateToScreen);

        if (isValidSession) {
            // These flags are added only for the landing screen. They reuse an existing landing
            // instance and clear the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }
}
