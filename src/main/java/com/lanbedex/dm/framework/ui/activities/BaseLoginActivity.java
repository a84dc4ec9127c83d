/*
 * Runs a sign-in screen's fields and states, and leaves the actual requests to subclasses through
 * makeLoginRequest and the other abstract hooks. onCreate reads the logged-out flag and the target
 * screen from the launching intent. It also picks redirect login when the injected configuration
 * has a login URL. onPostCreate then calls setupScreen, which wires the buttons. A login click
 * validates the fields, disables them, starts a new form overview session and calls
 * makeLoginRequest; onLoginFailure re-enables the fields and shows the error text. The two
 * broadcast receivers are registered only between onResume and onPause, and onStop marks the
 * screen as backgrounded so that the next onResume calls onReturnToForeground.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.sessions.SessionTimerCallback;
import com.lanbedex.dm.core.ui.DMActivity;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;

import javax.inject.Inject;

/**
 * Base of the sign-in screens: the user name and password fields, the login button, the
 * redirect (QR / access code) login, biometric login, and the states the screen passes through
 * (loading, fields shown, logged out). Subclasses make the actual requests.
 */
public abstract class BaseLoginActivity extends DMActivity implements SessionTimerCallback {

    /**
     * Names the screen to open after sign-in; onCreate and onNewIntent copy it into
     * navigateToScreen.
     */
    public static final String EXTRA_NAVIGATE_TO_SCREEN = "navigateToScreen";
    /**
     * Length of the fade from alpha 0 to 1 made by createRevealAnimation.
     */
    private static final long REVEAL_DURATION_MILLIS = 350;

    /**
     * redirectAuthConfiguration, formOverviewSession and biometricAuthenticator are checked for
     * null before use here; sharedPreferences is used through getLanbedexSharedPreferences without
     * a check.
     */
    @Inject
    RedirectAuthConfiguration redirectAuthConfiguration;
    @Inject
    AnalyticsTracker tracker;
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    @Inject
    FormOverviewSession formOverviewSession;
    @Inject
    BiometricAuthenticator biometricAuthenticator;
    @Inject
    LoginAuthenticatorConfig loginAuthenticatorConfig;

    /**
     * Filled by assignViews; each is null when the layout lacks its id, and each use in this class
     * checks for that.
     */
    protected VisibilityToggleEditText userName;
    protected VisibilityToggleEditText password;
    protected Button loginButton;
    protected Button qrButton;
    protected ImageView logoView;
    protected TextView loginTitle;

    /**
     * The texts read from the fields by the last onLoginClicked; authKey holds the stored key sent
     * by launchRedirectAuthWorkOffline.
     */
    protected String userNameText;
    protected String passwordText;
    protected String authKey;
    /**
     * Non-null only when the configuration has a non-empty login URL; it makes
     * updateLoginButtonText wire the QR button instead of the login button.
     */
    protected String redirectAuthUrl;
    /**
     * openingUrl is set when the browser opens for redirect login; loggedOut comes from the intent
     * extras.
     */
    protected boolean openingUrl;
    protected boolean loggedOut;

    /**
     * Set by onStop, cleared by onReturnToForeground, and checked by onResume.
     */
    private boolean inBackground;
    private String navigateToScreen;
    /**
     * The last alert from showTimeOutAlert, kept so isTimeoutDialogShowing can query it.
     */
    private AlertDialog timeoutDialog;

