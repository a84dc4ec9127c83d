/*
 * Tests sign-in, second-factor sign-in, repeated sign-in and field errors on the sign-in screen.
 * They go through AppTestSupport helpers, whose submit returns the intent the sign-in screen
 * started, or null when it stays open showing an error. The session ID in CitizenSharedPreferences
 * is the shared state: signing in sets it and signing out from the landing screen's drawer clears
 * it. The second-factor test captures standard output to read the code the server replacement
 * prints, then enters a wrong code before the right one.
 */
package com.lanbedex.cseselfservicelib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.login.CitizenMultiFactorAuthenticationActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivityTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign in with user name and password on the app's sign-in screen, and sign out from the drawer; a user
 * who needs a second factor is asked for the code the server sends (the server replacement prints it).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInOpensTheLandingScreenAndSignOutReturnsToSignIn() {
        // signIn returns the intent the sign-in screen started after a successful sign-in.
        Intent next = AppTestSupport.signIn();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication());
        // A non-empty session ID is the stored sign-in that signing out must clear.
        assertTrue(preferences.getSessionID().length() > 0);

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        // The logout item is found by its title text; logout stays null if no title matches, and
        // the last match wins if several do.
        MenuItem logout = null;
        for (int i = 0; i < drawer.size(); i++) {
            if (landing.getString(R.string.navigation_menu_logout).contentEquals(drawer.getItem(i).getTitle())) {
                logout = drawer.getItem(i);
            }
        }
        landing.onNavigationItemSelected(logout);
        // Signing out starts the sign-in screen through queued main-looper work, so the looper
        // runs for 300 ms before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent signIn = shadowOf(landing).getNextStartedActivity();
        assertEquals(CSELoginActivity.class.getName(), signIn.getComponent().getClassName());
        // The loggedOut extra tells the sign-in screen it was reached by signing out.
        assertTrue(signIn.getBooleanExtra("loggedOut", false));
        assertTrue(StringUtil.isNullOrEmpty(preferences.getSessionID()));
    }

    @Test
    public void secondFactorUserSignsInWithTheSentCode() {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        // Standard output is swapped for a buffer only around submit; the finally puts the real
        // stream back even if submit throws, so later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true));
        Intent next;
        try {
            next = AppTestSupport.submit(login, "rsmith", "Secure456");
        } finally {
            System.setOut(out);
        }
        assertEquals(CitizenMultiFactorAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // find scans the whole captured text for the first match, and group 1 holds just the
        // digits; on failure the assertion message shows what was printed.
        Matcher code = Pattern.compile("Sign-in code for rsmith: (\\d+)").matcher(sent.toString());
        assertTrue(sent.toString(), code.find());

        CitizenMultiFactorAuthenticationActivity mfa = Robolectric.buildActivity(CitizenMultiFactorAuthenticationActivity.class, next).setup().get();
        ScreenWait.untilShown(mfa, "Enter the sign-in code we sent to robert.smith@example.org.");
        // The wrong code only has to differ from the sent one. If the sent code is 000000, the
        // test uses 111111; otherwise it uses 000000.
        String wrong = code.group(1).equals("000000") ? "111111" : "000000";
        // field finds the input by its current text, which is empty before typing. It is looked up
        // again by the wrong code it holds at the next step.
        ScreenWait.field(mfa.getWindow().getDecorView(), "").setText(wrong);
        ScreenWait.tap(mfa, "Verify");
        ScreenWait.untilShown(mfa, "The code is not correct.");

        ScreenWait.field(mfa.getWindow().getDecorView(), wrong).setText(code.group(1));
        // Tapping repeats until the landing screen starts, since verification may take more than
        // one pass of the looper.
        ScreenWait.tapUntilStarted(mfa, "Verify", LandingActivity.class);
        // the user's clients, which the sign-in loaded before the code was asked for (the events' client filter)
        ScreenWait.until("rsmith's client group", () -> CSEDataAccessUtil.getInstance().listClientGroups().size() == 1);
    }

    @Test
    public void secondSignInOnTheSameDeviceKeepsTheServersConfiguration() {
        // The first sign-in gets the server's configuration and saves it; the second sign-in is
        // the case under test.
        AppTestSupport.signIn();
        // the app's copy of the configuration is current now: the server sends none, the app reads its saved copy
        Intent again = AppTestSupport.signIn();
        assertEquals(LandingActivity.class.getName(), again.getComponent().getClassName());
        LandingActivityTest.dashboardAndDrawerShown(Robolectric.buildActivity(LandingActivity.class, again).setup().get());
        // the server's session timeout and PIN length (without its configuration the PIN length falls to 0)
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        // 900 and 4 are the values checked here. A PIN length of 4 rather than 0 shows the saved
        // configuration was read.
        assertEquals(900, preferences.getTimeout());
        assertEquals(4, preferences.getPinLoginMinLength());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowErrors() {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        // the fields say what they take: the password is hidden as typed, the PIN takes digits
        EditText password = ((VisibilityToggleEditText) login.findViewById(R.id.activity_login_password)).getEditText();
        assertEquals("Password", password.getHint().toString());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        EditText pin = ((VisibilityToggleEditText) login.findViewById(R.id.activity_login_pin)).getEditText();
        // Masking with TYPE_MASK_CLASS compares only the input class, ignoring variation flags
        // such as a password variant.
        assertEquals(InputType.TYPE_CLASS_NUMBER, pin.getInputType() & InputType.TYPE_MASK_CLASS);
        // the switch of sign-in method is the PIN mode's, not the password mode's
        assertFalse(login.findViewById(R.id.activity_login_switch).isShown());

        // A null result means no activity was started, so the wrong password kept the user on the
        // sign-in screen.
        assertNull(AppTestSupport.submit(login, "jdoe", "wrong"));
        assertEquals("The user name or password is not correct.", AppTestSupport.errorText(login));
        // the app's name first, the error under it
        int[] title = new int[2], error = new int[2];
        login.findViewById(R.id.activity_login_title).getLocationInWindow(title);
        login.findViewById(R.id.activity_login_error_text).getLocationInWindow(error);
        assertTrue(title[1] < error[1]);

        // With both fields empty, only the user-name error shows, so the user name is checked
        // before the password.
        assertNull(AppTestSupport.submit(login, "", ""));
        assertEquals(login.getString(R.string.login_error_empty_username), AppTestSupport.errorText(login));
        assertNull(AppTestSupport.submit(login, "jdoe", ""));
        assertEquals(login.getString(R.string.login_error_empty_password), AppTestSupport.errorText(login));
    }
}
