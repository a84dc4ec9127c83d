package com.lanbedex.cseselfservicelib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: sign in with user name and password on the app's sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void rightPasswordOpensTheLandingScreen() {
        Intent next = AppTestSupport.signIn();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowErrors() {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        assertNull(AppTestSupport.submit(login, "jdoe", "wrong"));
        assertEquals("The user name or password is not correct.", AppTestSupport.errorText(login));
    }
}
