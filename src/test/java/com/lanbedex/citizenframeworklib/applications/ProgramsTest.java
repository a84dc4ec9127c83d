/*
 * Takes a signed-in user from the forms screen into a submitted form, switches its segmented tabs
 * to Programs, opens a listed program and withdraws it through the toolbar menu and a confirmation
 * dialog. Each tap yields the Intent of the screen it would start; the test first checks that
 * Intent's target class, then builds that screen itself with Robolectric and checks its text, so
 * the screens run one after another in a single test.
 */
package com.lanbedex.citizenframeworklib.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.forms.FormsTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

/** The programs of a submitted form, listed on its Programs tab, a program's details and its withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProgramsTest {

    @Before
    public void signIn() {
        // Runs before the test, so every screen below opens for a signed-in user.
        AppTestSupport.signIn();
    }

    @Test
    public void submittedFormListsItsProgramsAndOpensOne() {
        Activity forms = FormsTest.formsScreen().get();
        ScreenWait.untilShown(forms, "REF-2026-0412");
        Intent toForm = ScreenWait.tap(forms, "REF-2026-0412");
        // Checking the target class here makes a wrong destination fail with a clear message, not
        // later as missing text.
        assertEquals(SubmittedFormDetailsActivity.class.getName(), toForm.getComponent().getClassName());
        // The started activity does not launch by itself; it is built from the captured Intent,
        // and setup() carries it through create, start and resume.
        Activity form = Robolectric.buildActivity(SubmittedFormDetailsActivity.class, toForm).setup().get();

        // the Programs button of the tabs' segmented control
        ScreenWait.untilShown(form, "Programs");
        ViewGroup tabs = form.findViewById(R.id.segmented_control);
        // Every child is cast to Button, and there is no break, so each child titled Programs gets
        // touched.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // contentEquals compares against a CharSequence, since getText need not return a
            // String.
            if ("Programs".contentEquals(((Button) tabs.getChildAt(i)).getText())) {
                ScreenWait.touch(tabs.getChildAt(i));
            }
        }
        // The program shows as Approved before the withdrawal; the last line expects Withdrawn
        // instead.
        ScreenWait.untilShown(form, "Medical support enforcement", "Approved");
        Intent program = ScreenWait.tap(form, "Medical support enforcement");
        assertEquals(ProgramDetailsActivity.class.getName(), program.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(ProgramDetailsActivity.class, program).setup().get();
        ScreenWait.untilShown(details, "Program", "Medical support enforcement", "Status", "Approved");

        // its Withdraw item asks first (the program's own prompt); yes withdraws it on the server and shows it withdrawn
        Menu menu = ScreenWait.firstShown(details.getWindow().getDecorView(), Toolbar.class).getMenu();
        // Compared with the string resource, so the check holds whatever the resource's text is.
        assertEquals(details.getString(R.string.program_details_withdraw), menu.getItem(0).getTitle().toString());
        // Runs the item's action as if it were chosen, without opening any menu popup.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        // Checks both the type and isShowing, so a dialog that is not showing does not end the
        // wait.
        ScreenWait.until("withdraw prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ScreenWait.textOf(prompt.getWindow().getDecorView()).contains("Withdraw your request for medical support enforcement?"));
        ScreenWait.touch(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        ScreenWait.untilShown(details, "Withdrawn");
    }
}
