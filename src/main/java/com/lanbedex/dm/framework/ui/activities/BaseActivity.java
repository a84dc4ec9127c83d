/*
 * Sets up each screen: it injects dependencies, applies the screen capture preference, loads the
 * subclass layout, wires an optional toolbar, and creates a session timer that stops while audio
 * records. onResume forces a logout when no user is logged in; otherwise it marks the screen
 * visible, restarts the timer and listens for action bar reloads until onPause. Server error
 * broadcasts are received from onStart to onStop but shown only while visible and online. The
 * flags isVisible, isEnteringNewScreen and sessionTimerStopped carry timer and visibility state
 * between these lifecycle calls.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.navigation.NavigationState;
import com.lanbedex.dm.core.resources.DrawableUtil;
import com.lanbedex.dm.core.sessions.SessionScreen;
import com.lanbedex.dm.core.sessions.SessionTimerCallback;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.ui.ActivityExtensionsKt;
import com.lanbedex.dm.core.ui.DMActivity;
import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.SessionTimer;
import com.lanbedex.dm.framework.attachments.AudioRecordingStatus;
import com.lanbedex.dm.framework.attachments.RecordAudioService;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.ActionBarUtil;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import javax.inject.Inject;

/**
 * Base activity providing session timer handling, toolbar setup, window inset padding
 * and server error alerts.
 */
public abstract class BaseActivity extends DMActivity implements NavigationState, SessionTimerCallback, SessionScreen {

    public static final int VIEW_TMP_FILE_INTENT = 31;

    /**
     * These three fields are null until the injection call in onCreate, which is why onNewIntent
     * checks sharedPreferences for null.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * True only from the end of a successful onResume until onPause. The server error receiver
     * reads it to decide whether to show an alert.
     */
    private boolean isVisible;
    /**
     * Cleared on each resume. If a caller sets it before this screen pauses while the screen is
     * on, onPause stops the session timer.
     */
    private boolean isEnteringNewScreen;
    /**
     * Records an explicit stopSessionTimer call, so onResume does not restart a timer that was
     * stopped on purpose, for example during audio recording.
     */
    private boolean sessionTimerStopped;

    private Toolbar toolbar;
    private ActionBarUtil actionBarUtil;
    private SessionTimer sessionTimer;

