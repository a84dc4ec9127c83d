/*
 * Builds the save, discard and cancel dialog, leaving the title, the message and the save and
 * discard actions to subclasses. onCreateDialog chooses a Material or plain AlertDialog builder
 * from the useMaterial3 resource flag. It marks the dialog non-cancelable, so back presses and
 * outside taps do not close it and only its three buttons do. The save and discard buttons run
 * their subclass hook and then dismiss the dialog.
 */
package com.lanbedex.dm.framework.forms.instance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class BaseFormExitDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        boolean isUsingMaterial3 = activity.getResources().getBoolean(R.bool.useMaterial3);

        AlertDialog dialog = (isUsingMaterial3 ? new MaterialAlertDialogBuilder(activity) : new AlertDialog.Builder(activity))
                .setTitle(getTitleResID())
            .setMessage(getMessage())
            .setCancelable(false)
            .create();


        // The buttons are attached after create() so the lambdas can refer to the built dialog to
        // dismiss it. onSave runs before the dismissal.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getSaveButtonLabel(), (dialogInterface, i) ->
            {
                onSave();
                dialog.dismiss();
            }
        );

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getDiscardButtonLabel(), (dialogInterface, i) ->
            {
                onDiscard();
                dialog.dismiss();
            }
        );

        // Cancel runs no subclass hook and only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), (dialogInterface, i) ->
            dialog.dismiss()
        );

        return dialog;
    }

    protected abstract String getMessage();

    /**
     * Subclasses can override these labels. The defaults come from the form_exit_save and
     * form_exit_discard string resources.
     */
    protected String getSaveButtonLabel() {
        return getString(R.string.form_exit_save);
    }

    protected String getDiscardButtonLabel() {
        return getString(R.string.form_exit_discard);
    }

    protected abstract int getTitleResID();

    protected abstract void onSave();

    protected abstract void onDiscard();
}
