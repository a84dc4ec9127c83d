package com.lanbedex.dm.framework.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.BootstrapProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo settings screen: its server URL override, as the app's requests then use it, and its test notification. */
@RunWith(RobolectricTestRunner.class)
public class DemoSettingsActivityTest {

    @Test
    public void serverUrlOverrideRedirectsTheAppsRequests() {
        AppTestSupport.startServer();
        String server = BootstrapProperties.getInstance().getServerUrl();
        DemoSettingsActivity activity = Robolectric.buildActivity(DemoSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        EditTextPreference override = (EditTextPreference) fragment.findPreference("server.url.override");

        // the screen starts from the server the app talks to
        assertEquals(server, override.getText());
        assertEquals(server, override.getSummary().toString());

        // (the sign-in screen is opened first: opening it points the app at the test's server)
        CSELoginActivity login = AppTestSupport.openSignInScreen();

        // the user enters another server, as the preference's dialog does on OK
        String other = "http://127.0.0.1:1/selfservice";
        if (override.getOnPreferenceChangeListener().onPreferenceChange(override, other)) {
            override.setText(other);
        }
        assertEquals(other, override.getSummary().toString());
        assertEquals(other + "/", BootstrapProperties.getInstance().getServerUrl());

        // the sign-in now goes to that (unreachable) server and fails
        assertNull(AppTestSupport.submit(login, AppTestSupport.USER, AppTestSupport.PASSWORD));
        assertFalse(AppTestSupport.errorText(login).isEmpty());

        // back to the app's server: the sign-in succeeds
        override.setText(server);
        assertNotNull(AppTestSupport.signIn());
    }

    @Test
    public void testNotificationIsPosted() {
        DemoSettingsActivity activity = Robolectric.buildActivity(DemoSettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        Preference send = fragment.findPreference("send.notification");
        send.getOnPreferenceClickListener().onPreferenceClick(send);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("MESSAGE", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(activity.getString(R.string.demo_settings_notification_message),
                String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
