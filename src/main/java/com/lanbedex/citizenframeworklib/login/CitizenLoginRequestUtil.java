/*
 * Runs the login flow against the server and turns a successful response into local app state.
 * Each login variant (password, PIN, access code, biometric) sends its request through a
 * CitizenServerRequestUtil that reports back to the single shared serverResponse callback. That
 * callback reads the response file on an I/O thread and streams the nested initialData object into
 * a temporary file. On success it resets stored data, saves session, user and security values,
 * then parses the initial data inside a database transaction. It finally routes the activity to
 * the MFA, connect-account or success callback, or reports a failure, posting UI work to the main
 * looper. Subclasses plug in menu parsing and extra configuration, custom text and initial-data
 * fields through the protected hooks.
 */
package com.lanbedex.citizenframeworklib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.data.db.CitizenUserDatabasehelper;
import com.lanbedex.citizenframeworklib.data.db.ContactType;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.data.models.ProfileV2ItemTypeData;
import com.lanbedex.citizenframeworklib.data.models.RefreshTriggerData;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.citizenframeworklib.systems.JSONBackEndSystem;
import com.lanbedex.citizenframeworklib.walkthrough.WalkthroughActivity;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.data.MemoryCacheUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.HeartBeatService;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageLoader;
import com.lanbedex.dm.framework.forms.FormTypeConfigParser;
import com.lanbedex.dm.framework.json.FormLoader;
import com.lanbedex.dm.framework.json.JSONBiometricLoginRequest;
import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.json.JSONDynamicScreensConfig;
import com.lanbedex.dm.framework.json.JSONLoginRequest;
import com.lanbedex.dm.framework.login.AccessCode;
import com.lanbedex.dm.framework.login.IntegrityToken;
import com.lanbedex.dm.framework.messaging.MessagingRegistration;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Provides access methods to the server side scripts used for login.
 *
 * @param <INITIAL_RESPONSE> The initial data response type
 */
public abstract class CitizenLoginRequestUtil<INITIAL_RESPONSE extends CitizenInitialDataResponse> {
    /**
     * Tag used for the error log written when the initial config data cannot be parsed.
     */
    static private final String TAG = "SelfServiceLoginRequestUtil";

    /**
     * Error code compared against the server's error field to tell the activity that a captcha
     * must be shown, in both the config-parse failure and the plain failure path.
     */
    public static final String CAPTCHA_REQUIRED = "CAPTCHA_REQUIRED";
    /**
     * Top-level response key whose boolean is stored as the PIN-available preference on success.
     */
    private static final String PIN_AVAILABLE = "pinAvailable";
    /**
     * Top-level response key whose boolean decides between the success branch and the failure
     * branch of the response handler.
     */
    private static final String SUCCESS_PARAM = "success";

    /*
     * Constants for the authenticate response JSON.
     */
    private static final String INITIAL_DATA = "initialData";
    /**
     * Response key whose boolean marks that push notification registration must be sent to the
     * server after the initial data is saved.
     */
    private static final String REGISTRATION_REQUIRED = "registrationRequired";
    /**
     * Response key holding the device key that is set on SecurityUtil and used to open the
     * databases.
     */
    private static final String DEVICE_KEY_PARAM = "deviceKey";
    /**
     * Response key for the session ID, stored both as the session ID and as the upload session ID.
     */
    private static final String SID_PARAM = "sID";
    /**
     * Response key for the device auth key saved into the preferences on success.
     */
    private static final String DEVICE_AUTH_KEY = "deviceAuthKey";
    private static final String USER_PARAM = "user";
    private static final String ACCOUNT_AUTHENTICATED = "accountConnected";
    private static final String FORMS_EXTERNAL_DATA = "formsExternalData";
    private static final String APP_EXPIRY = "appExpiry";
    private static final String USER_LINK_ID = "userLinkID";
    /**
     * Device key kept when the response carries no deviceKey field; it is then what SecurityUtil
     * and the database helpers receive.
     */
    private static final String DEVICE_KEY_DEFAULT = "!£$%^&";

    /**
     * Filled by injection, not by the constructor, so it stays null until the injector runs; the
     * response handler and the parse helpers read it.
     */
    @Inject
    protected CitizenDataAccess citizenDataAccess;

    /**
     * Injected preferences used by the response handler; the password and biometric login methods
     * create their own local instance instead.
     */
    @Inject
    CitizenSharedPreferences sharedPreferences;

    /**
     * Receives the set of supported card types taken from the config object in the initial data.
     */
    @Inject
    SupportedCardsPreference supportedCardsPreference;

    /**
     * Creates the temporary file that holds the copied initial data and is handed to the form and
     * back-end script parsers.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    /**
     * Receives user properties from the user object's report properties when both name and value
     * are non-empty.
     */
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Target of every login outcome callback, and also the Context and main looper source for
     * posted UI work.
     */
    private final CitizenLoginActivity loginActivity;
    /**
     * May be null; every show or hide is guarded by a null check.
     */
    protected final ProgressBar progress;

    /**
     * Set only by the password login; the success handler uses it as the fallback user name and,
     * together with the password, to store the user-encrypted device key.
     */
    private String username;
    private String password;

    /**
     * Time of the last log mark in milliseconds; each makeLoginLog call measures the gap since it
     * and moves it forward.
     */
    private long loginTimeStamp;
    /**
     * Message and duration of the slowest step seen since initLogging, printed when the login
     * succeeds.
     */
    private Pair<String, Long> longestOperation;

    /**
     * Creates an instance capable of loading the online portal configuration
     *
     * @param loginActivity The activity calling this service
     * @param progress      The progress indication
     */
    public CitizenLoginRequestUtil(CitizenLoginActivity loginActivity, ProgressBar progress) {
        // Only the activity and progress bar are taken here; injected fields must be set
        // separately before a response arrives.
        this.loginActivity = loginActivity;
        this.progress = progress;
    }

    /**
     * Updates the app rating information and shows either the walkthrough or the landing screen.
     *
     * @param activity          The current activity, finished afterwards
     * @param flags             Flags for the landing screen
     * @param sharedPreferences The preferences
     * @param screenName        The screen to navigate to from the landing screen
     */
    public static void showFirstScreen(Activity activity, int flags, CitizenSharedPreferences sharedPreferences, String screenName) {
        // The heartbeat starts and the rating counters update before navigation, so both happen
        // whichever screen is chosen.
        HeartBeatService.getInstance().startHeartBeat();
        updateAppRatingsInformation(sharedPreferences);
        // The walkthrough is shown only when it is enabled and this is the initial launch;
        // otherwise the landing screen opens.
        if (sharedPreferences.isWalkthroughEnabled() && sharedPreferences.isInitialAppLaunch(activity)) {
            showWalkthrough(activity);
        } else {
            showLandingScreen(activity, flags, screenName);
        }

        // The calling activity is finished in both cases, so back navigation does not return to
        // it.
        activity.finish();
    }

