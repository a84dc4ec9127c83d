/*
 * Base activity for logged-in screens that ties the activity lifecycle to a session inactivity
 * timer and to local broadcasts for server errors and finished document downloads. onCreate builds
 * the timer, the download receiver and a back-press callback, and restores any saved pause time.
 * onResume checks the login state and logs out, or finishes, if the session timeout has passed
 * since that pause time. onPause either stops the timer or records the pause time. Every user
 * interaction, including accessibility events from the content view, resets the timer, and
 * subclasses supply the layout, coordinator layout, current fragment and screen name.
 */
package com.lanbedex.citizenframeworklib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.documents.DocumentDownloadedBroadcastReceiver;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.navigation.NavigationState;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.core.sessions.SessionScreen;
import com.lanbedex.dm.core.sessions.SessionTimerCallback;
import com.lanbedex.dm.core.ui.ActivityExtensionsKt;
import com.lanbedex.dm.core.ui.DMActivity;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.db.ScreenDao;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

public abstract class BaseSelfServiceActivity extends DMActivity
        implements SessionTimerCallback, SessionScreen, NavigationState {

    /**
     * Shared cache helper: the download receiver is given it, and onActivityResult clears its
     * public directory for request code 31.
     */
    protected BaseFileCacheUtil fileCacheUtil = SelfServiceFileCacheUtil.getInstance();

    private SessionTimer sessionTimer;
    /**
     * Records whether the timer was last stopped through stopSessionTimer or started through
     * startSessionTimer.
     */
    private boolean sessionTimerStopped;
    private DocumentDownloadedBroadcastReceiver documentDownloadedBroadcastReceiver;
    @Inject BaseLogoutRequestUtil logoutRequestUtil;

    /**
     * Set by callers through setEnteringNewScreen. While it is true, onPause stops the timer
     * instead of recording a pause time, and onSaveInstanceState saves no time stamp.
     */
    private boolean enteringNewScreen;
    private OnBackPressedCallback onBackPressedCallback;

    /**
     * Shows a server error alert only when the screen is visible, the device is online and the
     * broadcast carries a non-empty errorMessage extra; any other broadcast is dropped.
     */
    private final BroadcastReceiver serverErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = ConnectionUtil.getInstance().isOnline();
            String errorMessage = intent.getStringExtra("errorMessage");
            boolean isErrorMessagePresent = !StringUtil.isNullOrEmpty(errorMessage);
            if (isVisible() && isConnected && isErrorMessagePresent) {
                String functionName = intent.getStringExtra("functionName");
                showServerError(errorMessage, functionName);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("onCreate");

        DeviceUtil.hideOverlayWindows(this);

        CitizenSharedPreferences preferences = new CitizenSharedPreferences(this);
        if (!preferences.isScreenCaptureEnabled()) {
            DeviceUtil.setSecureScreenFlag(this);
        }

        addContentView();

        // Hooking the content root makes every accessibility event that bubbles up from a child
        // count as user interaction, so the session timer is reset even when input comes through
        // accessibility services rather than touch or keys.
        View contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            contentView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                    onUserInteraction();
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });
        }

        // Runs after addContentView so that the subclass's getCoordinatorLayout can return a view
        // from the inflated layout.
        documentDownloadedBroadcastReceiver = new DocumentDownloadedBroadcastReceiver(this, getCoordinatorLayout(), fileCacheUtil);
        sessionTimer = new SessionTimer(this);

        ActivityExtensionsKt.addContentWindowInsetsListener(this);

        // The callback is enabled when it is created, so it intercepts each system back press and
        // routes it through onBackButtonPressed, which subclasses can override.
        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackButtonPressed();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        /*
        When resuming from a closed activity -> onCreate -> onResume will be called. At this point the
        savedInstanceState will contain what was saved in onSaveInstanceState (things like text boxes, selected options
        etc from the fragment). We also need to get the time that the save occurred so that it can be
        verified later in onResume that the inactivity timeout hasn't elapsed
        */
        if (savedInstanceState != null && savedInstanceState.containsKey(SCREEN_PAUSED_TIME_STAMP)) {
            // A stored zero is ignored, which leaves onPauseTimeStamp at -1 so that onResume skips
            // the timeout check.
            long timeStamp = savedInstanceState.getLong(SCREEN_PAUSED_TIME_STAMP, 0);
            if (timeStamp != 0) onPauseTimeStamp = timeStamp;
        }
    }

    /**
     * Called when the system Back or Close buttons are pressed.
     * Disables onBackPressedCallback, then calls getOnBackPressedDispatcher
     * to allow underlying fragments to process the back event.
     */
    protected void onBackButtonPressed() {
        // Disabling this callback before dispatching again stops the dispatcher from calling it
        // back in a loop, so the next enabled callback or the default behaviour handles the press;
        // it is re-enabled for the next press.
        onBackPressedCallback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        onBackPressedCallback.setEnabled(true);
    }

    /**
     * Subclasses may override this to build the content differently. onCreate calls it before it
     * looks up the content view and the coordinator layout.
     */
    protected void addContentView() {
        setContentView(getLayoutID());
    }

    /**
     * Returns null by default, in which case setToolbarAction does nothing.
     */
    protected Toolbar getToolbar() {
        return null;
    }

    protected abstract int getLayoutID();

    protected abstract CoordinatorLayout getCoordinatorLayout();

    /**
     * True between onResume and onPause; the server error receiver reads it through isVisible().
     */
    private boolean isVisible;

    public abstract Fragment getCurrentFragment();

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("onResume");

        isVisible = true;

        CitizenSharedPreferences preferences = new CitizenSharedPreferences(this);
        // Timer handling and the timeout check run only for a logged-in user with the screen
        // database initialised. In any other case the activity logs out with a timedOut flag, or
        // finishes if no logout helper was injected.
        if (preferences.isLoggedIn() && ScreenDao.Companion.isInitialised()) {
            preferences.setLastScreen(getScreenName());
            if (!sessionTimer.showDialogIfRequired()) startSessionTimer();

            if (sessionTimer != null) {
                sessionTimer.setSessionTimerCallback(this);
            }
            DocumentDownloadManager.getInstance().setContext(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(documentDownloadedBroadcastReceiver,
                    new IntentFilter("documentDownloaded"));

            // -1 means no pause time is pending. For example, a timeout of 300 seconds gives
            // 300000 ms: resuming 301000 ms after the pause time logs out, while 299000 ms does
            // not.
            if (onPauseTimeStamp != -1) {
                long timeSinceOnPause = new Date().getTime() - onPauseTimeStamp;
                long timeout = preferences.getTimeout();

                if (timeSinceOnPause >= TimeUnit.SECONDS.toMillis(timeout)) {
                    if (logoutRequestUtil == null) finish();
                    else  logoutRequestUtil.logout(true);
                }

                // Reset so the same pause time is not checked again on the next resume.
                onPauseTimeStamp = -1;
            }
        } else {
            if (logoutRequestUtil == null) finish();
            else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("timedOut", true);
                logoutRequestUtil.logout(true, false, bundle);
            }
        }
    }

    /**
     * Milliseconds since the epoch at the last recorded pause or restored save; -1 when none is
     * pending.
     */
    private long onPauseTimeStamp = -1;

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug("onPause");
        isVisible = false;

        // While the screen is on and the app is moving to a new screen, the timer is simply
        // stopped. Otherwise (the screen is off, or the user leaves for something else) the pause
        // time is recorded so onResume can compare it with the timeout.
        if (DeviceUtil.getInstance().isScreenOn() && isEnteringNewScreen()) stopSessionTimer();
        else onPauseTimeStamp = new Date().getTime();
        // Undoes the registration made in onResume; the download manager's context stays cleared
        // until the next onResume sets it again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(documentDownloadedBroadcastReceiver);
        DocumentDownloadManager.getInstance().setContext(null);
    }

    @Override
    public boolean isEnteringNewScreen() {
        return enteringNewScreen;
    }

    @Override
    public void setEnteringNewScreen(boolean enteringNewScreen) {
        this.enteringNewScreen = enteringNewScreen;
    }

    public void stopSessionTimer() {
        sessionTimerStopped = true;
        sessionTimer.stopSessionTimer();
    }

    public void startSessionTimer() {
        sessionTimer.startSessionTimer();
        sessionTimerStopped = false;
    }

    @Override
    /**
     * This is measured in activity lifecycle events:
     * {@link #dispatchKeyEvent}
     * {@link #dispatchKeyShortcutEvent}
     * {@link #dispatchTouchEvent}
     * {@link #dispatchTrackballEvent}
     * {@link #dispatchGenericMotionEvent}
     * {@link #dispatchPopulateAccessibilityEvent}.
     */
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each interaction restarts the inactivity countdown.
        sessionTimer.resetSessionTimer();
    }

    @Override
    protected void onDestroy() {
        sessionTimer.destroySessionTimer();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 31 deletes the public cache directory whatever the result code, and
        // deleteQuietly suppresses any failure; other request codes are ignored.
        switch (requestCode) {
            case 31:
                FileUtils.deleteQuietly(fileCacheUtil.getPublicDirectory());
                break;
            default:
                // Do nothing
        }
    }

    public abstract String getScreenName();

    /**
     * contentDescription is a string resource id used as the accessibility label of the navigation
     * button.
     */
    protected void setToolbarActionBack(int contentDescription) {
        setToolbarAction(R.drawable.ic_arrow_back, contentDescription);
    }

    protected void setToolbarActionBack() {
        setToolbarActionBack(R.string.nav_button_back);
    }

    protected void setToolbarActionClose() {
        setToolbarAction(R.drawable.ic_close, R.string.nav_button_close);
    }

    /**
     * Hook for subclasses, called with the functionName from the server error broadcast when the
     * alert's button is pressed; it does nothing by default.
     */
    protected void onServerErrorDismissed(String functionName) { }

    private void setToolbarAction(@DrawableRes int icon, @StringRes int contentDescription) {
        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(DrawableUtil.getColouredDrawable(this, icon, R.color.toolbar_navigation_icon));
            toolbar.setNavigationContentDescription(contentDescription);
            // Navigation clicks go through onBackPressed, so they reach the dispatcher and the
            // back callback registered in onCreate.
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
    }

    public void showServerError(String errorMessage, String functionName) {
        new AlertUtil().showServerErrorAlert(this, errorMessage, (dialog, i) -> onServerErrorDismissed(functionName));
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug("onStart");
        // Registered in onStart and removed in onStop, so server errors are received only while
        // the activity is started. The receiver also requires isVisible, which becomes true only
        // after onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(serverErrorReceiver, new IntentFilter("serverError"));
    }

    @Override
    protected void onStop() {
        LogUtil.debug("onStop");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serverErrorReceiver);
        super.onStop();
    }

    /**
     * The timer callback does nothing here; subclasses may override it.
     */
    @Override
    public void onTimeOut() {
        // no op
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Bundle key for the pause time, which onCreate reads back.
     */
    private static final String SCREEN_PAUSED_TIME_STAMP = "screenPausedTimeStamp";

    /**
     * Saving time stamp of when onSaveInstanceState is called so if the user returns within the
     * timeout period their screen is restored.
     *
     * Does not save time stamp when entering a new screen. This is to
     * differentiate screen actually being paused, compared to temporarily pausing when viewing
     * documents or similar
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.debug("onSaveInstanceState");
        // Skipped while entering a new screen, so onCreate finds no time stamp and onResume
        // performs no timeout check.
        if (!isEnteringNewScreen()) {
            long timeStamp = new Date().getTime();
            LogUtil.debug("Saving time stamp as " + timeStamp);
            outState.putLong(SCREEN_PAUSED_TIME_STAMP, timeStamp);
        }
        super.onSaveInstanceState(outState);
    }
}
