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
import com.lanbedex.cseselfservicelib.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: change password, opened as the settings screen opens it, with the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() {
        AppTestSupport.signIn();
        ChangePasswordActivity screen = open();
        assertEquals("The current password is not correct.", save(screen, "NotMine123", "Changed456", "Changed456"));
        dismiss();
        assertFalse(screen.isFinishing());

        assertEquals("", save(screen, "Welcome123", "Changed456", "Changed456"));
        dismiss();
        assertTrue(screen.isFinishing());

        // the new password now signs in; set it back for the other tests of this JVM
        AppTestSupport.signIn("jdoe", "Changed456");
        save(open(), "Changed456", "Welcome123", "Welcome123");
    }

    private static ChangePasswordActivity open() {
        return Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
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
        assertTrue(shadowOf(screen).clickMenuItem(R.id.change_password_save));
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
