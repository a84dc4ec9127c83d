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
import com.lanbedex.citizenframeworklib.password.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen as the sign-in's configuration sets it up (PIN, quick info, change password). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void sectionsFollowTheConfigurationAndSwitchesAreSaved() {
        Activity landing = ScreenWait.openScreen("SETTINGS");
        ScreenWait.untilShown(landing, "Create PIN", "Show quick info on the dashboard", "Change password");

        // PIN sign-in is on and jdoe has no PIN yet: only Create is enabled; no note publishing in this app
        assertTrue(landing.findViewById(R.id.create_pin_button).isEnabled());
        assertFalse(landing.findViewById(R.id.edit_pin_button).isEnabled());
        assertFalse(landing.findViewById(R.id.remove_pin_button).isEnabled());
        assertEquals(View.GONE, landing.findViewById(R.id.publish_note_section).getVisibility());

        // quick info starts on and the switch is remembered
        CompoundButton quickInfo = landing.findViewById(R.id.quick_info_switch);
        assertTrue(quickInfo.isChecked());
        ScreenWait.touch(quickInfo);
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(RuntimeEnvironment.getApplication());
        assertFalse(preferences.isQuickInfoLocalEnabled());
        assertFalse(preferences.isQuickInfoEnabled());

        // change password opens its screen; create PIN opens the PIN screen in create mode
        while (shadowOf(landing).getNextStartedActivity() != null) {
            // what the landing screen started on its own before
        }
        ScreenWait.touch(landing.findViewById(R.id.change_password_button));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        ScreenWait.touch(landing.findViewById(R.id.create_pin_button));
        Intent pin = shadowOf(landing).getNextStartedActivity();
        assertEquals(PINActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(PINActivity.PIN_ACTION_CREATE, pin.getIntExtra("pinAction", -1));
    }
}
