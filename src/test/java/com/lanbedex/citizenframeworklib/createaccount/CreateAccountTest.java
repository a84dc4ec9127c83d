package com.lanbedex.citizenframeworklib.createaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign-in screen's create-account link opens the create-account form (assets CreateAccountForm.xml);
 * answered page by page and sent, the server creates the account, the app shows AccountCreatedActivity, and the
 * new account signs in; its systems screen connects it to the server's records (ConnectAccountFormActivity). An
 * e-mail address that already has an account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    @Test
    public void createdAccountSignsInAndConnects() {
        CreateAccountActivity screen = fill("Ann", "Smith", "ann.smith@example.org", "Welcome456");
        Intent created = ScreenWait.started(screen, AccountCreatedActivity.class);
        AccountCreatedActivity done = Robolectric.buildActivity(AccountCreatedActivity.class, created).setup().get();
        ScreenWait.untilShown(done, "Your account has been created. You can now sign in.");

        // the new account is not connected: its dashboard's card and the systems screen offer to connect it (ConnectAccountFormActivity)
        Intent signedIn = AppTestSupport.signIn("ann.smith@example.org", "Welcome456");
        LandingActivity dashboard = Robolectric.buildActivity(LandingActivity.class, new Intent(signedIn)).setup().get();
        ScreenWait.untilShown(dashboard, "Connect your account");
        assertEquals(ConnectAccountFormActivity.class.getName(), ScreenWait.tap(dashboard, "Connect now").getComponent().getClassName());
        signedIn.putExtra("navigateToScreen", "SYSTEMS");
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, signedIn).setup().get();
        ScreenWait.untilShown(landing, "Child support enforcement", "Not connected");
        ScreenWait.touch(landing.findViewById(R.id.row_list_icon));
        Intent connect = ScreenWait.started(landing, ConnectAccountFormActivity.class);
        ConnectAccountFormActivity form = Robolectric.buildActivity(ConnectAccountFormActivity.class, connect).setup().get();
        ScreenWait.untilShown(form, "Case reference");
        ScreenWait.firstShown(form.getWindow().getDecorView(), EditText.class).setText("CS-2019-0417");
        next(form);
        ScreenWait.untilShown(form, "Your date of birth");
        pickDate(form, "04/12/1988");
        next(form);

        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(form).clickMenuItem(R.id.back_end_system_connect));
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), "the connect answer");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your account is now connected.", message.getText().toString());
        ScreenWait.touch(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        ScreenWait.until("the connect form closed", form::isFinishing);
        assertTrue(new CitizenSharedPreferences(form).isAccountConnected());
        // the account's case is the user's now
        ScreenWait.untilShown(Robolectric.buildActivity(LandingActivity.class, signedIn.putExtra("navigateToScreen", "DASHBOARD")).setup().get(), "CS-2019-0417");
    }

    private static void next(android.app.Activity screen) {
        ScreenWait.touch(screen.findViewById(R.id.fragment_form_instance_form_forward_button));
        // the page turn is animated: let it end before the next page's field is looked up
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Taps the date question, switches its date picker to typing, types the date and confirms it. */
    private static void pickDate(FragmentActivity screen, String date) {
        EditText field = ScreenWait.firstShown(screen.getWindow().getDecorView(), EditText.class);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MaterialDatePicker<?> picker = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MaterialDatePicker) {
                picker = (MaterialDatePicker<?>) fragment;
            }
        }
        assertTrue("a date picker shows", picker != null);
        Dialog dialog = picker.requireDialog();
        ScreenWait.touch(dialog.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextInputLayout input = dialog.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date);
        input.getEditText().setText(date);
        ScreenWait.touch(dialog.findViewById(com.google.android.material.R.id.confirm_button));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void addressWithAnAccountIsRefused() {
        Dialog before = ShadowDialog.getLatestDialog();
        CreateAccountActivity screen = fill("Jane", "Doe", "jane.doe@example.org", "Welcome456");
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), "the refusal");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getViewModel().getFormInstance().getFormData(),
                "An account already exists for this e-mail address.", message.getText().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** Opens the form from the sign-in screen, answers its pages (password twice) and taps its create button. */
    private static CreateAccountActivity fill(String... answers) {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        View link = login.findViewById(R.id.activity_login_create_account_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        ScreenWait.touch(link);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());

        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class, next).setup().get();
        String[] questions = {"First name", "Last name", "E-mail address", "Password", "Confirm password"};
        for (int i = 0; i < questions.length; i++) {
            ScreenWait.untilShown(screen, questions[i]);
            EditText field = ScreenWait.firstShown(screen.getWindow().getDecorView(), EditText.class);
            if (i >= 3) {
                // the password and its confirmation hide what is typed
                assertTrue(questions[i], field.getTransformationMethod() instanceof PasswordTransformationMethod);
            }
            if (i == 3) {
                // the strength bar under the password rates upper and lower case, digits and a symbol Strong
                field.setText("Lantern82v!Q");
                ScreenWait.untilShown(screen, "Strong");
            }
            field.setText(i < answers.length ? answers[i] : answers[answers.length - 1]);
            // the last question's next leads to the form's end page, which carries the create button
            next(screen);
        }
        View create = screen.findViewById(R.id.fragment_form_instance_text_button);
        ScreenWait.until("the create account button", create::isShown);
        assertTrue(((TextView) create).getText().toString().contains(screen.getString(R.string.create_account_button)));
        ScreenWait.touch(create);
        return screen;
    }
}
