package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.security.SecureRandom;

/**
 * A plain stand-in for a captcha service (none can be had here; see README).
 * Asks the user to prove they are a person before a request the server refused without a captcha
 * is sent again: a code of digits is shown and has to be typed back. The answer goes to the host
 * activity, which implements {@link CaptchaParent}.
 */
public class CaptchaDialog extends DialogFragment {

    /**
     * The activity that shows the dialog and sends the answer on.
     */
    public interface CaptchaParent {
        void receiveCaptchaResult(String captchaResult);
    }

    private static final String KEY_CODE = "captchaCode";
    private static final int CODE_LENGTH = 6;

    private String code;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        // The code survives recreation, so a rotated dialog asks for the same one.
        code = savedInstanceState == null ? createCode() : savedInstanceState.getString(KEY_CODE);

        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(R.string.captcha_hint);

        boolean isUsingMaterial3 = activity.getResources().getBoolean(R.bool.useMaterial3);
        AlertDialog.Builder builder = isUsingMaterial3 ? new MaterialAlertDialogBuilder(activity) : new AlertDialog.Builder(activity);
        AlertDialog dialog = builder
            .setTitle(R.string.captcha_title)
            .setMessage(getString(R.string.captcha_message, code))
            .setView(input)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
            .create();

        // The positive button is wired after showing, so a wrong code keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String answer = input.getText().toString().trim();
            if (code.equals(answer)) {
                if (activity instanceof CaptchaParent) {
                    ((CaptchaParent) activity).receiveCaptchaResult(answer);
                }
                dialog.dismiss();
            } else {
                Toast.makeText(activity, R.string.captcha_wrong, Toast.LENGTH_SHORT).show();
                input.setText("");
            }
        }));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CODE, code);
    }

    private static String createCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }
}
