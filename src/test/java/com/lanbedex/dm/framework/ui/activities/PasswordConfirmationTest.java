package com.lanbedex.dm.framework.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.forms.FormsTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Password confirmation: a form question with the "password-confirm" appearance (the server's
 * "Set up phone access" form) opens the confirmation screen; a confirmation that differs is refused, a
 * matching one is handed back to the form, which shows the password as set; opened again, it deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // as FormsTest: the forms screen's list needs a phone screen
public class PasswordConfirmationTest {

    @Test
    public void differingConfirmationRefusedMatchingOneReturnedToTheForm() {
        AppTestSupport.signIn();
        Activity form = FormsTest.openNewForm(FormsTest.formsScreen().get(), "Set up phone access", "Phone access password").get();
        Intent opened = ScreenWait.tap(form, "Set password");
        assertEquals(PasswordConfirmationActivity.class.getName(), opened.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(PasswordConfirmationActivity.class, opened).setup().get();
        ScreenWait.untilShown(confirm, "Phone access password");
        View fields = confirm.findViewById(R.id.fields_layout);
        ScreenWait.until("the password and its confirmation", () -> ScreenWait.field(fields, "") != null);
        ScreenWait.field(fields, "").setText("Secret123");
        ScreenWait.field(fields, "").setText("Secret124");
        save(confirm);
        ScreenWait.untilShown(confirm, "The passwords do not match.");
        assertFalse(confirm.isFinishing());

        ScreenWait.field(fields, "Secret124").setText("Secret123");
        save(confirm);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(form).receiveResult(opened, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        ScreenWait.untilShown(form, "Password set");

        // opened again on the set password, the screen offers to delete it; deleting clears the answer
        Intent again = ScreenWait.tap(form, "Set password");
        Activity delete = Robolectric.buildActivity(PasswordConfirmationActivity.class, again).setup().get();
        assertEquals("Secret123", again.getStringExtra(PasswordConfirmationActivity.PASSWORD));
        ScreenWait.tap(delete, "Delete password");
        assertTrue(delete.isFinishing());
        shadowOf(form).receiveResult(again, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        ScreenWait.until("the password cleared", () -> !ScreenWait.shows(form.getWindow().getDecorView(), "Password set"));
    }

    private static void save(Activity confirm) {
        Toolbar toolbar = confirm.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.password_confirm_save, 0));
    }
}