    private static void showLandingScreen(Activity activity, int flags, String screenName) {
        // Screen reader output is halted before the landing screen starts.
        DeviceUtil.haltScreenReader(activity);
        Intent intent = new Intent(activity, LandingActivity.class);
        // The target screen is passed through as an extra and may be null.
        intent.putExtra("navigateToScreen", screenName);
        activity.startActivity(intent);
        // The slide transition is set after startActivity so it applies to this navigation.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private static void showWalkthrough(Activity activity) {
        WalkthroughActivity.launchActivity(activity, true);
    }

    private static void updateAppRatingsInformation(CitizenSharedPreferences sharedPreferences) {
        // A null previous date means no login has been recorded yet, so it counts as a new login
        // day.
        Date previousLogin = sharedPreferences.getPreviousLoginDate();

        if (previousLogin == null) {
            sharedPreferences.incrementLoginDaysCount();
        } else {
            // Example: a previous login two days ago gives days 2 and bumps the day count; an
            // earlier login today gives 0 and only the total login count below grows.
            long days = DateUtil.calculateAbsoluteNoOfDaysRaw(previousLogin, true);
            if (days >= 1) {
                sharedPreferences.incrementLoginDaysCount();
            }
        }
        // The total count grows on every call, and the previous-login date is reset to now so the
        // next call measures from this login.
        sharedPreferences.incrementLoginCount();
        sharedPreferences.setPreviousLoginDate(new Date());
    }

    /**
     * Calls the backend with the given user name and password to perform the log in.
     *
     * @param username
     * @param password
     * @param captcha
     */
    public void login(String username, String password, String captcha) {
        // Kept in fields because the response arrives later on another thread and the success
        // handler needs them; they are reset to empty strings once a login completes.
        this.username = username;
        this.password = password;

        // A new request helper per call, all wired to the same serverResponse callback, so every
        // login variant is handled by one parser.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(loginActivity, serverResponse, null,
                HTTPExecutionMode.ASYNCHRONOUS);
        // This local instance shadows the injected field; only the stored config date-time is read
        // from it and sent with the request.
        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(loginActivity);

        initLogging();
        makeLoginLog("Calling server for password authentication.");

        // With Play Integrity on, the request is sent only when loadToken calls back with a token;
        // the lambda returns null as the callback's result.
        if (BootstrapProperties.getInstance().isPlayIntegrityEnabled()) {
            PlayIntegrityManager.INSTANCE.loadToken((token -> {
                citizenServerRequestUtil.login(username, password, captcha, sharedPreferences.getConfigDateTime(), null,
                        new IntegrityToken(token));
                return null;
            }));
        } else {
            citizenServerRequestUtil.login(username, password, captcha, sharedPreferences.getConfigDateTime(), null, null);
        }

        // The progress bar is shown as soon as the request is dispatched and hidden by the
        // response handler.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the slowest-step record and starts the timer, so the first makeLoginLog measures from
     * the call that started this login.
     */
    private void initLogging() {
        longestOperation = null;
        loginTimeStamp = new Date().getTime();
    }

    /**
     * Logs the message and the time since the previous mark. Example: last mark at 1000 ms and now
     * 1350 ms gives duration 350; if the slowest step so far took 200 ms, this message replaces
     * it.
     */
    private void makeLoginLog(String message) {
        LogUtil.debug("LOGIN", message);

        long time = loginTimeStamp;
        loginTimeStamp = new Date().getTime();
        long duration = loginTimeStamp - time;
        LogUtil.debug("LOGIN", "Duration: " + duration);

        if (longestOperation == null || longestOperation.second < duration) {
            longestOperation = Pair.create(message, duration);
        }
    }

    /**
     * Calls the backend to perform the PIN log in.
     *
     * @param username
     * @param pin
     */
    public void login(String username, String pin) {
        // PIN login leaves the username and password fields as they are and sends only the PIN.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(loginActivity, serverResponse,
                null, HTTPExecutionMode.ASYNCHRONOUS);
        initLogging();
        makeLoginLog("Calling server for PIN authentication.");
        // The stored config date-time is not sent here, unlike the password and biometric
        // variants.
        citizenServerRequestUtil.login(pin, null);

        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the given access code to perform a login.
     *
     * @param accessCode - the access code used for login
     */
    public void login(AccessCode accessCode) {
        // The access code, nonce and code verifier are copied into the request object that the
        // helper sends.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(loginActivity, serverResponse,
                null, HTTPExecutionMode.ASYNCHRONOUS);

        JSONLoginRequest request = new JSONLoginRequest();
        request.setAccessCode(accessCode.getCode());
        request.setNonce(accessCode.getNonce());
        request.setCodeVerifier(accessCode.getCodeVerifier());

        // No log mark is made before sending; the first mark is the one made when the response
        // arrives.
        initLogging();
        citizenServerRequestUtil.login(request);

        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Override this to perform additional requests after the login.
     */
    protected void makePostLoginRequests() {
    }

