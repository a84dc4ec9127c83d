package com.lanbedex.citizenframeworklib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: create a PIN (password confirmation first) as the settings screen opens it, then sign in with it. */
@RunWith(RobolectricTestRunner.class)
public class PINTest {

    @Test
    public void createdPinSignsInAndAWrongPinIsRefused() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, AppTestSupport.signIn()).setup().get();
        PINActivity.launchActivity(landing, PINActivity.PIN_ACTION_CREATE);
        Intent launch = shadowOf(landing).getNextStartedActivity();
        PINActivity pin = Robolectric.buildActivity(PINActivity.class, launch).setup().get();
        TextView label = pin.findViewById(R.id.activity_pin_label);

        next(pin, "Welcome123");
        AppTestSupport.idleUntil(() -> pin.getString(R.string.activity_pin_create_label).contentEquals(label.getText()),
                "the password confirmation");
        next(pin, "2468");
        assertEquals(pin.getString(R.string.activity_pin_create_confirm_label), label.getText().toString());
        next(pin, "2468");
        TextView result = pin.findViewById(R.id.activity_pin_result_heading);
        AppTestSupport.idleUntil(() -> result.getVisibility() == View.VISIBLE, "the PIN to be set");
        assertEquals(pin.getString(R.string.activity_pin_create_success_heading), result.getText().toString());

        // the device now signs in with its PIN
        CSELoginActivity login = Robolectric.buildActivity(CSELoginActivity.class).setup().get();
        VisibilityToggleEditText pinBox = login.findViewById(R.id.activity_login_pin);
        AppTestSupport.idleUntil(() -> pinBox.getVisibility() == View.VISIBLE, "the PIN field");
        assertEquals("The PIN is not correct.", signInWithPin(login, pinBox, "1111"));
        assertEquals("", signInWithPin(login, pinBox, "2468"));
        assertEquals(LandingActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // remove it as the settings screen does (the device signs in with its password again)
        boolean[] removed = new boolean[2];
        new CitizenServerRequestUtil(login, answer -> {
            removed[0] = true;
            removed[1] = answer.getJsonResponse() != null && answer.getJsonResponse().optBoolean("success");
        }, null, HTTPExecutionMode.ASYNCHRONOUS).sendRemovePINRequest();
        AppTestSupport.idleUntil(() -> removed[0], "the PIN to be removed");
        assertTrue(removed[1]);
    }

    private static void next(PINActivity pin, String text) {
        ((TextView) pin.findViewById(R.id.activity_pin_edittext)).setText(text);
        pin.findViewById(R.id.activity_pin_next).performClick();
    }

    /** Returns the error shown, or "" when the app went on to its first screen. */
    private static String signInWithPin(CSELoginActivity login, VisibilityToggleEditText pinBox, String pin) {
        pinBox.getEditText().setText(pin);
        login.findViewById(R.id.activity_login_button).performClick();
        AppTestSupport.idleUntil(() -> login.isFinishing() || !AppTestSupport.errorText(login).isEmpty(), "the PIN sign-in");
        String error = AppTestSupport.errorText(login);
        ((TextView) login.findViewById(R.id.activity_login_error_text)).setVisibility(View.GONE);
        return error;
    }
}
