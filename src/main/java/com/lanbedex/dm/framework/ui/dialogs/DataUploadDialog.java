/*
 * Runs the pending uploads through Uploader while showing a progress dialog that the user can stop
 * but cannot otherwise dismiss. onStart registers a listener and starts an upload if none is
 * running. The listener rewrites the message with the number of requests left and dismisses the
 * dialog when the upload ends. onStop removes the listener, and the stop button sets the stop flag
 * in LanbedexSharedPreferences and asks Uploader to cancel.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.upload.UploadListener;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

/**
 * Sends the pending uploads and shows how many requests are left. The user can stop the upload;
 * the dialog closes when it ends.
 */
public class DataUploadDialog extends DialogFragment {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Null until onCreateDialog runs, which is why the listener checks it before updating the
     * message.
     */
    private AlertDialog dialog;

    private final UploadListener uploadListener = new UploadListener() {
        @Override
        public void onUploadProgress(int requestsLeft) {
            if (dialog != null) {
                dialog.setMessage(getString(R.string.dialog_data_upload_progress, requestsLeft));
            }
        }

        @Override
        public void onUploadEnd(boolean hasErrors) {
            dismissAllowingStateLoss();
        }
    };

    public static DataUploadDialog newInstance() {
        return new DataUploadDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_data_upload_title)
                .setMessage(R.string.dialog_data_upload_title)
                .setNegativeButton(R.string.data_refresh_cancel, null)
                .create();
        // The stop button keeps the dialog open until the upload has really stopped.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.setMessage(getString(R.string.dialog_data_upload_stopping));
            sharedPreferences.setStopUpload(true);
            // When cancel returns false the dialog closes here; otherwise it stays open with the
            // stopping text until onUploadEnd dismisses it.
            if (!Uploader.cancel()) {
                dismissAllowingStateLoss();
            }
        }));
        // Back presses and outside touches can't close it, so only the stop button or the end of
        // the upload do.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Uploader.addListener(uploadListener);
        // An upload already running, such as after the dialog is recreated, is only listened to; a
        // new run first clears any stop flag left by an earlier stop press.
        if (!Uploader.isUploadInProgress()) {
            sharedPreferences.setStopUpload(false);
            Uploader.processUploadRequests();
        }
    }

    @Override
    public void onStop() {
        Uploader.removeListener(uploadListener);
        super.onStop();
    }
}
