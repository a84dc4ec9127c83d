/*
 * Shows a dialog counting down to the next allowed data refresh, read from
 * LanbedexSharedPreferences, and updates its message once per second until it dismisses itself at
 * zero. onCreateDialog injects dependencies, computes the remaining time, builds the dialog and
 * starts a CountDownTimer whose callbacks rewrite the message. onDestroy cancels that timer.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.Date;

import javax.inject.Inject;

/**
 * Tells the user how long it is until the data may be refreshed again, counting down each second.
 * It closes itself when the time is up.
 */
public class DataRefreshCountdownDialog extends DialogFragment {

    private static final long TICK_MILLIS = 1000;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private CountDownTimer timer;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        Date nextRefreshTime = sharedPreferences.getNextDataRefreshTime();
        // A missing refresh time counts as 0, and a time already passed gives a negative value: a
        // refresh time 90 s ahead gives 90000 ms, one 5 s ago gives -5000.
        long remaining = nextRefreshTime == null ? 0 : nextRefreshTime.getTime() - new Date().getTime();

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.data_refresh_countdown_title)
                .setMessage(getMessage(remaining))
                .setPositiveButton(R.string.ok, null)
                .create();

        // Negative values are clamped, so a missing or past refresh time gives the timer a
        // duration of 0 and it finishes without ticking.
        timer = new CountDownTimer(Math.max(remaining, 0), TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                dialog.setMessage(getMessage(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // dismissAllowingStateLoss avoids an exception when the timer finishes after the
                // fragment's state has been saved.
                dismissAllowingStateLoss();
            }
        };
        timer.start();
        return dialog;
    }

    private String getMessage(long remainingMillis) {
        return getString(R.string.data_refresh_countdown_message, DateUtil.formatTime(Math.max(remainingMillis, 0)));
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and the onFinish dismiss once the fragment is gone; timer
        // is null if onCreateDialog never ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
