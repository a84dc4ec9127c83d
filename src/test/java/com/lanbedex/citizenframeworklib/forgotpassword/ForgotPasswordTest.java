/*
 * Drives the forgot-password flow end to end. The test opens the link from the sign-in screen,
 * sends a user name while standard output is captured to read the reset link the server
 * replacement prints, and resolves that link through the package manager. It then resets the
 * password twice from the link and signs in again. Helpers type into fields, collect the shown
 * EditTexts, open the link's screen, and press a save menu item and return the alert's message,
 * which every step checks.
 */
package com.lanbedex.citizenframeworklib.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign-in screen's forgot-password link opens its form (assets ForgotPasswordForm.xml); sent, the
 * server mails a reset link (the server replacement prints it), which opens the reset password screen; the new
 * password then signs in, and the used link is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void forgotPasswordSendsAResetLinkThatResetsThePassword() {
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        View link = login.findViewById(R.id.forgot_password_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        ScreenWait.touch(link);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ForgotPasswordActivity> forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup();
        ForgotPasswordActivity screen = forgot.get();
        ScreenWait.untilShown(screen, "E-mail address or user name");
        assertFalse("a Submit button that sends nothing", ScreenWait.shows(screen.getWindow().getDecorView(), "Submit"));
        assertFalse("Next on a one-field form", ScreenWait.shows(screen.getWindow().getDecorView(), "Next"));
        type(screen, "jdoe");
        // The original stream is kept so that the finally block can restore it; later output would
        // otherwise keep going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // With autoflush on, anything printed during the save reaches the buffer before it is
        // searched.
        System.setOut(new PrintStream(mail, true));
        String answer;
        try {
            // The save runs inside try/finally, so standard output is restored even if the wait
            // for the dialog throws.
            answer = save(screen, R.id.forgot_password_save);
        } finally {
            System.setOut(out);
        }
        assertTrue(answer, answer.contains("we have sent it a link to reset the password"));
        // The group captures the non-whitespace run after the prefix, which is the link; find()
        // takes the first match.
        Matcher sent = Pattern.compile("Password reset link for jdoe: (\\S+)").matcher(mail.toString());
        assertTrue(mail.toString(), sent.find());
        // opened again, the form starts over on its field
        ScreenWait.untilShown(Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get(), "E-mail address or user name");

        // the mailed link opens the reset screen as the host resolves it (manifest intent filter)
        ActivityController<ResetPasswordActivity> reset = open(sent.group(1));
        // The confirmation differs in its last character, so the screen refuses it. The same
        // screen then accepts a matching pair below, which shows that a mismatch does not use up
        // the link.
        assertEquals("The passwords do not match", reset(reset.get(), "Renewed789", "Renewed788"));
        assertTrue(reset(reset.get(), "Renewed789", "Renewed789").contains("Your password has been reset"));
        // The first reset screen is torn down before the link is opened again, so the second
        // attempt starts on a fresh screen.
        reset.pause().stop().destroy();
        ActivityController<ResetPasswordActivity> again = open(sent.group(1));
        assertEquals("The reset link is not valid or has already been used.", reset(again.get(), "Again12345", "Again12345"));

        // the screens closed, the old password is refused and the new one signs in
        again.pause().stop().destroy();
        forgot.pause().stop().destroy();
        CSELoginActivity signIn = AppTestSupport.openSignInScreen();
        assertEquals(null, AppTestSupport.submit(signIn, "jdoe", "Welcome123"));
        // signIn returns the intent started after signing in, and the landing screen is expected
        // there.
        assertEquals(LandingActivity.class.getName(), AppTestSupport.signIn("jdoe", "Renewed789").getComponent().getClassName());
    }

    private static ActivityController<ResetPasswordActivity> open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // With flags 0, the package manager matches the VIEW intent against the manifest's intent
        // filters; the assert fails if the link resolves elsewhere.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(ResetPasswordActivity.class.getName(), target.activityInfo.name);
        // The screen is built with the same VIEW intent, so it gets the link as its data.
        return Robolectric.buildActivity(ResetPasswordActivity.class, view).setup();
    }

    /** Types the new password and its confirmation into the reset screen, saves; returns the message shown. */
    private static String reset(ResetPasswordActivity screen, String password, String confirm) {
        ScreenWait.untilShown(screen, "New password", "Confirm new password");
        List<EditText> fields = new ArrayList<>();
        // Fields are collected in view-tree order, so indices 0 and 1 are the first two shown
        // EditTexts: the password, then its confirmation.
        editTexts(screen.getWindow().getDecorView(), fields);
        // both passwords hide what is typed
        assertTrue(fields.get(0).getTransformationMethod() instanceof PasswordTransformationMethod
                && fields.get(1).getTransformationMethod() instanceof PasswordTransformationMethod);
        fields.get(0).setText(password);
        fields.get(1).setText(confirm);
        return save(screen, R.id.reset_password_save);
    }

    private static void type(Activity screen, String text) {
        ScreenWait.firstShown(screen.getWindow().getDecorView(), EditText.class).setText(text);
    }

    /**
     * Walks the tree depth-first, visiting each parent before its children, and adds only
     * EditTexts that are shown. Because the loop condition re-checks instanceof ViewGroup, a leaf
     * view runs no iterations.
     */
    private static void editTexts(View view, List<EditText> fields) {
        if (view instanceof EditText && view.isShown()) {
            fields.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            editTexts(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    /** Taps the screen's save menu item and returns the message of the alert it leads to. */
    private static String save(Activity screen, int saveItem) {
        // The previous dialog is recorded so that the wait below accepts only a dialog that is
        // newly shown.
        Dialog before = ShadowDialog.getLatestDialog();
        // clickMenuItem returns false when the item is not handled, which fails here before any
        // waiting.
        assertTrue(shadowOf(screen).clickMenuItem(saveItem));
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), "the answer to the form");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A dialog without a standard message view yields an empty string instead of a
        // NullPointerException.
        String shown = message == null ? "" : message.getText().toString();
        // The dialog is dismissed so that it does not stay on screen over the next step.
        ShadowDialog.getLatestDialog().dismiss();
        return shown;
    }
}
