package com.lanbedex.citizenframeworklib.password;

import com.lanbedex.citizenframeworklib.ScreenWait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Change password, opened from the settings screen, with the server's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen, taller than the form
public class ChangePasswordTest {

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() {
        ChangePasswordActivity screen = open(AppTestSupport.signIn());
        // the fields stand right under the app bar, where a keyboard leaves them in sight
        assertEquals(screen.findViewById(R.id.app_bar).getBottom(), screen.findViewById(R.id.form_container).getTop());
        // the strength bar under the new password rates upper and lower case, digits and a symbol Strong
        List<EditText> fields = new ArrayList<>();
        collect(screen.findViewById(R.id.form_container), fields);
        fields.get(1).setText("Lantern82v!Q");
        ScreenWait.untilShown(screen, "Strong");
        assertEquals("The current password is not correct.", save(screen, "NotMine123", "Changed456", "Changed456"));
        dismiss();
        assertFalse(screen.isFinishing());

        assertEquals("Your password has been changed.", save(screen, "Welcome123", "Changed456", "Changed456"));
        dismiss();
        assertTrue(screen.isFinishing());

        // the new password now signs in; set it back for the other tests of this JVM
        save(open(AppTestSupport.signIn("jdoe", "Changed456")), "Changed456", "Welcome123", "Welcome123");
    }

    /** Opens change password from the settings screen of the signed-in landing screen, by touch. */
    private static ChangePasswordActivity open(Intent landing) {
        LandingActivity settings = ScreenWait.pastWelcome(Robolectric.buildActivity(LandingActivity.class,
                landing.putExtra("navigateToScreen", "SETTINGS")).setup().get());
        ScreenWait.touch(settings.findViewById(R.id.change_password_button));
        return Robolectric.buildActivity(ChangePasswordActivity.class, ScreenWait.started(settings, ChangePasswordActivity.class)).setup().get();
    }

    /** Types current, new and confirmation into the form, taps save, returns the message of the alert shown. */
    private static String save(ChangePasswordActivity screen, String current, String newPassword, String confirm) {
        List<EditText> fields = new ArrayList<>();
        collect(screen.findViewById(R.id.form_container), fields);
        assertEquals(3, fields.size());
        fields.get(0).setText(current);
        fields.get(1).setText(newPassword);
        fields.get(2).setText(confirm);
        Dialog before = ShadowDialog.getLatestDialog();
        ScreenWait.tap(screen, "Save");
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), "the change password answer");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null || message.getVisibility() != View.VISIBLE ? "" : message.getText().toString();
    }

    private static void dismiss() {
        ScreenWait.touch(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
