/*
 * Lets the user stop a running upload from the online indicator. A click does nothing unless an
 * upload is running and the fragment manager can still take a dialog. Otherwise it registers a
 * one-shot local broadcast receiver and then shows a confirmation dialog. The dialog's choice
 * comes back as a broadcast, and only a positive answer cancels the upload.
 */
package com.lanbedex.dm.framework.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.upload.Uploader;

/**
 * A click on the online indicator while data is uploading asks whether to stop the upload, and
 * stops it when the user agrees.
 */
public class OnlineIndicatorClickListener implements View.OnClickListener {

    /**
     * Serves both as the dialog's fragment tag and as the request code that matches the dialog's
     * reply broadcast.
     */
    private static final String REQUEST_CODE_STOP_UPLOAD = "stopUpload";

    private final FragmentManager fragmentManager;

    public OnlineIndicatorClickListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    @Override
    public void onClick(View view) {
        // Showing a dialog after the fragment manager has saved its state throws
        // IllegalStateException, so the click is ignored in that case.
        if (!Uploader.isUploadInProgress() || fragmentManager.isStateSaved()) {
            return;
        }
        final Context context = view.getContext().getApplicationContext();
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // The receiver is registered before the dialog shows, so the reply cannot arrive unheard.
        // Each click that gets this far registers its own receiver.
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Replies from other dialogs share this action. They are skipped, and the receiver
                // stays registered.
                if (!REQUEST_CODE_STOP_UPLOAD.equals(intent.getStringExtra(AlertDialogFragment.KEY_ALERT_REQUEST_CODE))) {
                    return;
                }
                // The receiver is removed on the first matching reply, whichever button was
                // pressed. A reply without the button extra counts as a refusal.
                broadcastManager.unregisterReceiver(this);
                if (intent.getBooleanExtra(AlertDialogFragment.KEY_POSITIVE_BUTTON, false)) {
                    Uploader.cancel();
                }
            }
        }, new IntentFilter(AlertDialogFragment.BROADCAST_ALERT_CHOICE));

        AlertDialogFragment.newInstance(REQUEST_CODE_STOP_UPLOAD,
                context.getString(R.string.online_indicator_stop_upload_title),
                context.getString(R.string.online_indicator_stop_upload_message),
                context.getString(R.string.online_indicator_stop_upload_confirm),
                context.getString(R.string.online_indicator_stop_upload_cancel),
                true, null).show(fragmentManager, REQUEST_CODE_STOP_UPLOAD);
    }
}