    /**
     * Passes the "login_device_key" extra, or null when it is absent, to the subclass's
     * onFingerprintAuthenticated.
     */
    private final BroadcastReceiver fingerprintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFingerprintAuthenticated(intent.getStringExtra("login_device_key"));
        }
    };

    /**
     * Hands the whole broadcast to the subclass, which decides what a server error means for the
     * screen.
     */
    private final BroadcastReceiver serverErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onServerErrorBroadcast(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before assignViews, or findViewById finds nothing.
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        // Either flag counts as logged out: an intent with timedOut=true and no loggedOut extra
        // sets loggedOut to true. Without extras, loggedOut stays false and navigateToScreen stays
        // null.
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            loggedOut = extras.getBoolean("loggedOut", false) || extras.getBoolean("timedOut", false);
            navigateToScreen = extras.getString(EXTRA_NAVIGATE_TO_SCREEN);
        }
        // With no configuration or an empty URL, redirectAuthUrl stays null and the password login
        // button is wired instead.
        if (redirectAuthConfiguration != null && StringUtil.isNotNullOrEmpty(redirectAuthConfiguration.getLoginURL())) {
            redirectAuthUrl = redirectAuthConfiguration.getLoginURL();
        }
        // Views are set before onPostCreate; setupScreen looks them up again.
        assignViews();
    }

    /**
     * The screen is set up once the subclass's onCreate has found its own views (CitizenLoginActivity
     * reads its content view in setupScreen).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receivers live only while the screen is in front, so a broadcast sent while paused never
        // reaches this screen.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(fingerprintReceiver, new IntentFilter("fingerprintAuthenticated"));
        manager.registerReceiver(serverErrorReceiver, new IntentFilter("serverError"));
        // inBackground is set only in onStop, so a resume after a pause without a stop does not
        // call onReturnToForeground.
        if (inBackground) {
            onReturnToForeground();
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(fingerprintReceiver);
        manager.unregisterReceiver(serverErrorReceiver);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return this newest intent rather than the one that started the
        // screen.
        setIntent(intent);
        // The target is replaced only when the extra is present, so an earlier target survives an
        // intent without it.
        if (intent.hasExtra(EXTRA_NAVIGATE_TO_SCREEN)) {
            navigateToScreen = intent.getStringExtra(EXTRA_NAVIGATE_TO_SCREEN);
        }
        // onCreate only records the flag, but here the logged-out state is also shown at once
        // through onLogOut.
        if (intent.getBooleanExtra("loggedOut", false) || intent.getBooleanExtra("timedOut", false)) {
            loggedOut = true;
            onLogOut();
        }
    }

    /**
     * Looks up the views of the login fields.
     */
    protected void assignViews() {
        userName = findViewById(R.id.activity_login_id);
        password = findViewById(R.id.activity_login_password);
        loginButton = findViewById(R.id.activity_login_button);
        qrButton = findViewById(R.id.activity_login_qr_config_button);
        logoView = findViewById(R.id.activity_login_logo);
        loginTitle = findViewById(R.id.activity_login_title);
    }

    /**
     * Puts the screen in its initial state: error cleared, buttons wired, and the links shown as
     * the subclass allows.
     */
    public void setupScreen() {
        // Views are looked up on each call; setupScreen runs from onPostCreate, from the
        // logged-out button and from the timeout alert's OK.
        assignViews();
        TextView errorText = findViewById(R.id.activity_login_error_text);
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        // Re-wires and re-enables the login or QR button, undoing the disabled state left by an
        // earlier attempt.
        updateLoginButtonText();

        Button forgotPassword = findViewById(R.id.forgot_password_button);
        if (forgotPassword != null) {
            // The listener is set even when the button is hidden.
            forgotPassword.setVisibility(showForgotPasswordButton() ? View.VISIBLE : View.GONE);
            forgotPassword.setOnClickListener(v -> onForgotPasswordClick());
        }
        Button createAccount = findViewById(R.id.activity_login_create_account_button);
        View createAccountHeading = findViewById(R.id.activity_login_create_account_heading);
        // One check decides both the button and its heading, so they show and hide together.
        boolean showCreateAccount = showCreateAccountButton();
        if (createAccount != null) {
            createAccount.setVisibility(showCreateAccount ? View.VISIBLE : View.GONE);
            createAccount.setOnClickListener(v -> createAccount());
        }
        if (createAccountHeading != null) {
            createAccountHeading.setVisibility(showCreateAccount ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives the login button (or the QR button for redirect login) its label and its action.
     */
    protected void updateLoginButtonText() {
        // Only one button is wired per call: the login button when redirectAuthUrl is empty,
        // otherwise the QR button. The other button keeps whatever listener it had.
        if (StringUtil.isNullOrEmpty(redirectAuthUrl)) {
            if (loginButton != null) {
                loginButton.setText(R.string.login_button);
                loginButton.setEnabled(true);
                loginButton.setOnClickListener(v -> onLoginClicked());
            }
        } else if (qrButton != null) {
            qrButton.setText(R.string.login_button);
            qrButton.setEnabled(true);
            qrButton.setOnClickListener(v -> launchRedirectAuth());
        }
    }

    /**
     * Reads the fields and signs in, or shows an error when a field is empty.
     */
    protected void onLoginClicked() {
        // A missing field gives null text, which the emptiness checks below treat as empty.
        userNameText = userName != null ? userName.getText() : null;
        passwordText = password != null ? password.getText() : null;
        if (isPinLogin()) {
            // The PIN field shows instead of the id and password: the 2-argument request signs in
            // with the PIN.
            VisibilityToggleEditText pin = findViewById(R.id.activity_login_pin);
            String pinText = pin != null ? pin.getText() : null;
            // The PIN path skips the user name and password checks; an empty PIN fails before any
            // field is disabled.
            if (StringUtil.isNullOrEmpty(pinText)) {
                onLoginFailure(null, getString(R.string.login_error_empty_pin), null, false, true, true);
                return;
            }
            // Disabling the fields stops a second request while one runs; onLoginFailure enables
            // them again.
            enableDisableFields(false);
            if (formOverviewSession != null) {
                formOverviewSession.onNewSession();
            }
            makeLoginRequest(userNameText, pinText);
            return;
        }
        // The checks run in order and each one returns before anything is disabled. If both fields
        // are empty, only the user name error shows.
        if (StringUtil.isNullOrEmpty(userNameText)) {
            onLoginFailure(null, getString(R.string.login_error_empty_username), null, false, true, true);
            return;
        }
        if (StringUtil.isNullOrEmpty(passwordText)) {
            onLoginFailure(null, getString(R.string.login_error_empty_password), null, false, true, true);
            return;
        }
        enableDisableFields(false);
        if (formOverviewSession != null) {
            formOverviewSession.onNewSession();
        }
        // The password sign-in passes null for the last two arguments;
        // launchRedirectAuthWorkOffline instead fills only the third.
        makeLoginRequest(userNameText, passwordText, null, null);
    }

    /**
     * Whether the screen signs in with a PIN (its PIN field shows instead of the id and password).
     * The default is the id and password sign-in; a screen with a PIN sign-in says when it uses it.
     */
    protected boolean isPinLogin() {
        return false;
    }

    protected void launchRedirectAuth() {
        openingUrl = true;
        launchBrowser(Uri.parse(redirectAuthUrl));
    }

    /**
     * Signs in offline through the redirect login: the stored auth key stands for the user.
     */
    protected void launchRedirectAuthWorkOffline() {
        // The stored key is kept in authKey and sent with a null user name and password.
        authKey = getLanbedexSharedPreferences().getAuthKey();
        makeLoginRequest(null, null, authKey, null);
    }

    /**
     * Switches the screen to redirect login: the password fields and login button hide, the QR
     * button shows, and updateLoginButtonText wires it when redirectAuthUrl is set.
     */
    protected void enableRedirectAuthenticationFields() {
        if (userName != null) {
            userName.setVisibility(View.GONE);
        }
        if (password != null) {
            password.setVisibility(View.GONE);
        }
        if (loginButton != null) {
            loginButton.setVisibility(View.GONE);
        }
        if (qrButton != null) {
            qrButton.setVisibility(View.VISIBLE);
        }
        updateLoginButtonText();
    }

    /**
     * Covers the two fields and the login button; the QR button is left as it is.
     */
    public void enableDisableFields(boolean enabled) {
        if (userName != null) {
            userName.setEnabled(enabled);
        }
        if (password != null) {
            password.setEnabled(enabled);
        }
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    /**
     * Shows or hides the login fields; state 1 is loading, state 2 shows the fields.
     */
    protected void setScreenState(int state, boolean animate) {
        View fields = findViewById(R.id.activity_login_fields);
        View progress = findViewById(R.id.activity_login_progress);
        if (fields != null) {
            // Any state other than 1 shows the fields. State 1 keeps the fields' space (INVISIBLE)
            // and shows the progress view; state 2 shows the fields and removes the progress view
            // (GONE).
            fields.setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
            // The fade runs only when the fields are shown; the loading state is never animated.
            if (animate && state != 1) {
                createRevealAnimation(fields).start();
            }
        }
        if (progress != null) {
            progress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }

    protected ObjectAnimator createRevealAnimation(View view) {
        // Only a view that isn't GONE is set to alpha 0 and made visible, so a GONE view stays
        // hidden while the animator runs.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        // Fades alpha from 0 to 1 over 350 ms; the caller must start the animator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(REVEAL_DURATION_MILLIS);
        return animator;
    }

    protected void showLoggedOutState() {
        View loggedOutText = findViewById(R.id.activity_login_logged_out_text);
        Button loggedOutButton = findViewById(R.id.activity_login_logged_out_button);
        if (loggedOutText != null) {
            loggedOutText.setVisibility(View.VISIBLE);
        }
        if (loggedOutButton != null) {
            loggedOutButton.setVisibility(View.VISIBLE);
            // Hides the logged-out message and button, then resets the screen through setupScreen.
            loggedOutButton.setOnClickListener(v -> {
                loggedOutText.setVisibility(View.GONE);
                loggedOutButton.setVisibility(View.GONE);
                setupScreen();
            });
        }
    }

    protected boolean showLoginLogo() {
        // True only if the layout has the logo view.
        return logoView != null;
    }

    protected void displayFingerprintAuthenticationDialog() {
        LanbedexSharedPreferences preferences = getLanbedexSharedPreferences();
        // All four conditions must hold: an authenticator, fingerprint login enabled in the
        // configuration and in the user's setting, and offline credentials reported by the
        // subclass. Otherwise no prompt is shown.
        if (biometricAuthenticator != null && preferences.isFingerprintLoginConfigEnabled()
                && preferences.isFingerprintSettingEnabled() && hasOfflineCredentials()) {
            biometricAuthenticator.showBiometricPrompt(this, getString(R.string.login_biometric_title), true);
        }
    }

    protected void dismissFingerprintAuthenticationDialog() {
        if (biometricAuthenticator != null) {
            biometricAuthenticator.dismissPrompt();
        }
    }

    protected void showTimeOutAlert() {
        // OK resets the screen through setupScreen.
        timeoutDialog = new AlertUtil().showNotificationAlert(this, getString(R.string.login_reauth),
                getString(R.string.ok), (dialog, which) -> setupScreen(), false);
    }

    protected boolean isTimeoutDialogShowing() {
        // False until a timeout alert has been shown.
        return timeoutDialog != null && timeoutDialog.isShowing();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public String getNavigateToScreen() {
        return navigateToScreen;
    }

    public void setNavigateToScreen(String navigateToScreen) {
        this.navigateToScreen = navigateToScreen;
    }

    protected void launchBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public static void launchURL(Activity activity, String url) {
        // A null or empty URL does nothing, so callers can pass bootstrap URLs that are not set.
        if (StringUtil.isNotNullOrEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Shows the failure of a sign-in attempt and restores the fields.
     */
    public void onLoginFailure(String errorCode, String errorMessage, String title, boolean showCaptcha,
                               boolean showError, boolean saveInstance) {
        // Whatever the message, the progress view hides, the fields are enabled and the button is
        // wired again.
        View progress = findViewById(R.id.activity_login_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        enableDisableFields(true);
        updateLoginButtonText();
        TextView errorText = findViewById(R.id.activity_login_error_text);
        if (errorText != null) {
            // The text shows only when showError is true and the message is non-empty. cancelLogin
            // passes showError false, so an old error is hidden.
            if (showError && StringUtil.isNotNullOrEmpty(errorMessage)) {
                errorText.setText(errorMessage);
                errorText.setVisibility(View.VISIBLE);
            } else {
                errorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the failure of a sign-in attempt that needs a newer version of the app: the message,
     * with an update action that opens appStoreUrl through updateApp when the app may show store
     * links, else with OK only.
     */
    public void onLoginFailure(String appStoreUrl, String errorMessage, String title, String errorCode) {
        // Restores the fields with showError false, so the message appears only in the dialog, not
        // under the fields.
        onLoginFailure(errorCode, errorMessage, title, false, false, true);
        AlertUtil alertUtil = new AlertUtil();
        // The update dialog needs both the subclass's permission for store links and a non-empty
        // URL; otherwise a plain alert with the title and OK is shown.
        if (canShowAppStoreLink() && StringUtil.isNotNullOrEmpty(appStoreUrl)) {
            alertUtil.showChoiceAlert(this, errorMessage, getString(R.string.activity_login_update),
                (dialogInterface, i) -> updateApp(appStoreUrl), getString(R.string.cancel),
                (dialogInterface, i) -> dialogInterface.dismiss());
        } else {
            alertUtil.showNotificationAlert(this, errorMessage, title, getString(R.string.ok), null);
        }
    }

    /**
     * The server could not be reached.
     */
    public void onServerDown(String response) {
        // Shown like a field error, in the error text under the fields.
        onLoginFailure(null, getString(R.string.login_no_server_alert_message), null, false, true, true);
    }

    public void onReturnToForeground() {
        // Only clears the background flag set by onStop.
        inBackground = false;
    }

    public void onLogOut() {
        // The screen reset waits until the user taps the logged-out button.
        showLoggedOutState();
    }

    @Override
    public void onTimeOut() {
        // A session timeout asks the user to sign in again through the alert.
        showTimeOutAlert();
    }

    protected boolean showCreateAccountButton() {
        // An empty create-account URL in the bootstrap properties hides the button and its
        // heading.
        return StringUtil.isNotNullOrEmpty(BootstrapProperties.getInstance().getCreateAccountUrl());
    }

    protected void createAccount() {
        launchURL(this, BootstrapProperties.getInstance().getCreateAccountUrl());
    }

    protected boolean showForgotPasswordButton() {
        // An empty forgot-password URL in the bootstrap properties hides the button.
        return StringUtil.isNotNullOrEmpty(BootstrapProperties.getInstance().getForgotPasswordUrl());
    }

    protected void onForgotPasswordClick() {
        launchURL(this, BootstrapProperties.getInstance().getForgotPasswordUrl());
    }

    /**
     * False by default, so Back leaves the screen; a subclass that returns true makes Back call
     * cancelLogin, which restores the fields and shows no error.
     */
    protected boolean canCancel() {
        return false;
    }

    protected void cancelLogin() {
        onLoginFailure(null, null, null, false, false, true);
    }

    @Override
    public void onBackPressed() {
        if (canCancel()) {
            cancelLogin();
        } else {
            super.onBackPressed();
        }
    }

    public abstract BaseFileCacheUtil getBaseFileCacheUtil();

    public LanbedexSharedPreferences getLanbedexSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Gates the biometric prompt in displayFingerprintAuthenticationDialog.
     */
    public abstract boolean hasOfflineCredentials();

    /**
     * updateApp and canShowAppStoreLink drive the update dialog of the four-argument
     * onLoginFailure.
     */
    protected abstract void updateApp(String url);

    protected abstract boolean canShowAppStoreLink();

    protected abstract boolean bootstrapCheck(boolean checkWorkingDirectory);

    protected abstract void onServerErrorBroadcast(Intent broadcastIntent);

    protected abstract Button getExternalLoginButton();

    /**
     * The four-argument form carries a user name and password, or only an auth key in its third
     * argument; the two-argument form carries the PIN.
     */
    public abstract void makeLoginRequest(String username, String password, String versionName, String id);

    public abstract void makeLoginRequest(String username, String password);

    public abstract void makeAccessCodeLoginRequest(String url, String username, String password);

    public abstract void onLoginSuccess(boolean shouldUpdatePassword);

    /**
     * Receives the device key from the fingerprint broadcast, or null when the broadcast has none.
     */
    public abstract void onFingerprintAuthenticated(String fingerprint);

    public abstract void onMultiFactorRequired(String notificationId);
}
