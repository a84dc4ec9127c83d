/*
 * Drives the PIN screens under Robolectric, from creation through sign-in, change and removal.
 * Creating a PIN asks for the account password first, then the new PIN twice. The first test then
 * checks a fresh login screen, which offers a PIN field that refuses a wrong PIN, accepts the
 * right one and can switch back to user name and password. The second test reaches each PIN flow
 * through the settings screen's buttons and pauses and resumes the landing screen after each flow
 * before checking which buttons are enabled. The helpers next and signInWithPin each do one step:
 * type into a field, then touch a button.
 */
package com.lanbedex.citizenframeworklib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Create a PIN (password confirmation first) as the settings screen opens it, then sign in with it;
 * change it from the settings screen (a wrong current PIN is refused) and remove it there.
 */
@RunWith(RobolectricTestRunner.class)
public class PINTest {

    @Test
    public void createdPinSignsInAndAWrongPinIsRefused() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, AppTestSupport.signIn()).setup().get();
        // Robolectric records the start instead of running it, so the started intent is read back
        // and PINActivity is built from it by hand.
        PINActivity.launchActivity(landing, PINActivity.PIN_ACTION_CREATE);
        Intent launch = shadowOf(landing).getNextStartedActivity();
        PINActivity pin = Robolectric.buildActivity(PINActivity.class, launch).setup().get();
        TextView label = pin.findViewById(R.id.activity_pin_label);

        // The first value is the account password, not a PIN. The label only moves on to the
        // create step once the password is accepted, so the wait below idles for it instead of
        // asserting at once.
        next(pin, "Welcome123");
        // read in order: the step's label, the field, then the actions
        View field = pin.findViewById(R.id.activity_pin_edittext);
        assertTrue(label.getBottom() <= field.getTop() && field.getBottom() <= pin.findViewById(R.id.activity_pin_buttons).getTop());
        AppTestSupport.idleUntil(() -> pin.getString(R.string.activity_pin_create_label).contentEquals(label.getText()),
                "the password confirmation");
        // The first PIN moves straight to the confirm step: the label is asserted without waiting.
        // The second, identical entry completes creation.
        next(pin, "2468");
        assertEquals(pin.getString(R.string.activity_pin_create_confirm_label), label.getText().toString());
        next(pin, "2468");
        TextView result = pin.findViewById(R.id.activity_pin_result_heading);
        // The result heading only becomes visible once the PIN is stored, which happens
        // asynchronously, so the test idles for it.
        AppTestSupport.idleUntil(() -> result.getVisibility() == View.VISIBLE, "the PIN to be set");
        assertEquals(pin.getString(R.string.activity_pin_create_success_heading), result.getText().toString());

        // the device now signs in with its PIN
        CSELoginActivity login = Robolectric.buildActivity(CSELoginActivity.class).setup().get();
        VisibilityToggleEditText pinBox = login.findViewById(R.id.activity_login_pin);
        // The PIN field shows only after the login screen has found a PIN set up on the device.
        AppTestSupport.idleUntil(() -> pinBox.getVisibility() == View.VISIBLE, "the PIN field");
        // A wrong PIN returns the error text. Because the helper hides the error after reading it,
        // the empty string on the next call really means no error appeared.
        assertEquals("The PIN is not correct.", signInWithPin(login, pinBox, "1111"));
        assertEquals("", signInWithPin(login, pinBox, "2468"));
        // A successful PIN sign-in is seen as a start of LandingActivity.
        assertEquals(LandingActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the switch icon turns the PIN screen to the user name and password, which sign in
        CSELoginActivity other = AppTestSupport.openSignInScreen();
        View password = other.findViewById(R.id.activity_login_password);
        ScreenWait.until("the switch icon", () -> other.findViewById(R.id.activity_login_switch).isClickable());
        ScreenWait.touch(other.findViewById(R.id.activity_login_switch));
        // The password field is waited for until its alpha reaches 1, so the switch has fully
        // shown it before typing.
        ScreenWait.until("the password field", () -> password.getAlpha() == 1f);
        Intent next = AppTestSupport.submit(other, AppTestSupport.USER, AppTestSupport.PASSWORD);
        // When no activity starts, the expected value becomes the login screen's error text, so a
        // failure reports why.
        assertEquals(LandingActivity.class.getName(), next == null ? AppTestSupport.errorText(other) : next.getComponent().getClassName());
    }

    @Test
    public void pinIsChangedAndRemovedFromTheSettings() {
        Intent toSettings = AppTestSupport.signIn().putExtra("navigateToScreen", "SETTINGS");
        ActivityController<LandingActivity> settings = Robolectric.buildActivity(LandingActivity.class, toSettings).setup();
        LandingActivity landing = ScreenWait.pastWelcome(settings.get());
        // The create-PIN text shown on the settings screen marks the state before any PIN exists.
        ScreenWait.untilShown(landing, landing.getString(R.string.settings_create_pin));
        ScreenWait.touch(landing.findViewById(R.id.create_pin_button));
        PINActivity create = Robolectric.buildActivity(PINActivity.class, ScreenWait.started(landing, PINActivity.class)).setup().get();
        next(create, "Welcome123");
        ScreenWait.until("the new PIN stage", () -> create.getString(R.string.activity_pin_create_label)
                .contentEquals(((TextView) create.findViewById(R.id.activity_pin_label)).getText()));
        next(create, "2468");
        next(create, "2468");
        ScreenWait.untilShown(create, create.getString(R.string.activity_pin_create_success_heading));
        // The checks below rely on this pause and resume to bring the settings buttons up to date
        // with the new PIN.
        settings.pause().resume();

        // change: the current PIN is checked by the server first
        assertTrue(landing.findViewById(R.id.edit_pin_button).isEnabled());
        ScreenWait.touch(landing.findViewById(R.id.edit_pin_button));
        PINActivity change = Robolectric.buildActivity(PINActivity.class, ScreenWait.started(landing, PINActivity.class)).setup().get();
        TextView label = change.findViewById(R.id.activity_pin_label);
        assertEquals(change.getString(R.string.activity_pin_change_current_label), label.getText().toString());
        // The dialog showing now is remembered, so the wait below detects a newly shown refusal
        // rather than an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        next(change, "1111");
        ScreenWait.until("the wrong PIN to be refused", () -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ScreenWait.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(change.getString(R.string.activity_pin_invalid_pin)));
        ShadowDialog.getLatestDialog().dismiss();
        // After a refusal the screen stays on the current-PIN step, so the right PIN can be
        // entered next.
        assertEquals(change.getString(R.string.activity_pin_change_current_label), label.getText().toString());
        next(change, "2468");
        ScreenWait.until("the new PIN stage", () -> change.getString(R.string.activity_pin_change_label).contentEquals(label.getText()));
        next(change, "1357");
        next(change, "1357");
        ScreenWait.untilShown(change, change.getString(R.string.activity_pin_change_success_heading));
        settings.pause().resume();

        // remove, after the user confirms it
        ScreenWait.touch(landing.findViewById(R.id.remove_pin_button));
        // Removing first shows a confirmation dialog; only its positive button goes on to remove
        // the PIN.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ScreenWait.touch(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Create becoming enabled again marks the removal as done; edit and remove then turn
        // disabled.
        ScreenWait.until("the PIN to be removed", () -> landing.findViewById(R.id.create_pin_button).isEnabled());
        assertFalse(landing.findViewById(R.id.edit_pin_button).isEnabled());
        assertFalse(landing.findViewById(R.id.remove_pin_button).isEnabled());
    }

    /**
     * Each step of a PIN flow reuses the same entry field and next button.
     */
    private static void next(PINActivity pin, String text) {
        ((TextView) pin.findViewById(R.id.activity_pin_edittext)).setText(text);
        ScreenWait.touch(pin.findViewById(R.id.activity_pin_next));
    }

    /** Returns the error shown, or "" when the app went on to its first screen. */
    private static String signInWithPin(CSELoginActivity login, VisibilityToggleEditText pinBox, String pin) {
        pinBox.getEditText().setText(pin);
        ScreenWait.touch(login.findViewById(R.id.activity_login_button));
        // The wait ends either when the login screen finishes after a success or when an error
        // text appears.
        AppTestSupport.idleUntil(() -> login.isFinishing() || !AppTestSupport.errorText(login).isEmpty(), "the PIN sign-in");
        String error = AppTestSupport.errorText(login);
        ((TextView) login.findViewById(R.id.activity_login_error_text)).setVisibility(View.GONE);
        return error;
    }
}
