/*
 * Builds and shows AlertDialogs for one-button notices, two-button choices and server-error
 * notices. The notification overloads all funnel into the six-argument showNotificationAlert,
 * which gets a null title and a cancelable value of true wherever the caller leaves them out. That
 * method and showChoiceAlert use a Material or a plain AppCompat builder, depending on the
 * useMaterial3 boolean resource. Each show method displays its dialog at once, and the
 * notification and choice variants return it so callers can dismiss it later.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lanbedex.dm.framework.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class AlertUtil {

    /**
     * Shortcut with no title and no click action, giving a dialog the user can cancel.
     */
    public AlertDialog showNotificationAlert(Context context, String message, String buttonLabel) {
        return showNotificationAlert(context, message, buttonLabel, null, true);
    }

    public AlertDialog showNotificationAlert(Context context, String message, String buttonLabel, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        return showNotificationAlert(context, message, null, buttonLabel, onClickListener, cancelable);
    }

    /**
     * Returns null without showing anything when ViewUtil rejects the context, so callers must
     * null-check the result.
     */
    public AlertDialog showNotificationAlert(Context context, String message, @Nullable String title, String buttonLabel, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        if (ViewUtil.isValidContext(context)) {
            AlertDialog.Builder alertDialogBuilder;
            if (context.getResources().getBoolean(R.bool.useMaterial3)) {
                alertDialogBuilder = new MaterialAlertDialogBuilder(context);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(context);
            }
            // A no-op lambda replaces a null listener, so the positive button is always given a
            // listener object.
            DialogInterface.OnClickListener listener = onClickListener != null ? onClickListener : (dialog, which) -> {};
            // The title is set only when it is non-empty; a null or empty title leaves the
            // builder's title unset.
            if (!StringUtil.isNullOrEmpty(title)) {
                alertDialogBuilder.setTitle(title);
            }
            alertDialogBuilder
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(buttonLabel, listener);
            var alert = alertDialogBuilder.create();
            alert.show();
            return alert;
        }
        return null;
    }

    /**
     * Same as the titled five-argument form with a null title, which in turn makes the dialog
     * cancelable.
     */
    public AlertDialog showNotificationAlert(Context context, String message, String buttonLabel, DialogInterface.OnClickListener onClickListener) {
        return showNotificationAlert(context, message, null, buttonLabel, onClickListener);
    }

    public AlertDialog showNotificationAlert(Context context, String message, @Nullable String title, String buttonLabel, DialogInterface.OnClickListener onClickListener) {
        return showNotificationAlert(context, message, title, buttonLabel, onClickListener, true);
    }

    /**
     * Unlike the notification path, this dialog cannot be cancelled, so the user must press one of
     * the two buttons; null listeners become no-ops.
     */
    public AlertDialog showChoiceAlert(Context context, String message, String confirmLabel, DialogInterface.OnClickListener onConfirmClickListener, String cancelLabel, DialogInterface.OnClickListener onCancelClickListener) {
        AlertDialog.Builder alertDialogBuilder;
        if (context.getResources().getBoolean(R.bool.useMaterial3)) {
            alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        }  else {
            alertDialogBuilder = new AlertDialog.Builder(context);
        }
        DialogInterface.OnClickListener confirmListener = onConfirmClickListener != null ? onConfirmClickListener : (dialog, which) -> {};
        DialogInterface.OnClickListener cancelListener = onCancelClickListener != null ? onCancelClickListener : (dialog, which) -> {};
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmLabel, confirmListener)
                .setNegativeButton(cancelLabel, cancelListener);
        var alert = alertDialogBuilder.create();
        alert.show();
        return alert;
    }

    public void showServerErrorAlert(Context context, String message) {
        showServerErrorAlert(context, message, null);
    }

    /**
     * The button itself has no listener. Instead the callback runs from the dismiss listener with
     * a null dialog and a which of 0, so it fires however the dialog closes, including
     * cancellation, since cancelable keeps the builder default.
     */
    public void showServerErrorAlert(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.server_read_error_button, null)
                .setOnDismissListener((dialog) -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(null, 0);
                    }
                })
                .show();
    }

}