    /**
     * Shared by every login variant; it is the only place the server's login response is
     * interpreted.
     */
    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult httpResult) {
            // This mark measures how long the server round trip took since the request was sent.
            makeLoginLog("Server Response received.");
            final JSONObject jsonObject = httpResult.getJsonResponse();
            // A missing JSON body is reported as the server being down with the HTTP error
            // message, and no further parsing happens.
            if (jsonObject == null) {
                // HTTP access failed
                loginActivity.onServerDown(httpResult.getErrorMessage());
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                return;
            }
            // All parsing, database work and preference writes below run on the I/O executor;
            // activity UI calls are posted to the main looper through Handlers.
            DMExecutors.ioThread(() -> {
                Gson gson = new Gson();
                // A randomly named internal file is created up front; it only receives content if
                // the response contains an initialData object.
                File temporaryFile = fileCacheUtil.saveInternalFile(null, UUID.randomUUID().toString(), null, false);
                // Collects connection values inside the transaction so they can be read after it
                // ends to pick the next screen.
                AccountConnectionData accountConnectionData = new AccountConnectionData();
                JsonReader jsonReader;
                boolean isSuccess = false;
                boolean isAccountAuthenticated = false;
                boolean isPINAvailable = false;
                boolean isMfaRequired = false;
                boolean isPushRegistrationNeeded = false;
                int numberOfTokensCopied = 0;
                int unreadMessagesCount = 0;
                int unreadENoticesCount = 0;
                int unreadDiscussionsCount = 0;
                int unreadChatsCount = 0;
                boolean isInitialDataAvailable = false;

                // Defaults apply when a field is absent: the device key falls back to the
                // placeholder constant and the other strings stay null.
                String deviceKey = DEVICE_KEY_DEFAULT, appStoreUrl = null, errorCode = null, restoreCredentials = null, appExpiry = null;
                String restoreSalt = null, sessionID = null, deviceAuthKey = null, userLinkId = null, errorTitle = null, message = null;
                String mfaScreenText = null;
                Map<String, String> formsExternalData = null;
                // The response body itself is read from the file named by filePath; if the path is
                // empty nothing is parsed, isSuccess stays false and the failure branch runs with
                // null details.
                String filePath = jsonObject.optString("filePath");
                UserConfig userConfig = null;
                if (!StringUtil.isNullOrEmpty(filePath)) {
                    // If the file cannot be opened the handler returns at once, without any
                    // callback and without hiding the progress bar.
                    if ((jsonReader = loadReader(filePath)) != null) {
                        try {
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                // Each case consumes exactly one value so the next nextName call
                                // lines up with the following key; continue moves to the next key.
                                switch (jsonReader.nextName()) {
                                    case DEVICE_AUTH_KEY:
                                        deviceAuthKey = jsonReader.nextString();
                                        continue;
                                    case ACCOUNT_AUTHENTICATED:
                                        isAccountAuthenticated = jsonReader.nextBoolean();
                                        continue;
                                    case SID_PARAM:
                                        sessionID = jsonReader.nextString();
                                        continue;
                                    case SUCCESS_PARAM:
                                        isSuccess = jsonReader.nextBoolean();
                                        continue;
                                    case PIN_AVAILABLE:
                                        isPINAvailable = jsonReader.nextBoolean();
                                        continue;
                                    case "restoreCredentials":
                                        restoreCredentials = jsonReader.nextString();
                                        continue;
                                    case "restoreSalt":
                                        restoreSalt = jsonReader.nextString();
                                        continue;
                                    case USER_LINK_ID:
                                        userLinkId = jsonReader.nextString();
                                        continue;
                                    // The initialData object is streamed token by token into the
                                    // temporary file rather than held in memory, so the later
                                    // parse can read it again from disk.
                                    case INITIAL_DATA:
                                        FileWriter tempFileOutputStream = new FileWriter(temporaryFile);
                                        JsonWriter jsonWriter = new JsonWriter(tempFileOutputStream);
                                        jsonWriter.beginObject(); // temporary file that starts and ends as JSON object
                                        jsonReader.beginObject(); // before saving any tokens.
                                        JsonToken token;
                                        // Only top-level names and values of initialData are
                                        // walked here; nested objects and arrays are copied by
                                        // saveData.
                                        while (jsonReader.hasNext()) {
                                            switch (token = jsonReader.peek()) {
                                                case NAME:
                                                    jsonWriter.name(jsonReader.nextName());
                                                    break;
                                                case BEGIN_OBJECT:
                                                    jsonWriter.beginObject();
                                                    jsonReader.beginObject();
                                                    saveData(jsonReader, jsonWriter);
                                                    jsonWriter.endObject();
                                                    jsonReader.endObject();
                                                    break;
                                                case BEGIN_ARRAY:
                                                    jsonWriter.beginArray();
                                                    jsonReader.beginArray();
                                                    saveData(jsonReader, jsonWriter);
                                                    jsonWriter.endArray();
                                                    jsonReader.endArray();
                                                    break;
                                                case STRING:
                                                    jsonWriter.value(jsonReader.nextString());
                                                    break;
                                                case NUMBER:
                                                    // Numbers are read as doubles and written back as
                                                    // doubles, so an integer 3 in the response appears
                                                    // as 3.0 in the copied file.
                                                    jsonWriter.value(jsonReader.nextDouble());
                                                    break;
                                                case END_ARRAY:
                                                    jsonWriter.endArray();
                                                    jsonReader.endArray();
                                                    break;
                                                case END_OBJECT:
                                                    jsonWriter.endObject();
                                                    jsonReader.endObject();
                                                    break;
                                                case BOOLEAN:
                                                    jsonWriter.value(jsonReader.nextBoolean());
                                                    break;
                                                case NULL:
                                                    jsonWriter.nullValue();
                                                    jsonReader.nextNull();
                                                    break;
                                                default:
                                                    jsonReader.skipValue();
                                                    break;
                                            }
                                            // Counts top-level tokens only. Example: initialData
                                            // {"config":{…},"menus":[…]} gives 4 (two names, one
                                            // object, one array), while an empty {} gives 0.
                                            numberOfTokensCopied++;
                                        }
                                        jsonWriter.endObject();
                                        jsonReader.endObject();
                                        jsonWriter.close();
                                        // Set even for an empty object; the token count then
                                        // decides whether this copy or the stored config is
                                        // parsed.
                                        isInitialDataAvailable = true;
                                        continue;
                                    case "user":
                                        // Gson reads the user object straight from the stream into
                                        // UserConfig.
                                        userConfig = gson.fromJson(jsonReader, UserConfig.class);
                                        continue;
                                    case REGISTRATION_REQUIRED:
                                        isPushRegistrationNeeded = jsonReader.nextBoolean();
                                        continue;
                                    case DEVICE_KEY_PARAM:
                                        deviceKey = jsonReader.nextString();
                                        continue;
                                    case FORMS_EXTERNAL_DATA:
                                        // Parsed as a raw Map and stored as the forms external
                                        // data only when present.
                                        formsExternalData = gson.fromJson(jsonReader, Map.class);
                                        continue;
                                    case "appExpiry":
                                        appExpiry = jsonReader.nextString();
                                        continue;
                                    case "unreadMessagesCount":
                                        unreadMessagesCount = jsonReader.nextInt();
                                        continue;
                                    case "unreadENoticesCount":
                                        unreadENoticesCount = jsonReader.nextInt();
                                        continue;
                                    case "unreadChatsCount":
                                        unreadChatsCount = jsonReader.nextInt();
                                        continue;
                                    case "unreadDiscussionsCount":
                                        unreadDiscussionsCount = jsonReader.nextInt();
                                        continue;
                                    case "error":
                                        errorCode = jsonReader.nextString();
                                        continue;
                                    case "message":
                                        message = jsonReader.nextString();
                                        continue;
                                    case "errorTitle":
                                        errorTitle = jsonReader.nextString();
                                        continue;
                                    // Both keys fill the same variable, so whichever appears later
                                    // in the response wins.
                                    case "appStoreUrl":
                                    case "url":
                                        appStoreUrl = jsonReader.nextString();
                                        continue;
                                    case "mfaRequired":
                                        isMfaRequired = jsonReader.nextBoolean();
                                        continue;
                                    case "mfaScreenText":
                                        mfaScreenText = jsonReader.nextString();
                                        continue;
                                    default:
                                        // Unknown fields are ignored
                                        jsonReader.skipValue();
                                        // The continue re-enters the while loop; the endObject
                                        // after it runs once no keys remain.
                                        continue;
                                }
                            }
                            jsonReader.endObject();
                        } catch (IOException e) {
                            isSuccess = false;
                        } finally {
                            try {
                                // Close errors are ignored because every needed value has already
                                // been read.
                                jsonReader.close();
                            } catch (IOException e) {
                            }
                        }
                    } else {
                        return;
                    }
                }
                makeLoginLog("Login Success: " + isSuccess);
                // Success path: keys and databases are prepared first, then old data is cleared,
                // then the new session values are stored.
                if (isSuccess) {
                    makeLoginLog("Start database preparations.");
                    SecurityUtil securityUtil = SecurityUtil.getInstance();
                    // The device key is set on the shared SecurityUtil before the database helper
                    // is opened with the same key.
                    securityUtil.setDeviceKey(deviceKey);
                    SelfServiceDatabaseHelper.init(loginActivity.getApplicationContext(), deviceKey);
                    makeLoginLog("End database preparations.");
                    makeLoginLog("Start clearing existing data.");
                    // Clearing happens before the new session values are written, otherwise
                    // clearAll would wipe the session ID and flags stored just below.
                    sharedPreferences.clearAll(true);
                    MemoryCacheUtil.getInstance().clearMemoryCache();
                    citizenDataAccess.clearData();
                    CodeLookupCollection.getInstance().clearData();
                    DynamicScreenImageLoader.Companion.getInstance().clear();
                    makeLoginLog("End clearing existing data.");
                    sharedPreferences.setSessionID(sessionID);
                    sharedPreferences.setUploadSessionID(sessionID);
                    sharedPreferences.setOnline(true);
                    sharedPreferences.setPinAvailable(isPINAvailable);
                    sharedPreferences.setAuthKey(deviceAuthKey);
                    sharedPreferences.setAccountAuthenticated(isAccountAuthenticated);
                    makeLoginLog("Start security operations.");
                    // Only the password login fills both fields, so only it stores the device key
                    // encrypted with the user name plus password.
                    if (!StringUtil.isNullOrEmpty(username) && !StringUtil.isNullOrEmpty(password)) {
                        securityUtil.storeUserEncryptedDeviceKey(username + password);
                    }

                    // On API 23 and above, with the fingerprint setting on, the device key is
                    // stored for biometric login on the security thread.
                    if (sharedPreferences.isFingerprintSettingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Copied because deviceKey is reassigned while parsing and a lambda can
                        // only capture effectively final locals.
                        String finalDeviceKey = deviceKey;
                        SecurityUtil.securityThread(() -> {
                            securityUtil.storeDeviceKeyForFingerprintAuth(finalDeviceKey);
                        });
                    }
// no else as no action is needed if not support/enabled
                    if (!StringUtil.isNullOrEmpty(restoreCredentials)) {
                        String finalRestoreCredentials = restoreCredentials;
                        String finalRestoreSalt = restoreSalt;
                        SecurityUtil.securityThread(() -> {
                            securityUtil.setRestoreCredentials(finalRestoreCredentials, finalRestoreSalt);
                        });
                    }
                    makeLoginLog("End security operations.");

                    // One editor collects the user and counter values below and is applied once
                    // near the end, so those values become visible only after that apply.
                    SharedPreferences.Editor editor = sharedPreferences.getSharedPreferences().edit();

                    if (userConfig != null) {
                        makeLoginLog("Begin user object parsing.");
                        // An empty user name from the server falls back to the name typed into the
                        // password login.
                        String userName = userConfig.getUsername();
                        if (StringUtil.isNullOrEmpty(userName)) {
                            userName = CitizenLoginRequestUtil.this.username;
                        }
                        sharedPreferences.setCurrentAuthName(userName, editor);
                        makeLoginLog("Start user specific database preparations.");
                        // The per-user database is opened with the resolved user name and the
                        // device key set above.
                        CitizenUserDatabasehelper.init(CitizenLoginRequestUtil.this.loginActivity, userName, deviceKey);
                        makeLoginLog("End user specific database preparations.");
                        String firstName = userConfig.getFirstname();
                        String lastName = userConfig.getLastname();
                        // Example: first name "Ana" and last name "" give "Ana " which trims to
                        // "Ana".
                        String userFullName = (firstName + " " + lastName).trim();
                        sharedPreferences.setUserFullName(userFullName, editor);
                        sharedPreferences.setUserFirstName(firstName, editor);
                        sharedPreferences.setUserLastName(lastName, editor);
                        sharedPreferences.setUserLinkID(userLinkId, editor);

                        List<String> userTags = userConfig.getTags();
                        if (userTags != null && !userTags.isEmpty()) {
                            // Tags are stored only when the list is non-empty, with every double
                            // quote removed from the tags string.
                            String tagsStr = userConfig.getTagsString().replaceAll("\"", "");
                            sharedPreferences.setUserTags(tagsStr, editor);
                        }

                        List<ReportProperty> reportProperties = userConfig.getReportProperties();
                        if (reportProperties != null && !reportProperties.isEmpty()) {
                            for (ReportProperty property : reportProperties) {
                                String propertyName = property.getName();
                                String propertyValue = property.getValue();
                                // Properties with an empty name or value are not sent to
                                // analytics.
                                if (!propertyName.isEmpty() && !propertyValue.isEmpty()) {
                                    analyticsTracker.setUserProperty(propertyName, propertyValue);
                                }
                            }
                        }

                        makeLoginLog("End user object parsing.");
                    } else {
                        // Without a user object the typed user name is the auth name and the full
                        // name is blank.
                        sharedPreferences.setCurrentAuthName(username, editor);
                        sharedPreferences.setUserFullName("", editor);
                    }

                    makeLoginLog("Begin saving notification registration token.");
                    // The flag is written only when it is true.
                    if (isPushRegistrationNeeded) {
                        sharedPreferences.setPushRegistrationRequired(isPushRegistrationNeeded, editor);
                    }
                    makeLoginLog("End saving notification registration token.");
                    sharedPreferences.setAppExpiry(appExpiry, editor);

                    // Counts default to 0 when the response omits them, so earlier counts are
                    // overwritten.
                    sharedPreferences.setUnreadMessagesCount(unreadMessagesCount, editor);
                    sharedPreferences.setUnreadNoticesCount(unreadENoticesCount, editor);
                    sharedPreferences.setUnreadChatsCount(unreadChatsCount, editor);
                    sharedPreferences.setUnreadDiscussionsCount(unreadDiscussionsCount, editor);

                    if (formsExternalData != null) {
                        makeLoginLog("Begin saving form external data.");
                        sharedPreferences.setFormsExternalData(formsExternalData, editor);
                        makeLoginLog("End saving form external data.");
                    }

                    if (isInitialDataAvailable) {
                        makeLoginLog("Begin parsing initial data.");
                        // Final copies of the mutable locals, since the anonymous Work class can
                        // only capture effectively final values.
                        int tokenCount = numberOfTokensCopied;
                        File cacheFile = temporaryFile;
                        SharedPreferences.Editor preferencesEditor = editor;
                        boolean finalAccountConnected = isAccountAuthenticated;
                        boolean finalPushRegistrationRequired = isPushRegistrationNeeded;
                        String authErrorCode = errorCode;
                        String authErrorMessage = message;
                        // A one-element array lets the anonymous Work class report a parse failure
                        // back to this method.
                        boolean[] initialDataFailed = {false};

                        // run it in single transaction
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws Exception {
                                JsonReader jsonReader = null;
                                try {
                                    makeLoginLog("Start loading cached config file.");
                                    // The new initial data is only used when it contains anything
                                    File configFile = sharedPreferences.loadConfig(tokenCount > 0 ? cacheFile : null);
                                    // If that file cannot be opened, nothing is parsed, the
                                    // account values keep their defaults and login continues.
                                    if ((jsonReader = loadReader(configFile.getPath())) != null) {
                                        jsonReader.beginObject();
                                        makeLoginLog("End loading cached config file.");
                                        // Defaults to true when the initial data has no config
                                        // object, which affects the connect-account decision
                                        // later.
                                        boolean connectedAccountsOnly = true;
                                        ConnectAccountData connectAccount = null;

                                        // Gathers code lookup names returned while saving user
                                        // code lookups and dynamic screen config; each save call
                                        // receives the list built so far.
                                        List<String> dynamicScreenCodeLookups = new ArrayList<>();
                                        while (jsonReader.hasNext()) {
                                            String fieldName = jsonReader.nextName();
                                            switch (fieldName) {
                                                case "config":
                                                    makeLoginLog("Start parsing initial config object.");
                                                    // Config is stored, then its supported cards, then
                                                    // passed to the subclass hook, all while this parse
                                                    // is running.
                                                    JSONConfigData config = gson.fromJson(jsonReader, JSONConfigData.class);
                                                    connectedAccountsOnly = config.isConnectedAccountsOnly();
                                                    makeLoginLog("End parsing initial config object.");
                                                    makeLoginLog("Start saving config.");
                                                    sharedPreferences.setConfig(config);
                                                    String[] creditCards = config.getSupportedCreditCards();

                                                    // A set drops duplicate card types; a null card
                                                    // array stores an empty set.
                                                    Set<String> supportedCardsTypes = new HashSet<>();
                                                    if (creditCards != null) {
                                                        supportedCardsTypes.addAll(Arrays.asList(creditCards));
                                                    }
                                                    supportedCardsPreference.set(supportedCardsTypes);
                                                    saveAdditionalConfiguration(config);
                                                    makeLoginLog("End saving config.");
                                                    continue;
                                                case "connectAccount":
                                                    connectAccount = gson.fromJson(jsonReader, ConnectAccountData.class);
                                                    continue;
                                                case "configDateTime":
                                                    // Stored config date-time is what the next password
                                                    // or biometric login sends to the server.
                                                    sharedPreferences.setConfigDateTime(jsonReader.nextString());
                                                    continue;
                                                case "screenRefreshConfigurations":
                                                    makeLoginLog("Start saving screen refresh configurations.");
                                                    parseScreenRefreshConfig(jsonReader);
                                                    makeLoginLog("End saving screen refresh configurations.");
                                                    continue;
                                                case "menus":
                                                    // The subclass must consume the whole menus value,
                                                    // or the next nextName call in this loop will not
                                                    // find a key.
                                                    parseMenuConfig(jsonReader);
                                                    continue;
                                                case "backendSystems":
                                                    JSONBackEndSystem[] jsonBackEndSystems = gson.fromJson(jsonReader, JSONBackEndSystem[].class);
                                                    // Each back-end system's connection script is saved
                                                    // as a form type before its configuration row is
                                                    // inserted.
                                                    saveBackEndSystemsConfiguration(jsonBackEndSystems);
                                                    continue;
                                                case "caseFormTypeCategories":
                                                    makeLoginLog("Start saving forms data.");
                                                    FormTypeConfigParser parser = new FormTypeConfigParser();
                                                    // The categories array is walked here and each
                                                    // element is handed to the parser, which must
                                                    // consume exactly one category.
                                                    jsonReader.beginArray();
                                                    while (jsonReader.hasNext()) {
                                                        parser.parseFormCategory(jsonReader, fileCacheUtil);
                                                    }
                                                    jsonReader.endArray();
                                                    makeLoginLog("End saving forms data.");
                                                    continue;
                                                // Profile items
                                                case "profileItems":
                                                    makeLoginLog("Start saving profile items");
                                                    parseProfileItems(jsonReader);
                                                    makeLoginLog("End saving profile items");
                                                    continue;
                                                case "contactTypes":
                                                    makeLoginLog("Start saving contact types.");
                                                    parseContactTypes(jsonReader);
                                                    makeLoginLog("End saving contact types.");
                                                    continue;
                                                case "noteTypes":
                                                    makeLoginLog("Start saving note types.");
                                                    Type noteType = new TypeToken<Map<String, NoteType>>() {
                                                    }.getType();
                                                    Map<String, NoteType> noteTypes = gson.fromJson(jsonReader, noteType);
                                                    // Note types arrive as a map keyed by code and are
                                                    // added to the stored note types.
                                                    sharedPreferences.addNoteTypes(noteTypes);
                                                    continue;
                                                case "userCodeLookups":
                                                    Type type = new TypeToken<Map<String, List<JSONCodeLookupValue>>>() {
                                                    }.getType();
                                                    Map<String, List<JSONCodeLookupValue>> codeLookups = gson.fromJson(jsonReader, type);
                                                    // The names returned by saveCodeLookups are appended
                                                    // to the running list for later saves.
                                                    dynamicScreenCodeLookups.addAll(sharedPreferences.saveCodeLookups(codeLookups, dynamicScreenCodeLookups, true));
                                                    continue;
                                                case "customText":
                                                    makeLoginLog("Start saving custom text.");
                                                    type = new TypeToken<Map<String, String>>() {
                                                    }.getType();
                                                    Map<String, String> customTexts = gson.fromJson(jsonReader, type);
                                                    // Stores the full map and the known text entries
                                                    // through the shared editor, then calls the subclass
                                                    // hook.
                                                    saveCustomText(customTexts, sharedPreferences, preferencesEditor);
                                                    makeLoginLog("End saving custom text.");
                                                    continue;
                                                case "dynamicScreenConfig":
                                                    makeLoginLog("Start saving dynamic screen data.");
                                                    JSONDynamicScreensConfig dynamicScreensConfig = gson.fromJson(jsonReader, JSONDynamicScreensConfig.class);
                                                    // Dynamic screen config adds its returned code
                                                    // lookup names to the same running list.
                                                    dynamicScreenCodeLookups.addAll(sharedPreferences.saveDynamicScreenConfig(dynamicScreensConfig, dynamicScreenCodeLookups, true));
                                                    makeLoginLog("End saving dynamic screen data.");
                                                    continue;
                                                default:
                                                    // Unknown keys go to the subclass hook first; when
                                                    // it returns false the value is skipped so the loop
                                                    // stays aligned.
                                                    if (!parseAdditionalInitialData(fieldName, jsonReader)) {
                                                        jsonReader.skipValue();
                                                    }
                                            }
                                        }
                                        // The last-login date is set only when the config file was
                                        // opened and fully read.
                                        sharedPreferences.setLastLoginDate(new Date());
                                        accountConnectionData.setConnectAccount(connectAccount);
                                        accountConnectionData.setAccountConnected(finalAccountConnected);
                                        accountConnectionData.setConnectedAccountsOnly(connectedAccountsOnly);
                                        // When the account is not connected but connect-account
                                        // data arrived, its code lookups are saved so the
                                        // connect-account screen can use them.
                                        if (!accountConnectionData.getAccountConnected() && accountConnectionData.getConnectAccount() != null) {
                                            Map<String, List<JSONCodeLookupValue>> codeLookups = accountConnectionData.getConnectAccount().getCodeLookups();
                                            sharedPreferences.saveCodeLookups(codeLookups, dynamicScreenCodeLookups, true);
                                        }
                                        // Registration is sent after all initial data is saved,
                                        // using the activity as context.
                                        if (finalPushRegistrationRequired) {
                                            makeLoginLog("Start sending notification registration to the server.");
                                            MessagingRegistration registration = new MessagingRegistration();
                                            registration.sendRegistrationToServer(loginActivity);
                                            makeLoginLog("End sending notification registration to the server.");
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    // Only malformed JSON is caught here; the flag makes the outer
                                    // method stop after the transaction.
                                    initialDataFailed[0] = true;
                                    new Handler(loginActivity.getMainLooper()).post(() -> {
                                        if (progress != null) {
                                            progress.setVisibility(View.GONE);
                                        }
                                        LogUtil.error(TAG, "Exception while parsing config data :" + e.getMessage());
                                        makeLoginLog("Login failed.");
                                        // Uses the error code and message captured from the login
                                        // response, with the captcha flag set when that code is
                                        // CAPTCHA_REQUIRED.
                                        loginActivity.onLoginFailure(authErrorCode, authErrorMessage, null, CAPTCHA_REQUIRED.equals(authErrorCode), true, true);
                                    });
                                } finally {
                                    if (jsonReader != null) {
                                        // The reader is closed whether parsing finished or failed.
                                        jsonReader.close();
                                    }
                                }
                            }
                        });
                        makeLoginLog("End parsing initial data.");
                        // After a parse failure the rest is skipped, so the user is not marked
                        // logged in; the failure handler has already hidden the progress bar.
                        if (initialDataFailed[0]) {
                            return;
                        }
                    }

                    // Expired on-device forms are cleared in their own transaction, using the
                    // retention settings just saved from the config.
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {
                            clearExpiredOnDeviceForms(sharedPreferences);
                        }
                    });

                    // Reset login info
                    username = "";
                    // Cleared only after the device key encryption and name fallback above have
                    // used them.
                    password = "";

                    // Mark the user as logged in
                    sharedPreferences.setLoggedIn(true);
                    // Connection state comes from the transaction; without initial data it keeps
                    // its unset defaults.
                    sharedPreferences.setAccountConnected(accountConnectionData.getAccountConnected());
                    ConnectAccountData.init(accountConnectionData.getConnectAccount(), accountConnectionData.getAccountConnected());
                    sharedPreferences.resetRatingsDisplayedCurrentSession();
                    // Applies all values collected through the shared editor in one step.
                    editor.apply();
                    // MFA is checked first. Example: MFA required and account not connected shows
                    // the MFA screen; MFA not required, not connected and connected-accounts-only
                    // shows the connect-account screen without post-login requests.
                    if (isMfaRequired) {
                        makeLoginLog("Showing MFA screen.");
                        // Called directly from the I/O thread, as is showConnectAccountScreen
                        // below, while onLoginSuccess is posted to the main looper.
                        loginActivity.onMultiFactorRequired(mfaScreenText);
                        makePostLoginRequests();
                    } else if (!accountConnectionData.getAccountConnected() && accountConnectionData.getConnectedAccountsOnly()) {
                        makeLoginLog("Showing connect account screen.");
                        loginActivity.showConnectAccountScreen();
                    } else {
                        makeLoginLog("Login success.");
                        makePostLoginRequests();
                        // longestOperation is set here because makeLoginLog has already run
                        // several times in this handler.
                        LogUtil.debug("LOGIN", "Longest operation was: " + longestOperation.first + " at " + longestOperation.second);
                        new Handler(loginActivity.getMainLooper()).post(() -> {
                            loginActivity.onLoginSuccess(false);
                        });
                    }
                } else {
                    // Final copies so the posted lambda can capture them.
                    String finalAppStoreUrl = appStoreUrl;
                    String finalErrorCode = errorCode;
                    String finalMessage = message;
                    String finalErrorTitle = errorTitle;
                    new Handler(loginActivity.getMainLooper()).post(() -> {
                        // Example: error CAPTCHA_REQUIRED with a store URL present still takes the
                        // first branch; a store URL with another error code takes the second,
                        // which passes the URL to the activity.
                        if (StringUtil.isNullOrEmpty(finalAppStoreUrl) || CAPTCHA_REQUIRED.equals(finalErrorCode) || "PIN_LOGIN_FAILED_PIN_REMOVED".equals(finalErrorCode)) {
                            makeLoginLog("Login failed.");
                            loginActivity.onLoginFailure(finalErrorCode, finalMessage, finalErrorTitle, CAPTCHA_REQUIRED.equals(finalErrorCode), true, true);
                        } else {
                            makeLoginLog("Login failed.");
                            loginActivity.onLoginFailure(finalAppStoreUrl, finalMessage, finalErrorTitle, finalErrorCode);
                        }
                    });
                }
                // Posted after either branch, so the progress bar is hidden except when an early
                // return left the handler.
                new Handler(loginActivity.getMainLooper()).post(() -> {
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                });
            });
        }
    };

    private JsonReader loadReader(String filePath) {
        // Returns null when the file cannot be opened, and callers treat null as nothing to read;
        // the file is decoded as UTF-8.
        JsonReader jsonReader = null;
        try {
            FileInputStream fileOutputStream = new FileInputStream(filePath);
            final InputStreamReader inputStreamReader = new InputStreamReader(
                    fileOutputStream, StandardCharsets.UTF_8);
            jsonReader = new JsonReader(inputStreamReader);
        } catch (IOException e) {
        }
        return jsonReader;
    }

    private void saveData(JsonReader jsonReader, JsonWriter jsonWriter) throws IOException {
        JsonToken token;
        // Copies tokens until the current container has no more entries; the caller then closes
        // the same container on both reader and writer.
        while (jsonReader.hasNext()) {
            switch (token = jsonReader.peek()) {
                case BEGIN_ARRAY:
                    jsonWriter.beginArray();
                    jsonReader.beginArray();
                    // Nested arrays and objects recurse, with begin and end written and read in
                    // matching pairs so the copy keeps the same structure.
                    saveData(jsonReader, jsonWriter);
                    jsonWriter.endArray();
                    jsonReader.endArray();
                    continue;
                case END_ARRAY:
                    jsonWriter.endArray();
                    jsonReader.endArray();
                    continue;
                case NAME:
                    jsonWriter.name(jsonReader.nextName());
                    continue;
                case BEGIN_OBJECT:
                    jsonWriter.beginObject();
                    jsonReader.beginObject();
                    saveData(jsonReader, jsonWriter);
                    jsonWriter.endObject();
                    jsonReader.endObject();
                    continue;
                case BOOLEAN:
                    jsonWriter.value(jsonReader.nextBoolean());
                    continue;
                case NULL:
                    jsonWriter.nullValue();
                    jsonReader.nextNull();
                    continue;
                case STRING:
                    jsonWriter.value(jsonReader.nextString());
                    continue;
                case NUMBER:
                    // Numbers go through double here as well, matching the top-level copy.
                    jsonWriter.value(jsonReader.nextDouble());
                    continue;
                default:
                    jsonReader.skipValue();
                    continue;
            }
        }
    }

    private void clearExpiredOnDeviceForms(CitizenSharedPreferences sharedPreferences) throws SQLException {
        // Each of the three form kinds is cleared only when saving it on the device is enabled,
        // using its own retention days setting.
        if (sharedPreferences.getSaveInProgressFormsOnDevice()) {
            FormsLoader.clearExpiredForms("FORM", sharedPreferences.getNumberOfDaysDeleteInprogressFormsOnDevice());
        }
        if (sharedPreferences.getSaveInProgressApplicationsOnDevice()) {
            FormsLoader.clearExpiredForms("APPLICATION", sharedPreferences.getNumberOfDaysDeleteInprogressApplicationsOnDevice());
        }
        if (sharedPreferences.getSaveInProgressReportsOnDevice()) {
            FormsLoader.clearExpiredForms("REPORT", sharedPreferences.getNumberOfDaysDeleteInprogressReportsOnDevice());
        }
    }

    /**
     * Used by the child classes to parse additional initial data fields.
     *
     * @param name       The name of the field
     * @param jsonReader The reader positioned at the field value
     * @return true if the value was consumed
     */
    protected boolean parseAdditionalInitialData(String name, JsonReader jsonReader) {
        // Returning false makes the caller skip the value; an override returning true must have
        // consumed the whole value.
        return false;
    }

    private void saveCustomText(Map<String, String> customTexts, CitizenSharedPreferences sharedPreferences, SharedPreferences.Editor preferencesEditor) {
        // The full map is stored first, then the known keys are copied into single preferences; a
        // null map stores null for each of them.
        sharedPreferences.saveCustomText(customTexts);
        String disclaimerText = customTexts == null ? null : customTexts.get("UPLOADS_DISCLAIMER");
        String uploadMenuTitle = customTexts == null ? null : customTexts.get("UPLOAD_MENU_TITLE");
        String changePasswordInstructions = customTexts == null ? null : customTexts.get("CHANGE_PASSWORD_INSTRUCTIONS");
        String invalidPasswordText = customTexts == null ? null : customTexts.get("CHANGE_PASSWORD_INVALID_NEW_PASSWORD");
        String applicationMenuTitle = customTexts == null ? null : customTexts.get("DOWNLOAD_APP_MENU_ITEM_TITLE");
        String formMenuTitle = customTexts == null ? null : customTexts.get("DOWNLOAD_FORM_MENU_ITEM_TITLE");
        String reportMenuTitle = customTexts == null ? null : customTexts.get("DOWNLOAD_REPORT_MENU_ITEM_TITLE");
        sharedPreferences.setDisclaimerText(disclaimerText, preferencesEditor);
        sharedPreferences.setUploadMenuTitle(uploadMenuTitle, preferencesEditor);
        sharedPreferences.setChangePasswordInstructions(changePasswordInstructions, preferencesEditor);
        sharedPreferences.setChangePasswordInvalidNewPassword(invalidPasswordText, preferencesEditor);
        sharedPreferences.setDownloadApplicationMenuItemTitle(applicationMenuTitle, preferencesEditor);
        sharedPreferences.setDownloadFormMenuItemTitle(formMenuTitle, preferencesEditor);
        sharedPreferences.setDownloadReportMenuItemTitle(reportMenuTitle, preferencesEditor);
        saveAdditionalCustomTexts(customTexts);
    }

    /**
     * Used by the child classes to save additional configuration properties.
     *
     * @param initialResponse The parsed configuration
     */
    protected void saveAdditionalConfiguration(JSONConfigData initialResponse) {
        /*
         * Method intentionally empty
         */
    }

    /**
     * Used for saving extra custom texts.
     *
     * @param customTexts Map of custom text with their codes as keys
     */
    protected void saveAdditionalCustomTexts(Map<String, String> customTexts) {

    }

    /**
     * The child class should implement this to retrieve the menu items.
     *
     * @param jsonReader The initial data
     */
    protected abstract void parseMenuConfig(JsonReader jsonReader);

    /**
     * Attempts to login using the fingerprint
     *
     * @param deviceKey The retrieved device key
     */
    public void loginWithFingerPrint(String deviceKey) {
        // The device key must be set on SecurityUtil before the stored credentials and salt are
        // read for the request.
        makeLoginLog("Preparing for biometric authentication.");
        SecurityUtil securityUtil = SecurityUtil.getInstance();
        securityUtil.setDeviceKey(deviceKey);
        String credentials = securityUtil.getLoginCredentials();
        String salt = securityUtil.getLoginSalt();

        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(loginActivity, serverResponse, null,
                HTTPExecutionMode.ASYNCHRONOUS);
        final JSONBiometricLoginRequest biometricLoginRequest = new JSONBiometricLoginRequest();
        biometricLoginRequest.setCredentials(credentials);
        biometricLoginRequest.setSalt(salt);
        // A local preferences instance supplies the config date-time sent with the biometric
        // request.
        final CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(loginActivity);
        biometricLoginRequest.setConfigDateTime(sharedPreferences.getConfigDateTime());

        makeLoginLog("Calling server for biometric authentication.");

        // With Play Integrity on, the token is added to the request and it is sent only when
        // loadToken calls back.
        if (BootstrapProperties.getInstance().isPlayIntegrityEnabled()) {
            PlayIntegrityManager.INSTANCE.loadToken((token -> {
                biometricLoginRequest.setIntegrityToken(token);
                citizenServerRequestUtil.biometricLogin(biometricLoginRequest);
                return null;
            }));
        } else {
            citizenServerRequestUtil.biometricLogin(biometricLoginRequest);
        }

        // The same response handler as the other login variants hides the progress bar when the
        // answer arrives.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    protected Context getContext() {
        // Gives subclasses the login activity as their Context.
        return loginActivity;
    }

    private void parseContactTypes(JsonReader jsonReader) {
        // Contact types arrive as a map keyed by code and are added to the stored contact types.
        Gson gson = new Gson();
        Type contactType = new TypeToken<Map<String, ContactType>>() {
        }.getType();
        Map<String, ContactType> contactTypes = gson.fromJson(jsonReader, contactType);
        sharedPreferences.addContactTypes(contactTypes);
    }

    private void parseProfileItems(JsonReader jsonReader) {
        Gson gson = new Gson();
        Type profileItemsType = new TypeToken<Map<String, ProfileV2ItemTypeData>>() {
        }.getType();
        // Only the map values are kept; the keys are dropped when the items are handed to the data
        // access layer.
        Map<String, ProfileV2ItemTypeData> profileItems = gson.fromJson(jsonReader, profileItemsType);
        List<ProfileV2ItemTypeData> profileItemsList = new ArrayList<>(profileItems.values());
        citizenDataAccess.saveProfileV2ItemTypes(profileItemsList);
    }

    private void parseScreenRefreshConfig(JsonReader jsonReader) throws IOException {
        Gson gson = new Gson();
        List<RefreshTriggerData> refreshTriggers = new ArrayList<>();
        // Each array element is read as one refresh trigger; an empty array saves nothing.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            RefreshTriggerData refreshTrigger = gson.fromJson(jsonReader, RefreshTriggerData.class);
            refreshTriggers.add(refreshTrigger);
        }
        jsonReader.endArray();

        if (!refreshTriggers.isEmpty()) {
            citizenDataAccess.saveRefreshTriggers(refreshTriggers);
        }
    }

    /**
     * Save the back end systems configuration
     *
     * @throws SQLException
     */
    private void saveBackEndSystemsConfiguration(JSONBackEndSystem[] jsonBackEndSystems) throws SQLException {
        FormTypeDao formTypeDao = FormTypeDao.getInstance();
        FormTypeVersionDao formTypeVersionDao = FormTypeVersionDao.getInstance();
        BackEndSystemConfigurationDao backEndSystemConfigurationDao = BackEndSystemConfigurationDao.getInstance();

        // Example: a system with reference 7 has its connection script and binaries saved as the
        // form script keyed "backEndSystem7", and that form type is linked to the inserted
        // configuration row.
        for (JSONBackEndSystem jsonBackEndSystem : jsonBackEndSystems) {
            BackEndSystemConfiguration backEndSystemConfiguration = new BackEndSystemConfiguration();
            backEndSystemConfiguration.setReference(jsonBackEndSystem.getReference());
            backEndSystemConfiguration.setName(jsonBackEndSystem.getName());
            String connectionScript = jsonBackEndSystem.getConnectionScript();
            backEndSystemConfiguration.setFormType(FormLoader.saveFormScript(formTypeDao, formTypeVersionDao,
                    "backEndSystem" + backEndSystemConfiguration.getReference(), fileCacheUtil,
                    backEndSystemConfiguration.getName(), connectionScript, jsonBackEndSystem.getFormBinaries()));
            backEndSystemConfigurationDao.insert(backEndSystemConfiguration);
        }
    }
}
