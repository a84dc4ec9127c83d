package com.lanbedex.dm.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows the message of a "broadcastShowSnackBar" broadcast (extra {@link #KEY_MESSAGE}) as a snack
 * bar anchored to the given view; long when the {@link #KEY_LONG} extra is set.
 */
public class SnackBarReceiver extends BroadcastReceiver {

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_LONG = "long";

    private final View anchorView;

    public SnackBarReceiver(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(KEY_MESSAGE);
        // Without a message or a view to anchor to there is nothing to show.
        if (StringUtil.isNullOrEmpty(message) || anchorView == null) {
            return;
        }
        int duration = intent.getBooleanExtra(KEY_LONG, false) ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
        Snackbar.make(anchorView, message, duration).show();
    }
}
