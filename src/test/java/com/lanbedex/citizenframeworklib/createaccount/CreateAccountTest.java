package com.lanbedex.citizenframeworklib.createaccount;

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

/** Job 5: the sign-in screen's create-account link opens the create-account form (assets CreateAccountForm.xml). */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    @Test
    public void createAccountLinkOpensItsForm() {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        View link = login.findViewById(R.id.activity_login_create_account_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());

        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> ScreenWait.textOf(screen.getWindow().getDecorView()).contains("First name"),
                "the create account form");
    }
}
