package com.lanbedex.citizenframeworklib.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the sign-in screen's forgot-password link opens the forgot-password form (assets ForgotPasswordForm.xml). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void forgotPasswordLinkOpensItsForm() {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        View link = login.findViewById(R.id.forgot_password_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> ScreenWait.textOf(screen.getWindow().getDecorView())
                .contains("E-mail address or user name"), "the forgot password form");
    }
}
