/*
 * Counts down a client-side session on the main thread and, when the countdown runs out, shows a
 * non-cancelable warning dialog with a second countdown that ends in a logout. The constructor
 * reads both lengths from injected preferences, startSessionTimer creates the outer MyCounter for
 * the timeout minus the warning, and resetSessionTimer restarts it. When it finishes,
 * MyCounter.onFinish builds the warning countdown and wires the dialog buttons, which either
 * restart the outer timer or log out. The static visible flag is shared by every instance, so only
 * one warning dialog shows at a time.
 */
package com.lanbedex.dm.framework;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.resources.ContextValidator;
import com.lanbedex.dm.core.sessions.SessionScreen;
import com.lanbedex.dm.core.sessions.SessionTimeoutListener;
import com.lanbedex.dm.core.sessions.SessionTimerCallback;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.Uploader;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Tracks session lengths client side
 */
public final class SessionTimer {

    /**
     * Action for local broadcasts when a timeout warning has been displayed
     */
    public static final String BROADCAST_TIMEOUT_ALERT_DISPLAYED = "timeoutAlertDisplayed";

    private static final String TAG = "SessionTimer";
    /**
     * Total session length in milliseconds, from a preference value in seconds; 900 seconds gives
     * 900000.
     */
    private final long clientSessionTimeout;
    /**
     * Warning countdown in milliseconds; the outer timer runs for clientSessionTimeout minus this,
     * so 900 and 60 seconds give an 840000 ms quiet period followed by a 60000 ms dialog.
     */
    private final long alertCountdown;
    /**
     * Chooses the material dialog builder and which button acts as cancel-timeout: positive with
     * material, neutral otherwise.
     */
    private final boolean useMaterial3;
    private Activity activity;
    /**
     * Bound to the main looper so startSessionTimer creates and touches the timer and dialog on
     * the UI thread; stopSessionTimer clears whatever is still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AlertDialog alertDialog = null;
    private TextView messageView = null;
    /**
     * Set only by destroySessionTimer; once true, new counters build no dialog and the timeout
     * path skips the dialog and logout.
     */
    private boolean isDestroyed;

    /**
     * Callback to be notified when the session times out
     */
    private SessionTimerCallback sessionTimerCallback;

    /**
     * Listener to notify for timeout ticks
     */
    private SessionTimeoutListener sessionTimeoutListener;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    public SessionTimer(Activity activity) {
        this.activity = activity;
        isDestroyed = false;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        // Injection must run first since the preferences are read here; both values are seconds
        // widened to long milliseconds.
        clientSessionTimeout = sharedPreferences.getTimeout() * 1000L;
        alertCountdown = sharedPreferences.getTimeoutWarning() * 1000L;
        LogUtil.debug(TAG, "Session timeout value: " + clientSessionTimeout + "ms, alert count down: " + alertCountdown + "ms.");
        useMaterial3 = activity.getResources().getBoolean(R.bool.useMaterial3);
    }

