package com.lanbedex.citizenframeworklib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: the settings screen as the sign-in's configuration sets it up (PIN, quick info, change password). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The landing screen the sign-in starts, opened on the drawer screen as the app does ("navigateToScreen"). */
    private static Activity open(String screenID) {
        Intent landing = AppTestSupport.signIn().putExtra("navigateToScreen", screenID);
        return Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
    }

    @Test
    public void sectionsFollowTheConfigurationAndSwitchesAreSaved() {
        Activity landing = open("SETTINGS");
        ScreenWait.untilShown(landing, "Create PIN", "Show quick info on the dashboard", "Change password");

        // PIN sign-in is on and jdoe has no PIN yet: only Create is enabled; no note publishing in this app
        assertTrue(landing.findViewById(R.id.create_pin_button).isEnabled());
        assertFalse(landing.findViewById(R.id.edit_pin_button).isEnabled());
        assertFalse(landing.findViewById(R.id.remove_pin_button).isEnabled());
        assertEquals(View.GONE, landing.findViewById(R.id.publish_note_section).getVisibility());

        // quick info starts on and the switch is remembered
        CompoundButton quickInfo = landing.findViewById(R.id.quick_info_switch);
        assertTrue(quickInfo.isChecked());
        quickInfo.performClick();
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(RuntimeEnvironment.getApplication());
        assertFalse(preferences.isQuickInfoLocalEnabled());
        assertFalse(preferences.isQuickInfoEnabled());

        // change password opens its screen; create PIN opens the PIN screen in create mode
        while (shadowOf(landing).getNextStartedActivity() != null) {
            // what the landing screen started on its own before
        }
        landing.findViewById(R.id.change_password_button).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.create_pin_button).performClick();
        Intent pin = shadowOf(landing).getNextStartedActivity();
        assertEquals(PINActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(PINActivity.PIN_ACTION_CREATE, pin.getIntExtra("pinAction", -1));
    }
}
