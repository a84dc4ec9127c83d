/*
 * Runs a login screen that, when a stored auth key exists, first authenticates the device with the
 * server. From the reply it picks a password form or a PIN form and optional quick info, or it
 * shows an error with a retry or update button. initialAnimations starts that check, or skips it
 * when there is no key. authenticateResponse handles the reply, and revealFieldsRunnable fades the
 * chosen fields in after at least one second of loading. The one-minute Timeout then starts; any
 * interaction restarts it, and when it expires it blurs the screen behind a tap-to-restart overlay
 * and clears entered text. appStoppedTime, recorded in onPause, decides whether returning to the
 * foreground rebuilds the screen.
 */
package com.lanbedex.citizenframeworklib.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.blurry.Blurry;
import com.lanbedex.citizenframeworklib.common.CitizenApplication;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.createaccount.CreateAccountActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.forgotpassword.ForgotPasswordActivity;
import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.ui.animations.DMAnimatorListener;
import com.lanbedex.dm.core.ui.webview.DMWebView;
import com.lanbedex.dm.framework.login.AccessCode;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.VisibilityToggleEditText;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

public abstract class CitizenLoginActivity extends BaseLoginActivity
{
    /**
     * Blur settings for the timeout overlay. Radius 15 and sampling 2 are used for both blurred
     * layers; the blur fades in over 300 ms and fades out over 500 ms when the overlay is tapped.
     */
    private static final int BLUR_RADIUS = 15;
    private static final int BLUR_SAMPLING = 2;
    private static final int BLUR_ANIMATION_DURATION = 300;
    private static final int BLUR_REVERSE_DURATION_MILLI = 500;
    //Time until timeout dialog is shown, in minutes
    private static final int TIMEOUT_MINUTES = 1;
    /**
     * Every reveal animation in revealFieldsRunnable shares this duration, 2000 ms.
     */
    private static final int FIELD_ANIMATION_DURATION_SECONDS = 2;
    /**
     * Keys read from server replies: quickInfo from the quick info request, and message,
     * authenticated, loginType and quickInfoEnabled from the device authentication reply.
     */
    private static final String QUICK_INFO = "quickInfo";
    private static final String ERROR_MESSAGE = "message";
    private static final String AUTHENTICATED = "authenticated";
    /**
     * Page loaded into the quick info WebView on timeout, replacing the content it showed.
     */
    private static final String ABOUT_BLANK = "about:blank";

    //The minimum time, in seconds, the loading state is shown before the fields are revealed
    private static final long DEFAULT_SPLASH_DURATION_SECONDS = 1;
    //The delay before an access code login request is sent
    private final long showLoginLoadingDelay = TimeUnit.SECONDS.toMillis(
            DEFAULT_SPLASH_DURATION_SECONDS) + 1000;

    public static String KEY_CUSTOM_EXIT_ANIMATION = "customExistAnimation";
    private static final String LOGIN_TYPE = "loginType";
    private static final String QUICK_INFO_ENABLED = "quickInfoEnabled";
    /**
     * Property name for ObjectAnimator, which resolves it to content's setBackgroundColor setter.
     */
    private static final String BACKGROUND_COLOR = "backgroundColor";
    /**
     * Login types from the server's loginType value. "DEFAULT" shows user name and password; any
     * other value, such as "PIN", shows the PIN field.
     */
    private static final String AUTH_TYPE_TRADITIONAL = "DEFAULT";
    private static final String AUTH_TYPE_PIN = "PIN";
    private CitizenSharedPreferences sharedPreferences;
    private ProgressBar progressBar;
    /**
     * Copied from shared preferences after each successful device authentication. It decides
     * whether the quick info panel appears during the reveal.
     */
    private boolean quickInfoEnabled;
    /**
     * HTML shown in the quick info WebView. On the redirect path it also decides whether the panel
     * is shown.
     */
    private String quickInfoData;
    private ViewGroup content;
    private ViewGroup blurredViewGroup;
    /**
     * Set before handing off to another screen, so that onPause does not record appStoppedTime.
     * onResume clears it again.
     */
    protected boolean keepViewsVisible;
    /**
     * When set, setupScreen leaves the current screen untouched, and onNewIntent runs
     * initialAnimations itself.
     */
    protected boolean keepScreen;
    /**
     * Login type that the reveal uses. It is "DEFAULT" when there is no auth key or after the
     * switch icon is tapped; otherwise it comes from the server reply.
     */
    private String authType;
    /**
     * Wall-clock start of the latest initialAnimations run. authenticateResponse uses it to hold
     * the loading state for at least one second.
     */
    private long initialTime;
    /**
     * One-minute idle countdown with one-second ticks. It is started when the fields are revealed.
     */
    protected Timeout timeout = new Timeout(TimeUnit.MINUTES.toMillis(TIMEOUT_MINUTES),
            TimeUnit.SECONDS.toMillis(1));
    /**
     * Time of the last pause that counts as backgrounding. It stays null until then, which makes
     * isAppReadyToReset return false.
     */
    private Long appStoppedTime = null;

