package com.lanbedex.cseselfservicelib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.navigation.LandingActivityTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: sign in with user name and password on the app's sign-in screen, and sign out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInOpensTheLandingScreenAndSignOutReturnsToSignIn() {
        Intent next = AppTestSupport.signIn();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(preferences.getSessionID().length() > 0);

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        Menu drawer = ((NavigationView) landing.findViewById(R.id.navigation_menu_list)).getMenu();
        MenuItem logout = null;
        for (int i = 0; i < drawer.size(); i++) {
            if (landing.getString(R.string.navigation_menu_logout).contentEquals(drawer.getItem(i).getTitle())) {
                logout = drawer.getItem(i);
            }
        }
        landing.onNavigationItemSelected(logout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent signIn = shadowOf(landing).getNextStartedActivity();
        assertEquals(CSELoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("loggedOut", false));
        assertTrue(StringUtil.isNullOrEmpty(preferences.getSessionID()));
    }

    @Test
    public void secondSignInOnTheSameDeviceKeepsTheServersConfiguration() {
        AppTestSupport.signIn();
        // the app's copy of the configuration is current now: the server sends none, the app reads its saved copy
        Intent again = AppTestSupport.signIn();
        assertEquals(LandingActivity.class.getName(), again.getComponent().getClassName());
        LandingActivityTest.dashboardAndDrawerShown(Robolectric.buildActivity(LandingActivity.class, again).setup().get());
        // the server's session timeout and PIN length (without its configuration the PIN length falls to 0)
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(900, preferences.getTimeout());
        assertEquals(4, preferences.getPinLoginMinLength());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowErrors() {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        assertNull(AppTestSupport.submit(login, "jdoe", "wrong"));
        assertEquals("The user name or password is not correct.", AppTestSupport.errorText(login));

        assertNull(AppTestSupport.submit(login, "", ""));
        assertEquals(login.getString(R.string.login_error_empty_username), AppTestSupport.errorText(login));
        assertNull(AppTestSupport.submit(login, "jdoe", ""));
        assertEquals(login.getString(R.string.login_error_empty_password), AppTestSupport.errorText(login));
    }
}