    /**
     * Any local broadcast with this action rebuilds the options menu. The receiver is registered
     * only between onResume and onPause.
     */
    public static final String BROADCAST_RELOAD_ACTIONBAR = "reloadActionBar";
    private final BroadcastReceiver reloadActionBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadActionBar();
        }
    };

    // Shows server errors broadcast while this screen is visible and the device is online
    private final BroadcastReceiver serverErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOnline = ConnectionUtil.getInstance().isOnline();
            String errorMsg = intent.getStringExtra("errorMessage");
            // A missing or empty message never raises an alert. The function name rides along to
            // the dismissal hook.
            boolean shouldShowError = !StringUtil.isNullOrEmpty(errorMsg);

            if (isVisible() && isOnline && shouldShowError) {
                String functionName = intent.getStringExtra("functionName");
                showServerErrorMessage(errorMsg, functionName);
            }
        }
    };

    /**
     * Supplies the resource that loadLayout inflates, unless a subclass overrides loadLayout.
     */
    public abstract int getLayoutRes();

    /**
     * Returning false keeps the toolbar from becoming the support action bar, but ActionBarUtil is
     * still created when a toolbar exists.
     */
    protected boolean shouldAddToolbar() {
        return true;
    }

    /**
     * Subclasses return false to keep the cached temp file when this screen finishes.
     */
    protected boolean shouldDeleteTempFileOnDestroy() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the preference read below, or sharedPreferences would still be null.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        if (!sharedPreferences.isScreenCaptureEnabled()) {
            DeviceUtil.setSecureScreenFlag(this);
        }

        DeviceUtil.hideOverlayWindows(this);

        // The layout must be set before the content and toolbar lookups below, which would
        // otherwise find nothing.
        loadLayout();

        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            // accessibility events count as user interaction for the session timer
            contentView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                               AccessibilityEvent event) {
                    // Routes each accessibility event from a child through onUserInteraction,
                    // which resets the session timer just as a touch does.
                    BaseActivity.this.onUserInteraction();
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });
        }

        toolbar = findViewById(R.id.toolbar);

        // Layouts without R.id.toolbar leave actionBarUtil null, and each use of it in this class
        // checks for that.
        if (getToolbar() != null) {
            if (shouldAddToolbar()) {
                setSupportActionBar(toolbar);
            }
            actionBarUtil = new ActionBarUtil(this);
        }

        // Created before the observer is attached, because the observer calls start and stop on
        // it. LiveData hands over its current value once the activity is started, so any status
        // other than RECORDING starts the timer.
        sessionTimer = new SessionTimer(this);
        RecordAudioService.Companion.getAudioRecordingStatus().observe(this, audioStatus -> {
            if (audioStatus == AudioRecordingStatus.RECORDING) {
                stopSessionTimer();
            } else {
                startSessionTimer();
            }
        });
        ActivityExtensionsKt.addContentWindowInsetsListener(this);
    }

    protected void loadLayout() {
        setContentView(getLayoutRes());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out, the logout runs with a timedOut extra, and the early return skips the
        // visibility flag, timer and receiver steps.
        if (!sharedPreferences.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("timedOut", true);
            logoutRequestUtil.logout(true, false, bundle);
            return;
        } else {
            sharedPreferences.setLastScreen(getClass().getSimpleName());
        }

        reloadActionBar();

        isVisible = true;
        setEnteringNewScreen(false);

        // If the timer shows its dialog, the restart is skipped. Otherwise the timer restarts
        // unless an explicit stop is still in force.
        if (!sessionTimer.showDialogIfRequired()) {
            if (!sessionTimerStopped) {
                startSessionTimer();
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(reloadActionBarReceiver, new IntentFilter(BROADCAST_RELOAD_ACTIONBAR));

        if (sessionTimer != null) {
            sessionTimer.setSessionTimerCallback(this);
        }

        ActionBarUtil actionBarUtil = getActionBarUtil();
        if (actionBarUtil != null) {
            actionBarUtil.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // The timer stops on pause only when the screen is on and a new screen is being entered,
        // so a pause from the screen turning off leaves it running. Because this path leaves
        // sessionTimerStopped false, the next onResume restarts the timer.
        if (DeviceUtil.getInstance().isScreenOn() && isEnteringNewScreen()) {
            sessionTimer.stopSessionTimer();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadActionBarReceiver);

        ActionBarUtil actionBarUtil = getActionBarUtil();
        if (actionBarUtil != null) {
            actionBarUtil.onPause(this);
        }
    }

    @Override
    public void onTimeOut() {
        //do nothing but allow override
    }

    /**
     * Set the ActionBar's navigation icon to a coloured drawable
     *
     * @param icon           - the resource to the icon to show
     * @param contentDescrip - the resource id to the content description string resource
     * @param listener       - the click listener
     */
    public void setToolbarNavigationIcon(int icon, int contentDescrip, View.OnClickListener listener) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }
        Drawable navIcon = DrawableUtil.getColouredDrawable(this, icon, R.color.toolbar_navigation_icon);
        toolbar.setNavigationIcon(navIcon);
        toolbar.setNavigationContentDescription(contentDescrip);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Set the ActionBar navigation back icon.
     */
    public void setNavigationIconBack() {
        setToolbarNavigationIcon(R.drawable.ic_arrow_back, R.string.nav_button_back, view -> onBackPressed());
    }

    /**
     * Set the ActionBar navigation close icon.
     */
    public void setNavigationIconClose() {
        setToolbarNavigationIcon(R.drawable.ic_close, R.string.close_drawer, view -> onBackPressed());
    }

    public void stopSessionTimer() {
        // The flag is set before stopping and cleared after starting. onResume checks it before
        // restarting the timer.
        sessionTimerStopped = true;
        sessionTimer.stopSessionTimer();
    }

    public void startSessionTimer() {
        sessionTimer.startSessionTimer();
        sessionTimerStopped = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch, key or forwarded accessibility event restarts the inactivity countdown.
        sessionTimer.resetSessionTimer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every screen inflates the same main menu, and ActionBarUtil then configures its items
        // when a toolbar exists.
        getMenuInflater().inflate(R.menu.main, menu);

        if (actionBarUtil != null) {
            actionBarUtil.setupActionBar(this, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Runs on each destroy, including configuration recreation, and clears the static
        // visibility flag on SessionTimer.
        sessionTimer.destroySessionTimer();
        SessionTimer.visible = false;

        // The temp file is deleted only when the activity is really finishing, not when it is
        // recreated.
        if (isFinishing()) {
            BaseFileCacheUtil fileCacheUtil = getBaseFileCacheUtil();
            boolean shouldDeleteTempFile = shouldDeleteTempFileOnDestroy();
            String formCreatorName = this.getClass().getSimpleName();
            LogUtil.debug("Destroying " + formCreatorName + " ShouldDeleteTempFile: " + shouldDeleteTempFile);
            if (fileCacheUtil != null && shouldDeleteTempFile) {
                fileCacheUtil.deleteTempFile();
            }
        }

        ActionBarUtil actionBarUtil = getActionBarUtil();
        if (actionBarUtil != null) {
            actionBarUtil.onDestroy();
        }

        super.onDestroy();
    }

    public ActionBarUtil getActionBarUtil() {
        return actionBarUtil;
    }

    public SessionTimer getSessionTimer() {
        return sessionTimer;
    }

    public void reloadActionBar() {
        ActionBarUtil actionBarUtil = getActionBarUtil();
        if (actionBarUtil != null) {
            // Open dropdowns are closed before invalidateOptionsMenu makes onCreateOptionsMenu run
            // again.
            actionBarUtil.closeOpenDropdowns();
        }
        invalidateOptionsMenu();
    }

    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public boolean isEnteringNewScreen() {
        return isEnteringNewScreen;
    }

    @Override
    public void setEnteringNewScreen(boolean isEnteringNewScreen) {
        this.isEnteringNewScreen = isEnteringNewScreen;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("navigateToScreen")) {
            String navigateToScreen = intent.getStringExtra("navigateToScreen");
            // Only a non-empty target that the preferences accept as a top-level destination is
            // forwarded. With CLEAR_TOP and SINGLE_TOP, an existing main screen in the task is
            // brought forward, the screens above it are cleared, and the target reaches it through
            // onNewIntent.
            if (TextValidator.isNotNullOrEmpty(navigateToScreen) && sharedPreferences != null && sharedPreferences.isValidTopLevelNavigationTarget(navigateToScreen)) {

                Class<?> mainClass = ((LanbedexApplication) getApplication()).getMainScreenClass();
                Intent mainIntent = new Intent(this, mainClass);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mainIntent.putExtra("navigateToScreen", navigateToScreen);
                handleNotificationIntent(mainIntent);
            }
        }
    }

    /**
     * Subclasses can override this to route notification targets themselves instead of starting
     * the activity.
     */
    protected void handleNotificationIntent(Intent intent) {
        ActivityNavigator.INSTANCE.startActivity(this, intent, false);
    }

    /**
     * Does nothing by default. It runs with the broadcast's function name when the server error
     * alert's listener fires.
     */
    protected void onServerErrorDismissed(String functionName) {
    }

    public void showServerErrorMessage(String errorMessage, final String functionName) {
        AlertUtil alertUtil = new AlertUtil();
        alertUtil.showServerErrorAlert(this, errorMessage, (dialog, which) -> onServerErrorDismissed(functionName));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered for the whole started period, though alerts still require isVisible, which
        // only holds between resume and pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(serverErrorReceiver, new IntentFilter("serverError"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serverErrorReceiver);
        super.onStop();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before finishing, and animateExit runs after super.finish so the
        // slide-out replaces the default transition.
        DeviceUtil.toggleKeyboard(false, this);

        super.finish();

        //override transitions
        animateExit();
    }

    protected void animateExit() {
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }
}