    /**
     * Reveals the login form. It is posted by initialAnimations or authenticateResponse, and
     * posted again by the switch icon. On a connected redirect login it only fades the background
     * in and shows the redirect fields and quick info. Otherwise it fades in the fields for
     * authType over two seconds, offers the fingerprint dialog and fills in default credentials.
     */
    private final Runnable revealFieldsRunnable = new Runnable()
    {
        public void run()
        {
            // Starting the timer here makes the idle minute count from when the fields appear, not
            // from the start of loading.
            progressBar.setVisibility(View.GONE);
            timeout.startTimer();
            boolean showForgotPassword = showForgotPasswordButton();
            boolean showCreateAccount = showCreateAccountButton();
            progressBar.setVisibility(View.GONE);
            ImageView loginLogo = findViewById(R.id.activity_login_logo);
            TextView loginTitle = findViewById(R.id.activity_login_title);
            View quickInfo = findViewById(R.id.activity_login_info);
            VisibilityToggleEditText idBox = findViewById(
                    R.id.activity_login_id);
            VisibilityToggleEditText passwordBox = findViewById(
                    R.id.activity_login_password);
            VisibilityToggleEditText pinBox = findViewById(
                    R.id.activity_login_pin);
            ImageView switchIcon = findViewById(R.id.activity_login_switch);
            // The switch icon turns the PIN screen to the user name and password, revealed as for
            // the "DEFAULT" login type.
            switchIcon.setOnClickListener(v ->
            {
                v.setVisibility(View.GONE);
                authType = AUTH_TYPE_TRADITIONAL;
                // The runnable is posted rather than called, so it runs on the main thread after
                // this click handler returns.
                new Handler().post(revealFieldsRunnable);
            });
            Button forgotPassword = findViewById(R.id.forgot_password_button);
            TextView createAccountHeading = findViewById(R.id.activity_login_create_account_heading);
            Button createAccount = findViewById(R.id.activity_login_create_account_button);
            Button loginButton = findViewById(R.id.activity_login_button);
            View linkContainer = findViewById(R.id.activity_login_link_container);
            // Fades content's background from 0, a fully transparent ARGB value, to the login
            // background colour. ArgbEvaluator blends each colour channel separately.
            ObjectAnimator backgroundAnimation = ObjectAnimator.ofObject(content, BACKGROUND_COLOR,
                    new ArgbEvaluator(), 0, ContextCompat.getColor(CitizenLoginActivity.this, R.color.login_background));

            // Redirect login applies only when redirectAuthUrl is set and the device is connected.
            // When offline, the normal fields are revealed instead.
            if (!StringUtil.isNullOrEmpty(redirectAuthUrl) && ConnectionUtil.getInstance().isConnected())
            {
                backgroundAnimation.start();
                enableRedirectAuthenticationFields();
                idBox.setVisibility(View.GONE);
                passwordBox.setVisibility(View.GONE);
                // The quick info panel appears only if the quick info reply has already stored
                // content.
                if (!StringUtil.isNullOrEmpty(quickInfoData))
                {
                    findViewById(R.id.activity_login_info).setVisibility(View.VISIBLE);
                }
                return;
            }

            // An animation is built for every view, but only the ones added to the list below are
            // played.
            ObjectAnimator quickInfoReveal = createRevealAnimation(quickInfo);
            ObjectAnimator idReveal = createRevealAnimation(idBox);
            ObjectAnimator passwordReveal = createRevealAnimation(passwordBox);
            ObjectAnimator switchReveal = createRevealAnimation(switchIcon);
            ObjectAnimator loginButtonReveal = createRevealAnimation(loginButton);
            ObjectAnimator pinReveal = createRevealAnimation(pinBox);
            ObjectAnimator loginLogoReveal = createRevealAnimation(loginLogo);
            ObjectAnimator loginTitleReveal = createRevealAnimation(loginTitle);
            ObjectAnimator linkReveal = createRevealAnimation(linkContainer);

            AnimatorSet set = new AnimatorSet();
            List<Animator> list = new ArrayList<>();
            list.add(backgroundAnimation);
            list.add(quickInfoReveal);
            if (showLoginLogo())
            {
                list.add(loginLogoReveal);
            }
            list.add(loginTitleReveal);
            // Exactly one credential group animates: id and password for "DEFAULT", or the PIN
            // field for any other type. This matches isPinLogin.
            if (AUTH_TYPE_TRADITIONAL.equals(authType))
            {
                list.add(idReveal);
                list.add(passwordReveal);
            }
            else
            {
                list.add(pinReveal);
            }
            list.add(linkReveal);
            list.add(switchReveal);
            list.add(loginButtonReveal);
            // All reveals start together, and the duration set next overrides each child
            // animation's own duration.
            set.playTogether(list);
            set.setDuration(TimeUnit.SECONDS.toMillis(FIELD_ANIMATION_DURATION_SECONDS));
            set.addListener(new DMAnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    // Visibility and screen state change when the animation starts, so the fields
                    // become visible while they fade in.
                    loginTitle.setTextColor(Color.BLACK);
                    loginTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    // The switch icon cannot be clicked while the fields animate, so a tap cannot
                    // post another reveal mid-animation. onAnimationEnd enables it again.
                    switchIcon.setClickable(false);
                    if (showForgotPassword)
                    {
                        forgotPassword.setVisibility(View.VISIBLE);
                    }
                    if (showCreateAccount)
                    {
                        createAccountHeading.setVisibility(View.VISIBLE);
                        createAccount.setVisibility(View.VISIBLE);
                    }
                    if (AUTH_TYPE_TRADITIONAL.equals(authType))
                    {
                        // setScreenState gets 2 for the user name and password form and 3 for the
                        // PIN form. Only the PIN form also shows the switch icon.
                        setScreenState(2, false);
                    }
                    else
                    {
                        setScreenState(3, false);
                        switchIcon.setVisibility(View.VISIBLE);
                    }
                    if (quickInfoEnabled)
                    {
                        quickInfo.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    switchIcon.setClickable(true);
                }
            });
            set.start();
            progressBar.setVisibility(View.GONE);
            // The fingerprint dialog is offered only while the activity is in the foreground.
            if (!isInBackground())
            {
                displayFingerprintAuthenticationDialog();
            }
            // Default credentials from the bootstrap properties pre-fill the base class userName
            // and password fields, each only when it is non-empty.
            final BootstrapProperties properties = BootstrapProperties.getInstance();
            String username = properties.getDefaultUserName();
            String password = properties.getDefaultUserPassword();
            if (StringUtil.isNotNullOrEmpty(username))
            {
                userName.setText(username);
            }
            if (StringUtil.isNotNullOrEmpty(password))
            {
                CitizenLoginActivity.this.password.setText(password);
            }
        }
    };

    /**
     * Handles the quick info reply. It hides the quick info progress bar and keeps an error string
     * when there is no JSON. Otherwise it keeps the quickInfo value, which optString gives as an
     * empty string when the key is missing. The result is rendered as UTF-8 HTML in the WebView.
     */
    private final ServerResponse quickInfoResponse = result ->
    {
        findViewById(R.id.activity_login_quick_info_progress).setVisibility(View.GONE);
        JSONObject json = result.getJsonResponse();

        if (json == null)
        {
            quickInfoData = getString(R.string.quick_info_error);
        }
        else
        {
            quickInfoData = json.optString(QUICK_INFO);
        }
        final DMWebView quickInfoText = findViewById(R.id.activity_login_quick_info_text);
        if (quickInfoData != null)
        {
            quickInfoText.loadDataWithBaseURL(null, quickInfoData, "text/html", "UTF-8", null);
        }
    };

    /**
     * Handles the device authentication reply sent by initialAnimations. On success it stores the
     * login type and quick info setting and schedules the reveal. In every other case it shows an
     * error text, plus a retry or update button where one applies.
     */
    private final ServerResponse authenticateResponse = new ServerResponse()
    {
        @Override
        public void onServerResponse(HTTPResult result)
        {
            // The countdown is cancelled while the reply is handled; the reveal starts it again.
            if (timeout.isStarted())
            {
                timeout.cancelTimer();
            }
            JSONObject json = result.getJsonResponse();
            // isConnectionError is true whenever the reply carries JSON.
            boolean isConnectionError = json != null;
            boolean connectionErrorStringEmpty = StringUtil.isNullOrEmpty(result.getErrorMessage());
            boolean errorMessage = isConnectionError && json.has(ERROR_MESSAGE);
            boolean connectionError = connectionErrorStringEmpty && !errorMessage;
            // Traced cases: JSON with no message key, no result error and no error key is the only
            // success. Null JSON with no result error gives connectionError true. JSON with a
            // message key gives connectionError false. A non-empty result error gives
            // connectionError false. JSON with only an error key gives connectionError true and
            // hasError true.
            boolean hasError = json == null || !connectionError || json.has("error");
            boolean isAuthenticated = json != null && json.optBoolean(AUTHENTICATED, false);
            TextView errorText = findViewById(R.id.activity_login_error_text);
            Button retryButton = findViewById(R.id.activity_login_retry);

            if (!hasError)
            {
                errorText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                // A missing loginType falls back to "DEFAULT".
                authType = json.optString(LOGIN_TYPE, AUTH_TYPE_TRADITIONAL);
                boolean isQuickInfoEnabled = json.optBoolean(QUICK_INFO_ENABLED);
                // The server flag is stored, then read back, so quickInfoEnabled reflects what the
                // preferences hold.
                sharedPreferences.setQuickInfoConfig(isQuickInfoEnabled);
                quickInfoEnabled = sharedPreferences.isQuickInfoEnabled();
                View quickInfo = findViewById(R.id.activity_login_info);
                // Quick info is requested only for an authenticated device with quick info
                // enabled; otherwise the panel is hidden.
                if (isAuthenticated && quickInfoEnabled)
                {
                    requestQuickInfo();
                }
                else
                {
                    quickInfo.setVisibility(View.GONE);
                }
                // Loading lasts at least a second. If the reply took 1500 ms, the reveal is posted
                // at once. If it took 400 ms, the progress bar stays and the reveal runs a full
                // 1000 ms later, about 1400 ms after the start.
                long differenceMilli = new Date().getTime() - initialTime;
                if (differenceMilli >= TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS))
                {
                    new Handler().post(revealFieldsRunnable);
                }
                else
                {
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(revealFieldsRunnable,
                            TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS));
                }
            }
            else
            {
                String message = "";
                // The message depends on current connectivity: offline, or server unreachable.
                // Retry cancels the timer, hides the error and runs initialAnimations again from
                // the start.
                if (connectionError)
                {
                    message = ConnectionUtil.getInstance().isConnected()
                            ? getString(R.string.login_no_server_alert_message)
                            : getString(R.string.login_error_offline);
                    retryButton.setOnClickListener(v ->
                    {
                        if (timeout.isStarted())
                        {
                            timeout.cancelTimer();
                        }
                        errorText.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        initialAnimations();
                    });
                    retryButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    // A server-supplied message takes precedence over the result's error message.
                    if (errorMessage)
                    {
                        message = json.optString(ERROR_MESSAGE);
                    }
                    else
                    {
                        message = result.getErrorMessage();
                    }
                    // INVISIBLE hides the retry button but keeps its space in the layout.
                    retryButton.setVisibility(View.INVISIBLE);
                }
                if (json != null)
                {
                    String error = json.optString("error");
                    // For an unsupported app version the retry button becomes an update button. It
                    // starts an immediate in-app update when Play reports one that is available
                    // and allowed; otherwise it links to the store page. These asynchronous
                    // listeners replace any retry listener set above, so the button can appear
                    // after the error text.
                    if ("UNSUPPORTED_APP_VERSION".equals(error))
                    {
                        // appStoreUrl may be missing; addShowStorePageListener then falls back to
                        // the stored URL.
                        String url = json.optString("appStoreUrl");
                        AppUpdateManager updateManager = AppUpdateManagerFactory.create(
                                CitizenLoginActivity.this);
                        final Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();
                        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo ->
                        {
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.UPDATE_AVAILABLE
                                    && appUpdateInfo.isUpdateTypeAllowed(
                                    AppUpdateType.IMMEDIATE))
                            {
                                retryButton.setOnClickListener(v ->
                                {
                                    try
                                    {
                                        // Uses request code 202, the same one the static updateApp
                                        // uses.
                                        updateManager.startUpdateFlowForResult(
                                                appUpdateInfo,
                                                AppUpdateType.IMMEDIATE,
                                                CitizenLoginActivity.this,
                                                202);
                                    }
                                    catch (IntentSender.SendIntentException e)
                                    {
                                        LogUtil.error("LOGIN", e);
                                    }
                                });
                                retryButton.setText(R.string.activity_login_update);
                                retryButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                addShowStorePageListener(retryButton, url);
                            }
                        });
                        appUpdateInfoTask.addOnFailureListener(
                                e -> addShowStorePageListener(retryButton, url));
                    }
                }
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so getLanbedexSharedPreferences already returns it during
        // the base class setup.
        sharedPreferences = new CitizenSharedPreferences(getApplicationContext());
        super.onCreate(savedInstanceState);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(),
                        getWindow().getDecorView());
        // A light status bar appearance gives dark status bar icons.
        windowInsetsController.setAppearanceLightStatusBars(true);
        content = findViewById(R.id.activity_login_content);
        blurredViewGroup = findViewById(R.id.blurred_content);
        View quickInfo = findViewById(R.id.activity_login_info);
        View fieldsWrapper = findViewById(R.id.activity_login_fields_scroller);
        assignViews();
        Button retry = findViewById(R.id.activity_login_retry);
        int btnBottomPadding = getResources().getDimensionPixelSize(
                R.dimen.login_retry_bottom_margin);
        // Insets are handled once, on the retry button, and applied as margins to three views. The
        // scroller gets the top and bottom system bar insets, quick info gets the bottom inset,
        // and retry gets the bottom inset plus login_retry_bottom_margin. For example, a 48 px
        // inset and a 16 px dimension give a 64 px retry margin. CONSUMED stops further dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(retry, (v, windowInsets) ->
        {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams scrollerAttrs =
                    (ViewGroup.MarginLayoutParams) fieldsWrapper.getLayoutParams();
            ViewGroup.MarginLayoutParams quickInfoAttrs =
                    (ViewGroup.MarginLayoutParams) quickInfo.getLayoutParams();
            ViewGroup.MarginLayoutParams retryButtonParams =
                    (ViewGroup.MarginLayoutParams) retry.getLayoutParams();
            scrollerAttrs.topMargin = insets.top;
            scrollerAttrs.bottomMargin = insets.bottom;
            fieldsWrapper.setLayoutParams(scrollerAttrs);
            quickInfoAttrs.bottomMargin = insets.bottom;
            quickInfo.setLayoutParams(quickInfoAttrs);
            retryButtonParams.bottomMargin = insets.bottom + btnBottomPadding;
            retry.setLayoutParams(retryButtonParams);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
    protected Button getExternalLoginButton()
    {
        // makeAccessCodeLoginRequest disables this button while its request is sent.
        return loginButton;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This calls CountDownTimer.cancel directly, so the started flag keeps its value and
        // onUserInteraction still restarts the countdown.
        timeout.cancel();
        // Cleared on every resume, so a pause after coming back from another screen records
        // appStoppedTime again.
        keepViewsVisible = false;
        // While the timeout dialog shows, the blurs stay and the screen remains covered.
        if (!isTimeoutDialogShowing())
        {
            clearBlurs();
        }
        // openingUrl is a base class flag. When it is set, the screen is rebuilt on resume, and
        // setupScreen clears the flag.
        if (openingUrl)
        {
            setupScreen();
        }
    }

    /**
     * Called on resume and on a foreground reset to remove the two Blurry layers that
     * Timeout.onFinish applies.
     */
    private void clearBlurs()
    {
        Blurry.delete(content);
        Blurry.delete(blurredViewGroup);
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // Each interaction restarts the full minute, but only after the reveal has started the
        // countdown. For example, a touch 50 s in moves the expiry to 60 s after that touch.
        if (timeout.isStarted())
        {
            timeout.cancelTimer();
            timeout.startTimer();
        }
    }

    @Override
    public void onTimeOut()
    {
        // The screen goes back to state 1 before the base class timeout alert is shown.
        setScreenState(1, false);
        showTimeOutAlert();
    }

    @Override
    public void onReturnToForeground()
    {
        // The screen is rebuilt only when no timeout dialog is showing and the app was away more
        // than a second. Otherwise only the background flag is cleared.
        final boolean backgroundedNeedsReset = isAppReadyToReset();
        if (!isTimeoutDialogShowing() && backgroundedNeedsReset)
        {
            content.setBackgroundColor(Color.TRANSPARENT);
            // reset rather than show current fields since we want to recheck the login type etc
            setScreenState(1, false);
            clearBlurs();
            setupScreen();
        }
        else
        {
            setInBackground(false);
        }
    }

    /**
     * Checks whether the app was backgrounded long enough that elements should be reset or not
     *
     * @return True if the app has been in the background for enough time that the return to
     * foreground behavior should create a reset.
     */
    private boolean isAppReadyToReset()
    {
        // Holds the current time. Paused at 10000 ms and back at 11500 ms gives 1500 ms, above the
        // 1000 ms limit, so the result is true. Exactly 1000 ms gives false, because the
        // comparison is strict.
        final long applicationStoppedTime = new Date().getTime();
        long minimumSplashTimeElapsedMillis = TimeUnit.SECONDS.toMillis(1);
        return appStoppedTime != null
                && (applicationStoppedTime - appStoppedTime > minimumSplashTimeElapsedMillis);
    }

    @Override
    public void onLogOut()
    {
        showLoggedOutState();
    }

    @Override
    public void setupScreen()
    {
        // Makes content accessible again after Timeout.onFinish hid it. This happens even when
        // keepScreen stops the rest.
        content.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        openingUrl = false;
        if (keepScreen)
        {
            return;
        }
        content.setBackgroundColor(Color.TRANSPARENT);
        setScreenState(1, false);
        // progressBar is assigned only here, so the reveal and the login request methods rely on
        // setupScreen having run first.
        progressBar = findViewById(R.id.activity_login_progress);
        progressBar.setVisibility(View.VISIBLE);
        super.setupScreen();
        initialAnimations();
        // Posted through userName, so the fields are enabled on the UI thread after the current
        // setup work.
        userName.post(() -> enableDisableFields(true));
    }

    @Override
    protected void onPause()
    {
        // The pause time is skipped while the timeout dialog shows, or when keepViewsVisible marks
        // a hand-off to another screen.
        if (!isTimeoutDialogShowing() && !keepViewsVisible)
        {
            appStoppedTime = new Date().getTime();
        }
        super.onPause();
    }

    /**
     * Starts a load cycle and records its start time. With no stored auth key, it reveals the
     * password form after one second. Otherwise it sends an asynchronous device authentication
     * whose reply goes to authenticateResponse.
     */
    private void initialAnimations()
    {
        initialTime = new Date().getTime();
        String authKey = sharedPreferences.getAuthKey();
        if (StringUtil.isNullOrEmpty(authKey))
        {
            progressBar.setVisibility(View.VISIBLE);
            authType = AUTH_TYPE_TRADITIONAL;
            new Handler().postDelayed(revealFieldsRunnable, TimeUnit.SECONDS.toMillis(DEFAULT_SPLASH_DURATION_SECONDS));
        }
        else
        {
            CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(this, authenticateResponse,
                    progressBar, HTTPExecutionMode.ASYNCHRONOUS);

            requestUtil.authenticateDevice();
        }
    }

    private void addShowStorePageListener(Button retryButton, String url)
    {
        // Falls back from the server URL to the stored app store URL. With neither, the button is
        // hidden but keeps its space.
        if (StringUtil.isNullOrEmpty(url))
        {
            url = sharedPreferences.getAppStoreUrl();
        }
        if (StringUtil.isNullOrEmpty(url))
        {
            retryButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            String finalUrl = url;
            retryButton.setOnClickListener(v -> launchBrowser(Uri.parse(finalUrl)));
            retryButton.setText(R.string.activity_login_update);
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    private void requestQuickInfo()
    {
        // The quick info request uses its own progress bar, which quickInfoResponse hides.
        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(this, quickInfoResponse,
                (ProgressBar) findViewById(R.id.activity_login_quick_info_progress), HTTPExecutionMode.ASYNCHRONOUS);
        requestUtil.sendQuickInfoRequest();
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil()
    {
        return SelfServiceFileCacheUtil.getInstance();
    }

    @Override
    public LanbedexSharedPreferences getLanbedexSharedPreferences()
    {
        // Returns the instance created at the start of onCreate.
        return sharedPreferences;
    }

    /**
     * The PIN field takes the place of id and password for any login type other than "DEFAULT".
     */
    @Override
    protected boolean isPinLogin()
    {
        // authType is null before any load, which also counts as a PIN login here.
        return !AUTH_TYPE_TRADITIONAL.equals(authType);
    }

    @Override
    public boolean hasOfflineCredentials()
    {
        return SecurityUtil.getInstance().hasOfflineCredentials();
    }

    @Override
    protected void updateApp(String url)
    {
        // Delegates to the static updateApp with this activity.
        updateApp(url, this);
    }

    @Override
    protected boolean canShowAppStoreLink()
    {
        return true;
    }

    /**
     * Starts an immediate in-app update if one is available, otherwise opens the given store URL.
     *
     * @param url      The URL for the application
     * @param activity The current activity
     */
    public static void updateApp(String url, Activity activity)
    {
        AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity);
        final Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();
        // The check runs asynchronously. Both a failed check and an update that cannot run
        // immediately open the given URL through launchURL.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo ->
        {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE))
            {
                try
                {
                    updateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity,
                            202);
                }
                catch (IntentSender.SendIntentException e)
                {
                    // If the update flow cannot start, the error is only logged, and no store page
                    // opens.
                    LogUtil.error("LOGIN", e);
                }
            }
            else
            {
                launchURL(activity, url);
            }
        });
        appUpdateInfoTask.addOnFailureListener(e -> launchURL(activity, url));
    }

    @Override
    protected boolean bootstrapCheck(boolean checkWorkingDirectory)
    {
        // The bootstrap check passes here whatever the flag.
        return true;
    }

    @Override
    protected void onServerErrorBroadcast(Intent broadcastIntent)
    {
    }

    @Override
    public void makeLoginRequest(String username, String password, String versionName, String id)
    {
        // progressBar must already be set by setupScreen.
        progressBar.setVisibility(View.VISIBLE);
        createNewCitizenLoginRequestUtil(progressBar).login(username, password, versionName);
    }

    @Override
    public void makeLoginRequest(String username, String password)
    {
        progressBar.setVisibility(View.VISIBLE);
        createNewCitizenLoginRequestUtil(progressBar).login(username, password);
    }

    @Override
    public void makeAccessCodeLoginRequest(String url, String username, String password)
    {
        // Waits 2000 ms on the main looper, one second of splash plus one. It then shows progress,
        // disables the login button and sends the access code login.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
        {
            progressBar.setVisibility(View.VISIBLE);
            getExternalLoginButton().setEnabled(false);
            createNewCitizenLoginRequestUtil(progressBar).login(new AccessCode(url, username, password));
        }, showLoginLoadingDelay);
    }

    @Override
    public void onLoginSuccess(boolean shouldUpdatePassword)
    {
        // Navigation happens only in the foreground. keepViewsVisible stops the pause that follows
        // from being counted as backgrounding.
        if (!isInBackground())
        {
            keepViewsVisible = true;
            CitizenLoginRequestUtil
                    .showFirstScreen(this, -1, sharedPreferences, getNavigateToScreen());
            // make sure not to navigate to the same screen again
            setNavigateToScreen(null);
        }
    }

    public void showConnectAccountScreen()
    {
        keepViewsVisible = true;
        // The idle countdown is cancelled and the hand-off flagged before the connect-account flow
        // launches. finish() then removes this activity.
        timeout.cancelTimer();

        final CitizenApplication myApp = (CitizenApplication) getApplication();
        myApp.launchConnectAccount(this, false, true);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        assignViews();
        setupScreen();
        // When keepScreen is set, setupScreen returns early, so authentication is restarted here;
        // otherwise setupScreen has already started it.
        if (keepScreen)
        {
            initialAnimations();
        }
    }

    @Override
    public void onFingerprintAuthenticated(String fingerprint)
    {
        // progressBar may still be null if setupScreen has not run; it is passed to the helper as
        // it is.
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        createNewCitizenLoginRequestUtil(progressBar).loginWithFingerPrint(fingerprint);
    }

    /**
     * Return true if this device can show Create Account button.
     *
     * @return true, if the default behaviour allows it, or create account form was found in the assets
     */
    @Override
    protected boolean showCreateAccountButton()
    {
        return super.showCreateAccountButton()
                || createAccountFormExists();
    }

    /**
     * If Create Account form exists, launch Create Account activity.
     * Otherwise the default create account behaviour is used.
     */
    @Override
    protected void createAccount()
    {
        if (createAccountFormExists())
        {
            // Set before the activity starts, so the pause that follows does not record
            // appStoppedTime.
            keepViewsVisible = true;

            ActivityNavigator.INSTANCE
                    .startActivity(this, new Intent(this, CreateAccountActivity.class),
                            true);
        }
        else
        {
            super.createAccount();
        }
    }

    /**
     * Return true if this device can show Forgot Password button.
     *
     * @return true, if the default behaviour allows it, or forgot password form was found in the assets
     */
    @Override
    protected boolean showForgotPasswordButton()
    {
        return super.showForgotPasswordButton()
                || forgotPasswordFormExists();
    }

    /**
     * If Forgot Password form exists, launch Forgot Password activity.
     * Otherwise the default forgot password behaviour is used.
     */
    @Override
    protected void onForgotPasswordClick()
    {
        if (forgotPasswordFormExists())
        {
            // Set for the same reason as in createAccount, before the forgot password screen
            // starts.
            keepViewsVisible = true;

            ActivityNavigator.INSTANCE
                    .startActivity(this, new Intent(this, ForgotPasswordActivity.class),
                            true);
        }
        else
        {
            super.onForgotPasswordClick();
        }
    }

    private boolean createAccountFormExists()
    {
        // Looks the form up by asset file name. The same check decides both the button's
        // visibility and what a click does.
        return localFormLoader.exists("CreateAccountForm.xml");
    }

    private boolean forgotPasswordFormExists()
    {
        return localFormLoader.exists("ForgotPasswordForm.xml");
    }

    @Override
    public void onMultiFactorRequired(String notificationId)
    {
        keepViewsVisible = true;
        Intent intent = CitizenMultiFactorAuthenticationActivity.Companion.newIntent(this, notificationId, getNavigateToScreen());
        ActivityNavigator.INSTANCE.startActivity(this, intent, true);
    }

    /**
     * Called for every login request, so each request gets a new helper tied to the given progress
     * bar.
     */
    protected abstract CitizenLoginRequestUtil createNewCitizenLoginRequestUtil(ProgressBar progressBar);

    /**
     * Set through field injection; the form checks read it, so injection must have happened before
     * they run.
     */
    @Inject
    LocalFormLoader localFormLoader;

    /**
     * Adds a started flag, which CountDownTimer itself cannot report. startTimer and cancelTimer
     * keep the flag in step with the countdown.
     */
    protected class Timeout extends CountDownTimer
    {
        private boolean started = false;

        public Timeout(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        public void startTimer()
        {
            // start() always runs the full minute again from now.
            start();
            started = true;
        }

        public void cancelTimer()
        {
            cancel();
            started = false;
        }

        public boolean isStarted()
        {
            return this.started;
        }

        @Override
        public void onFinish()
        {
            dismissFingerprintAuthenticationDialog();
            // Inflated with blurredViewGroup for layout parameters but not attached to it. It is
            // handed to Blurry as the foreground view.
            View overlayContainer = getLayoutInflater().inflate(
                    R.layout.login_session_expired, blurredViewGroup, false);
            overlayContainer.setContentDescription(getString(R.string.login_reauth));
            // hide the blurred content from accessibility services
            content.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            // The first blur covers content alone. The second covers blurredViewGroup and carries
            // the overlay and its click listener.
            Blurry.with(CitizenLoginActivity.this)
                    .radius(BLUR_RADIUS)
                    .sampling(BLUR_SAMPLING)
                    .animate(BLUR_ANIMATION_DURATION)
                    .onto(content);
            Blurry.with(CitizenLoginActivity.this)
                    .radius(BLUR_RADIUS)
                    .sampling(BLUR_SAMPLING)
                    .animate(BLUR_ANIMATION_DURATION)
                    .foregroundView(overlayContainer)
                    .contentDescription(R.string.login_reauth)
                    .onClickListener(v ->
                    {
                        // Disable clicking during close animation
                        v.setClickable(false);
                        // Both blurs fade out over 500 ms while setupScreen restarts loading.
                        Blurry.animateDelete(content, BLUR_REVERSE_DURATION_MILLI);
                        Blurry.animateDelete(blurredViewGroup, BLUR_REVERSE_DURATION_MILLI);

                        // initial animations again
                        setupScreen();
                    })
                    .onto(blurredViewGroup);
            VisibilityToggleEditText idEditText = findViewById(R.id.activity_login_id);
            VisibilityToggleEditText passwordEditText = findViewById(R.id.activity_login_password);
            VisibilityToggleEditText pinEditText = findViewById(R.id.activity_login_pin);
            WebView quickInfoText = findViewById(R.id.activity_login_quick_info_text);
            // setSafeBrowsingEnabled exists only from API level 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                quickInfoText.getSettings().setSafeBrowsingEnabled(true);
            }
            // Clears the entered id, password and PIN, so the user must type them again after a
            // timeout.
            idEditText.setText("");
            passwordEditText.setText("");
            pinEditText.setText("");
            // This header map is sent with the about:blank load.
            Map<String, String> noFraming = new HashMap<String, String>();
            noFraming.put("X-Frame-Options", "DENY");
            // clear the quick info once safe browsing is initialised, where supported
            if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING))
            {
                WebViewCompat.startSafeBrowsing(CitizenLoginActivity.this, success ->
                        quickInfoText.loadUrl(ABOUT_BLANK, noFraming));
            }
            else
            {
                quickInfoText.loadUrl(ABOUT_BLANK, noFraming);
            }

            // Clearing the flag stops onUserInteraction from restarting the countdown before the
            // next reveal.
            if (timeout.isStarted())
            {
                timeout.cancelTimer();
            }
        }

        /**
         * Nothing is done per tick; only the finish matters.
         */
        @Override
        public void onTick(long millisUntilFinished)
        {
        }
    }
}
