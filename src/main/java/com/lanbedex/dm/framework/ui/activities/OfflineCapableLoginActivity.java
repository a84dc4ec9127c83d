/*
 * Runs the login screen for an activity that can fall back to working offline. It observes a
 * LoginViewModel, so that login success, failure, cancellation, refresh completion and failed
 * uploads each lead to starting the heartbeat, opening the main screen, or showing an alert.
 * Password, access-code and fingerprint logins all show the progress bar, call the view model, and
 * then turn the active button into a cancel button through onAuthenticationStart. After an
 * unreachable backend or a cancel, performWorkOfflineValidationCheck decides whether to offer a
 * prompt that repeats the login with the offline flag set. Subclasses supply the session timer,
 * the logout helper, the logged-in check and the main-screen launch.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.login.AccessCode;
import com.lanbedex.dm.framework.login.LoginOperationLogger;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.viewmodels.LoginViewModel;
import com.lanbedex.dm.framework.ui.viewmodels.RefreshDataViewModel;
import com.lanbedex.dm.framework.utils.AlertUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationPermissionKt;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class OfflineCapableLoginActivity extends BaseLoginActivity {

    public static final String BROADCAST_OFFLINE_DATA_PARSING_BEGIN = "offlineDataParsingBegin";

    /**
     * Package-private so OfflineCapableLoginActivity_MembersInjector can assign it directly; it is
     * read when a data refresh completes to log the longest operations.
     */
    @Inject
    LoginOperationLogger loginOperationLogger;

    /**
     * Looked up lazily by getStatusTextView and then reused.
     */
    private TextView statusTextView;
    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so the injected fields are already set when
        // base-class code runs during onCreate.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        super.onCreate(savedInstanceState);

        ViewModelProvider.Factory androidViewModelFactory =
                new LoginViewModel.Factory(this.getApplication());
        // The provider is scoped to this activity, so the same view model instance is returned
        // across configuration changes and keeps any login already in progress.
        loginViewModel = new ViewModelProvider(this, androidViewModelFactory)
                .get(LoginViewModel.class);

        loginViewModel.loginFailureEvent.observe(this, this::handleLoginFailure);

        loginViewModel.loginSuccessEvent.observe(this, this::onLoginSuccess);

        loginViewModel.statusText.observe(this, this::updateStatusText);

        // After a refresh completes, the heartbeat starts only when online, then operation timings
        // are logged and the main screen opens; the event's value is not read.
        loginViewModel.refreshCompleteEvent.observe(this, successful -> {
            startHeartbeatIfRequired();
            loginOperationLogger.logLongestOperations();
            startMainActivity();
        });

        loginViewModel.operationCancelledEvent.observe(this, aVoid -> onCancelSuccessful());

        // The flag is applied to whichever button is acting as cancel: loginButton for normal
        // login, or qrButton when redirectAuthUrl is set. A null value is ignored.
        loginViewModel.cancelEnabled.observe(this, enabled -> {
            if ( enabled != null ) {
                (StringUtil.isNullOrEmpty(redirectAuthUrl) ? loginButton : qrButton).setEnabled(enabled);
            }
        });

        // There are three outcomes when an upload fails. If a different previous request user
        // exists, login fails with that user's full name. If the app version has changed since the
        // last login, login fails with the upgrade message. Otherwise an alert lets the user
        // continue to the main screen.
        loginViewModel.uploadFailedEvent.observe(this, successful -> {
            String previousUser = sharedPreferences.getRequestUsername();
            if (!StringUtil.isNullOrEmpty(previousUser) &&
                    !previousUser.equals(sharedPreferences.getCurrentAuthName())) {
                onLoginFailure(null,
                        getString(R.string.login_server_update_failed_previous_user,
                                sharedPreferences.getRequestUserFullName()),
                        null, false, true, true);

            } else if (!DeviceUtil.getInstance().getAppVersionName().equals(sharedPreferences.getLastLoginVersionName())) {
                // user is logged in, downloading data has failed and the version has changed
                // they can't work offline since the old version is no longer installed
                onLoginFailure(null,
                        getString(R.string.login_offline_upgrade),
                        null, false, true, true);
            } else {
                AlertUtil alertUtil = new AlertUtil();
                alertUtil.showNotificationAlert(this, getString(R.string.login_server_update_failed), getString(R.string.ok), (dialogInterface, i) -> {
                    startHeartbeatIfRequired();
                    startMainActivity();
                }, false);
            }
        });

        // The list can end up empty, in which case the request is still launched with an empty
        // array.
        List<String> permissions = new ArrayList<>();

        // The notification permission is requested only on Android 13 and above, and only when it
        // has not been granted yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        if (BootstrapProperties.getInstance().locationPermissionRequestsEnabled()) {
            if (!LocationPermissionKt.hasLocationPermission(this)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        // The launcher is registered during onCreate, which the activity result API needs, and is
        // launched straight away; the grant result is ignored.
        registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // the result is not handled
                }
        ).launch(permissions.toArray(new String[0]));
    }

    /**
     * A null failure is ignored. When the backend is reachable, the failure's own showError flag
     * is used. When it is unreachable, the error is not shown and the work-offline prompt is
     * offered instead, if the offline check passes.
     */
    public void handleLoginFailure(LoginViewModel.LoginFailure failure) {
        if (failure != null) {
            if (failure.isBackendAvailable()) {
                onLoginFailure(failure.getErrorCode(), failure.getMessage(), failure.getTitle(),
                        failure.isCaptchaRequired(), failure.isShowError(), true);
            } else {
                onLoginFailure(failure.getErrorCode(), failure.getMessage(), failure.getTitle(),
                        failure.isCaptchaRequired(), false, true);
                if (performWorkOfflineValidationCheck().isSuccess()) {
                    showWorkOfflinePrompt(failure.getMessage(), getString(R.string.login_fail_work_offline_button), getString(R.string.login_fail_work_offline_cancel));
                }
            }
        }
    }

    /**
     * The heartbeat is skipped when ConnectionUtil reports no connection.
     */
    private void startHeartbeatIfRequired(){
        if (ConnectionUtil.getInstance().isOnline()) {
            HeartBeatService.getInstance().startHeartBeat();
        }
    }

    @Override
    protected boolean canCancel() {
        // Cancelling is allowed in any view model state except IDLE.
        return loginViewModel.getState() != RefreshDataViewModel.State.IDLE;
    }

    @Override
    public void setupScreen() {

        super.setupScreen();

        // Posting to the password view delays view assignment and the reveal animation until after
        // the layout pass. The session-timer and login checks below run before it.
        findViewById(R.id.activity_login_password).post(() -> {
            assignViews();

            if (StringUtil.isNullOrEmpty(redirectAuthUrl)) {

                // Only when bootstrapCheck passes are the five views revealed together over 350
                // ms, with the fields enabled as the animation starts.
                if (bootstrapCheck(true)) {

                    setScreenState(2, false);

                    List<Animator> animators = new ArrayList<>();
                    animators.add(createRevealAnimation(loginButton));
                    animators.add(createRevealAnimation(logoView));
                    animators.add(createRevealAnimation(password));
                    animators.add(createRevealAnimation(userName));
                    animators.add(createRevealAnimation(loginTitle));

                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animators);
                    set.setDuration(350);
                    set.start();

                    enableDisableFields(true);
                }
            } else {
                enableRedirectAuthenticationFields();
            }
        });

        // An already logged-in user goes straight to the main screen. Otherwise the fingerprint
        // dialog is shown only when the app is in the foreground, a logout has happened, and no
        // redirect login URL is configured.
        getSessionTimer().cancel();
        if (isLoggedIn()) {
            startMainActivity();
        } else if (!isInBackground() && loggedOut && StringUtil.isNullOrEmpty(redirectAuthConfiguration.getLoginURL())) {
            displayFingerprintAuthenticationDialog();
        }
    }

    protected abstract CountDownTimer getSessionTimer();

    protected abstract BaseLogoutRequestUtil getLogoutRequestUtil();

    protected abstract void startMainActivity();

    protected abstract boolean isLoggedIn();

    /**
     * The fourth login argument is false here; the work-offline prompt passes true in the same
     * position.
     */
    public void makeLoginRequest(String userName, String password, String authKey, String captchaResponse) {

        ProgressBar progress = findViewById(R.id.activity_login_progress);
        progress.setVisibility(View.VISIBLE);
        loginViewModel.login(userName, password, authKey, false, captchaResponse);

        onAuthenticationStart();
    }

    @Override
    public void makeAccessCodeLoginRequest(String deviceId, String accessCode, String baseUrl) {
        ProgressBar progress = findViewById(R.id.activity_login_progress);
        progress.setVisibility(View.VISIBLE);
        loginViewModel.login(new AccessCode(deviceId, accessCode, baseUrl));

        onAuthenticationStart();
    }

    /**
     * A status update also makes the status view visible again after resetViews hid it.
     */
    private void updateStatusText(String status) {
        TextView statusTextView = getStatusTextView();
        statusTextView.setText(status);
        statusTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginFailure(String errorCode, String errorMessage, String title, boolean showCaptcha, boolean showError, boolean saveInstance) {
        // The views are reset first, so the status is hidden, the view model cleared and the
        // heartbeat stopped before the base class handles the failure.
        resetViews();
        super.onLoginFailure(errorCode, errorMessage, title, showCaptcha, showError, saveInstance);
    }

    @Override
    public void onServerDown(String response) {
        resetViews();
        super.onServerDown(response);
    }

    /**
     * Shared by the failure path and the server-down path.
     */
    private void resetViews(){
        getStatusTextView().setVisibility(View.INVISIBLE);
        loginViewModel.clear();
        HeartBeatService.getInstance().stopHeartBeat();
    }

    private TextView getStatusTextView() {
        if (statusTextView == null) {
            statusTextView = findViewById(R.id.activity_login_state);
        }
        return statusTextView;
    }

    /**
     * The active button becomes a cancel button: loginButton for normal login, or qrButton when
     * redirectAuthUrl is set.
     */
    protected void onAuthenticationStart() {
        Button testView = StringUtil.isNullOrEmpty(redirectAuthUrl) ? this.loginButton : this.qrButton;

        testView.setText(R.string.login_cancel);
        testView.setOnClickListener((arg0) -> onLoginCancelled());
        testView.setEnabled(true);
        updateStatusText(getString(R.string.login_status_auth));
    }

    @Override
    protected void cancelLogin() {
        onLoginCancelled();
    }

    /**
     * This only asks the view model to cancel. Completion comes back through
     * operationCancelledEvent, which calls onCancelSuccessful.
     */
    private void onLoginCancelled() {
       findViewById(R.id.activity_login_progress).setVisibility(View.GONE);
        loginViewModel.cancelOperation();
    }

    /**
     * Restoring the button text waits one second on the main looper. The onLoginFailure call with
     * no message and showError false resets the views without showing an error.
     */
    protected void onCancelSuccessful() {
        Handler delayedClickHandler = new Handler(Looper.getMainLooper());
        delayedClickHandler.postDelayed(this::updateLoginButtonText, 1000);

        onLoginFailure(null, null, null, false,false, true);

        // Inform user if locked in offline mode
       WorkOfflineValidationResult offlineValidationCheck = performWorkOfflineValidationCheck();
       // A failed check with a message means pending uploads from another user. A failed check
       // with a null message shows nothing.
       if (offlineValidationCheck.isSuccess()) {

           String message = getString(R.string.login_cancel_alert_message);
           String positiveButton = getString(R.string.login_cancel_alert_yes);
           String negativeButton = getString(R.string.login_cancel_alert_no);
           showWorkOfflinePrompt(message, positiveButton, negativeButton);

       } else {
           String message = offlineValidationCheck.getError();
           if (!StringUtil.isNullOrEmpty(message)) {
               // Use ok confirmation on notification for case of pending uploads
               String positiveMessage = getString(R.string.login_cancel_pending_uploads_confirm);
               new AlertUtil().showNotificationAlert(this, message, positiveMessage);
           }
        }
    }

    private void showWorkOfflinePrompt(String message, String positiveButton, String negativeButton) {
        // Whether credentials exist is captured when the prompt is built, not when the button is
        // pressed.
        final boolean hasLoginCredentials = !StringUtil.isNullOrEmpty(userNameText)
                && !StringUtil.isNullOrEmpty(passwordText);
        new AlertUtil().showChoiceAlert(this, message,
                positiveButton,
                (dialogInterface, i) -> {
                    // Typed credentials are preferred; next comes redirect login; otherwise the
                    // stored authKey is used, with the offline flag set.
                    if (hasLoginCredentials) {
                        loginViewModel.login(userNameText, passwordText, null,  true, null );
                    } else if (StringUtil.isNotNullOrEmpty(redirectAuthUrl)) {
                        launchRedirectAuthWorkOffline();
                    } else {
                        loginViewModel.login(authKey, true);
                    }
                },
                negativeButton,
                (dialogInterface, i) -> {/* do nothing on negative*/});
    }

    /**
     * The check passes for biometric login, for redirect login, when there is no previous request
     * user, or when the previous user matches the typed name. Otherwise it counts the stored
     * upload requests inside a Transaction. For example, with previous user "a", typed name "b"
     * and 3 uploads, it fails with a message naming "a"; with 0 uploads it fails with a null
     * message.
     */
    private WorkOfflineValidationResult performWorkOfflineValidationCheck() {
        final String requestUsername = sharedPreferences.getRequestUsername();
        if (loginViewModel.isBiometricLogin() || StringUtil.isNotNullOrEmpty(redirectAuthUrl) ||
                StringUtil.isNullOrEmpty(requestUsername) || requestUsername.equals(userNameText)){
            return WorkOfflineValidationResult.createSuccessResult();
        }
        int uploadCount = Transaction.get(new Transaction.Getter<Integer>() {
            @Override
            public Integer get() throws Exception {
                UploadRequestDao dao = UploadRequestDao.getInstance();
                // A missing DAO counts as zero uploads.
                return dao == null ? 0 : dao.listAll().size();
            }
        });

        if (uploadCount > 0) {
            String errorMessage = getString(R.string.login_cancel_pending_uploads_message, requestUsername);
            return WorkOfflineValidationResult.createFailureResult(errorMessage);
        }

        return WorkOfflineValidationResult.createFailureResult(null);
    }

    protected void updateLoginButtonText() {

        Button testView = StringUtil.isNullOrEmpty(redirectAuthUrl) ? loginButton : qrButton;

        // When the state is not IDLE the button stays a cancel button; otherwise the base class
        // restores the normal text. The null check falls back to the base behaviour when no view
        // model has been assigned.
        if (loginViewModel != null
                && loginViewModel.getState() != RefreshDataViewModel.State.IDLE) {

            testView.setText(R.string.login_cancel);
            Boolean cancelEnabled = loginViewModel.cancelEnabled.getValue();
            if ( cancelEnabled != null ) {
                testView.setEnabled(cancelEnabled);
            }
            testView.setOnClickListener(v -> onLoginCancelled());

        } else {
            super.updateLoginButtonText();
        }
    }

    /**
     * A result that arrives after a cancel is discarded unless it came from an offline login.
     */
    public void onLoginSuccess(boolean isOffline) {

        if (loginViewModel.isCancelled() && !isOffline) {
            loginViewModel.clear();
        } else {
            ConnectionUtil connectionUtil = ConnectionUtil.getInstance();
            LanbedexSharedPreferences lanbedexSharedPreferences = getLanbedexSharedPreferences();
            // Manual upload is treated as a lock only while refresh of local data is off.
            boolean manualUploadLock = lanbedexSharedPreferences.isManualUpload() && !lanbedexSharedPreferences.isRefreshLocalData();

            // The heartbeat starts only online, for a non-offline login, without local data and
            // without the lock; in that branch the main screen is not opened here. Every other
            // case opens it directly.
            if (!BootstrapProperties.getInstance().useLocalData() && connectionUtil.isOnline()  && !isOffline && !manualUploadLock){
                HeartBeatService.getInstance().startHeartBeat();
            } else {
                startMainActivity();
            }
        }
    }

    public void onFingerprintAuthenticated(String fingerprintAuthToken) {

        // The token is kept in authKey so the work-offline prompt can reuse it.
        authKey = fingerprintAuthToken;

        ProgressBar progress = findViewById(R.id.activity_login_progress);
        progress.setVisibility(View.VISIBLE);

        // The second argument is true when redirect authentication is configured.
        loginViewModel.login(fingerprintAuthToken, StringUtil.isNotNullOrEmpty(redirectAuthUrl));

        onAuthenticationStart();
    }

    public void onLogOut() {
        showLoggedOutState();
    }

    public void onTimeOut() {
        showTimeOutAlert();
        showLoggedOutState();
    }

    protected void onLoginProcessComplete() {
        loginViewModel.onLoginComplete();
    }

    /**
     * This class always returns true; subclasses can override it.
     */
    protected boolean canLoginOffline() {
        return true;
    }
}