    /**
     * Fake tapping the cancel button on the current dialog
     */
    public void dismissAlert(){
        if(alertDialog!=null && alertDialog.isShowing()){
            // Clicking the cancel-timeout button runs its listener, so the warning countdown is
            // cancelled and the outer timer restarted rather than the dialog only closing.
            alertDialog.getButton(useMaterial3 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
        }
    }

    /**
     * If a timer exists and an {@link AlertDialog} is showing then interact with that otherwise start a new
     * timer.
     */
    public void startSessionTimer() {
        handler.post(() -> {
            if (timer != null) {
                // An existing timer is restarted instead of replaced, keeping the dialog built for
                // it; with the dialog up, the button click also clears the finished state.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.getButton(useMaterial3 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
                } else {
                    resetSessionTimer();
                }
            } else {
                if (activity != null && !activity.isFinishing()) {
                    // The outer counter covers only the quiet period, ticking once a second; the
                    // warning countdown is added by its onFinish.
                    timer = new MyCounter(clientSessionTimeout - alertCountdown, TimeUnit.SECONDS.toMillis(1));
                    timer.start();
                    LogUtil.debug(TAG, "Session timer started for activity " + activity.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * Resets the session timer.
     */
    public void resetSessionTimer() {
        // Runs on the caller's thread, unlike startSessionTimer; CountDownTimer.start restarts
        // from the full quiet period, not from the remaining time.
        if (timer != null) {
            //cancel() doesn't stop the current tick from executing, so has to be called before start()
            timer.cancel();
            if (activity != null && !activity.isFinishing())
                timer.start();
            LogUtil.verbose(TAG, "Session timer reset.");
        }

    }

    /**
     * Stops the session timer.
     */
    public void stopSessionTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (activity != null) {
                LogUtil.debug(TAG, "Session timer stopped for activity " + activity.getClass().getSimpleName());
            } else {
                LogUtil.debug(TAG, "Session timer stopped.");
            }
        }
        // Removes anything still queued on this handler, such as a startSessionTimer post that
        // would otherwise recreate the timer after the stop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike stopSessionTimer it also closes the dialog and releases the activity but leaves
     * handler posts queued; a queued start then finds a null activity and creates nothing.
     */
    public void destroySessionTimer() {
        isDestroyed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (activity != null) {
                LogUtil.debug(TAG, "Session timer destroyed for activity " + activity.getClass().getSimpleName());
            } else {
                LogUtil.debug(TAG, "Session timer destroyed.");
            }
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Check if the timer has finished and hence the dialog needs to be shown.
     * @return true if the dialog is not showing and the timer has finished
     */
    public boolean showDialogIfRequired() {
        // True only after the outer countdown ended and the warning stage began; replaying
        // onFinish restarts the whole warning sequence with a fresh alertCountdown.
        if (timer != null && timer.isFinished() && !alertDialog.isShowing()) {
            timer.onFinish();
            return true;
        }
        return false;
    }


    //<editor-fold desc="Timer Definition">
    private MyCounter timer;

    public void setSessionTimerCallback(SessionTimerCallback sessionTimerCallback) {
        this.sessionTimerCallback = sessionTimerCallback;
    }


    public void setSessionTimeoutListener(SessionTimeoutListener sessionTimeoutListener) {
        this.sessionTimeoutListener = sessionTimeoutListener;
    }


    /**
     * Static so it is shared across every SessionTimer; set when a warning dialog is shown and
     * cleared by its dismiss listener, it keeps two activities from showing warnings at once.
     */
    public static boolean visible;

    /**
     * Outer countdown for the quiet period; it also owns the isFinished flag that marks a warning
     * in progress.
     */
    private final class MyCounter extends CountDownTimer {

        private boolean isFinished;

        private MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Each new counter builds a fresh dialog into the outer alertDialog and messageView
            // fields; for a finishing or destroyed activity they keep their previous values.
            if (activity != null && !activity.isFinishing() && !isDestroyed) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                View dialogLayout = inflater.inflate(R.layout.session_timeout_alert, null);
                messageView = dialogLayout.findViewById(R.id.session_timeout_alert_message);
                //this constructor is provided for material AlertDialog creation, so is compatible with non-material
                AlertDialog.Builder builder = useMaterial3 ?
                        new MaterialAlertDialogBuilder(activity) : new AlertDialog.Builder(activity);
                alertDialog = builder.setView(dialogLayout).create();
            }
            isFinished = false;
        }


        /**
         * Returns whether the timer has just finished counting down and hence whether the Alert Dialog needs to be shown
         * @return isFinished
         */
        public boolean isFinished() {
            return isFinished;
        }

        @Override
        public void onFinish() {
            // While an upload runs, the timeout is postponed by restarting the full quiet period
            // instead of warning.
            if (Uploader.isUploadInProgress()) {
                resetSessionTimer();
            } else {
                LogUtil.info(TAG, "Session timer finished duration of execution.");

                isFinished = true;
                // This local timer shadows the outer field, so inside the button listeners below
                // timer means the warning countdown, not the MyCounter.
                final CountDownTimer timer = new CountDownTimer(alertCountdown, TimeUnit.SECONDS.toMillis(1)) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks after the dialog was closed, for example by destroySessionTimer,
                        // update nothing.
                        if (alertDialog != null && alertDialog.isShowing() && ViewUtil.isValidActivity(activity)) {
                            Time time = new Time();
                            time.clear("UTC"); // Can't call clear(time.timezone) because we don't know what it was until it's been cleared
                            // Treating the remaining milliseconds as a UTC instant makes minute
                            // and second the remaining duration: 65000 ms gives 1 and 5, announced
                            // as 01:05, 40000 ms is announced as 40, and 42000 ms is not
                            // announced.
                            time.set(millisUntilFinished);
                            //announce text every 5 seconds
                            if (time.second % 5 == 0) {
                                String text;
                                if (time.minute > 0) {
                                    text = time.format("%M:%S");
                                } else {
                                    text = Integer.toString(time.second);
                                }
                                messageView.announceForAccessibility(text);
                            }
                            String timeLeft = DateUtil.formatTime(millisUntilFinished);
                            if (useMaterial3) {
                                String message = activity.getResources().getString(R.string.expiry_message_with_time, timeLeft);
                                alertDialog.setMessage(message);
                                messageView.setText(message);
                            } else {
                                alertDialog.setMessage(timeLeft);
                                messageView.setText(timeLeft);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                        // The callback fires even when the activity is gone or the timer
                        // destroyed; only the dialog and logout below are skipped then.
                        if (sessionTimerCallback != null) {
                            sessionTimerCallback.onTimeOut();
                        }

                        if (activity != null && !isDestroyed && !activity.isFinishing()){
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            // Stopping nulls the outer timer and clears queued posts, so a later
                            // startSessionTimer builds a fresh counter.
                            stopSessionTimer();

                            // Log out after the timeout
                            boolean isSessionVisible = activity instanceof SessionScreen && ((SessionScreen) activity).isVisible();

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("timedOut", true);
                            // The bundle marks this logout as a timeout, distinct from the
                            // loggedOut flag set by the exit button.
                            logoutRequestUtil.setContext(activity);
                            logoutRequestUtil.logout(isSessionVisible, false, bundle);
                        }
                    }


                };

                if (alertDialog != null && activity != null && !activity.isFinishing() && !isDestroyed) {
                    alertDialog.setTitle(useMaterial3 ? R.string.timeout_dialog_title : R.string.your_session_will_timeout_in);
                    // Back presses and outside touches cannot close the warning; the user leaves
                    // it only through its two buttons.
                    alertDialog.setCancelable(false);
                    alertDialog.setOnDismissListener(dialog -> SessionTimer.visible = false);
                    int cancelTimeoutButton = useMaterial3 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL;
                    alertDialog.setButton(cancelTimeoutButton, activity.getString(R.string.cancel_timeout), (dialogInterface, i) -> {
                        timer.cancel();
                        alertDialog.dismiss();
                        resetSessionTimer();
                        // Clearing the flag after the restart stops showDialogIfRequired from
                        // replaying the warning.
                        isFinished = false;
                    });

                    // Exit logs out at once, notifying the callback first as the automatic timeout
                    // does.
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.exit_timeout), (dialogInterface, i) -> {
                        timer.cancel();
                        alertDialog.dismiss();
                        if (sessionTimerCallback != null) {
                            sessionTimerCallback.onTimeOut();
                        }
                        stopSessionTimer();

                        // Log out on user request
                        logoutRequestUtil.setContext(activity);
                        boolean isSessionVisible =
                                activity instanceof SessionScreen && ((SessionScreen) activity).isVisible();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("loggedOut", true);
                        logoutRequestUtil.logout(isSessionVisible, false, bundle);

                    });
                    // The broadcast goes out each time the warning stage is reached, even when the
                    // dialog ends up not being shown.
                    Intent intent = new Intent(BROADCAST_TIMEOUT_ALERT_DISPLAYED);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    boolean showAlert = ((LanbedexApplication) activity.getApplication()).canShowTimeoutAlert(activity);
                    // If another dialog is visible or the application refuses, this timer stops
                    // entirely; isFinished stays true, but the nulled outer timer makes
                    // showDialogIfRequired return false.
                    if (!visible && showAlert) {
                        if (ContextValidator.isValidActivity(activity)) {
                            visible = true;
                            alertDialog.show();
                            timer.start();
                        }
                    } else {
                        timer.cancel();
                        stopSessionTimer();
                    }
                }

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Forwards the remaining quiet-period milliseconds about once a second.
            if (sessionTimeoutListener != null) {
                sessionTimeoutListener.onTick(millisUntilFinished);
            }
        }
    }
    //</editor-fold>
}
