/*
 * Logs a user in, either against the server or, when offline, against credentials stored on the
 * device, and reports the result through a LoginCallback. Each online path sets up the injected
 * request helper with one shared response handler. That handler does its work on an IO thread: it
 * opens the local database with the device key from the response, stores session, refresh and user
 * data in shared preferences, keeps user details in fields, and posts success or failure to the
 * main looper. Offline login checks the stored credentials, the app version and any pending upload
 * requests before it opens the database. onLoginComplete then persists the kept details, the
 * message count and the current designee count, and clears the per-login state.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.json.JSONBiometricLoginRequest;
import com.lanbedex.dm.framework.json.JSONLoginRequest;
import com.lanbedex.dm.framework.listeners.CurrentLocationListener;
import com.lanbedex.dm.framework.login.AccessCode;
import com.lanbedex.dm.framework.login.LoginOperationLogger;
import com.lanbedex.dm.framework.messaging.MessagingRegistration;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.LocationUtil;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestUtil {

    /**
     * These injected fields are filled by the inject call in the constructor and stay null until
     * it runs.
     */
    @Inject
    BaseServerRequestUtil baseServerRequestUtil;
    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;
    @Inject
    LoginOperationLogger loginOperationLogger;
    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * JSON keys read from the login response and from its nested user object.
     */
    private static final String USER_PARAM = "user";
    private static final String USER_ID_PARAM = "username";
    private static final String LAST_NAME_PARAM = "lastname";
    private static final String FIRST_NAME_PARAM = "firstname";
    private static final String USER_TAGS = "tags";
    private static final String REGISTRATION_REQUIRED = "registrationRequired";
    private static final String SID_PARAM = "sID";
    private static final String DEVICE_KEY_PARAM = "deviceKey";
    private static final String DEVICE_AUTH_KEY = "deviceAuthKey";
    private static final String SUCCESS_PARAM = "success";
    private static final String TAG = LoginRequestUtil.class.getSimpleName();
    private static final String USER_REPORT_PROPERTIES = "reportProperties";
    private static final String UNREAD_MESSAGES_COUNT = "unreadMessagesCount";
    /**
     * Used when there is no cached response, or when the response has no unread count.
     */
    private static final int DEFAULT_UNREAD_MESSAGES_COUNT = 0;
    /**
     * Operation labels for loginOperationLogger; each logOperationStart is matched by a
     * logOperationEnd with the same label.
     */
    private static final String LOG_SERVER_AUTHENTICATION = "Server authentication.";
    private static final String LOG_DATABASE_PREPARATIONS = "Database preparations";
    private static final String LOG_PARSING_DESIGNEES = "Parsing designees";
    /**
     * Fallback for optString when the response has no device key; the database is still
     * initialised with whatever value results.
     */
    private static final String DEVICE_KEY_DEFAULT = "!£$%^&";

    private final Context context;
    private final LoginCallback loginCallback;
    /**
     * loginUsername is the name the user typed, while sorUserName is the username inside the
     * server's user object; onLoginComplete stores them under separate preferences.
     */
    private String loginUsername;
    private String sorUserName;
    /**
     * Held only until clear(), which onLoginComplete and the null-response path both call.
     */
    private String password;

    private String firstName;
    private String lastName;
    /**
     * Raw JSON text of the designee array, saved unchanged by onLoginComplete; the parsed list
     * beside it is used only for counting current designees.
     */
    private String designeesForusersString;

    private List<CaseWorker> designeeForUsers;
    /**
     * Kept after the handler finishes so that onLoginComplete can read the unread count and
     * registration flag; it is null after clear().
     */
    private JSONObject cachedLoginResponse;

    /**
     * Set only in the success branch of the response handler; onLoginComplete writes user details
     * only when it is true.
     */
    private boolean onlineLogin;
    /**
     * Reused on every login and emptied before each fill, so tags never pile up across logins.
     */
    private final StringBuilder tags = new StringBuilder();
    private String userFullName;
    // HTTP request, used for cancelling the login
    private HTTPUtil httpUtil;
    /**
     * Checked when the response arrives and again when the IO task starts, so a cancel between the
     * two still discards the result.
     */
    private boolean cancelled = false;
    /**
     * When false, a login attempt without a connection fails at once with the offline-disabled
     * message.
     */
    private final boolean offlineLoginEnabled;

    /**
     * Shared by the password, fingerprint and access-code paths. A response with no JSON body
     * fails on the delivering thread and clears state; otherwise the parsing, database and
     * preference work runs on an IO thread and each callback is posted to the main looper.
     */
    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult httpResult) {

            // The authentication timing is closed before the cancellation check, so it is ended
            // even for cancelled logins.
            loginOperationLogger.logOperationEnd(LOG_SERVER_AUTHENTICATION);

            if (cancelled) {
                return;
            }

            final JSONObject loginResponse = httpResult.getJsonResponse();
            // Cached even when null or unsuccessful; onLoginComplete guards against null.
            cachedLoginResponse = httpResult.getJsonResponse();

            // No JSON body: the HTTP error text is used, or the generic no-server message if that
            // is empty, and backendAvailable is reported as false.
            if (loginResponse == null) {
                String error = httpResult.getErrorMessage();
                if (StringUtil.isNullOrEmpty(error)) {
                    error = context.getString(R.string.login_no_server_alert_message);
                }
                loginCallback.onLoginFailure(null, error, null, false, true, false);
                clear();
                return;
            }

            // Bound to the main looper, so callbacks posted from the IO thread run on the UI
            // thread.
            Handler handler = new Handler(Looper.getMainLooper());

            DMExecutors.ioThread(() -> {
                // A second check, because cancel() may run while this task is still queued.
                if (cancelled) { return; }
                try {
                    // We can log in on the server
                    boolean success = loginResponse != null && loginResponse.has(SUCCESS_PARAM)
                            && loginResponse.getBoolean(SUCCESS_PARAM) && loginResponse.has(SID_PARAM);
                    loginOperationLogger.logMessage("Login Success: " + success);
                    // A response with success true but no sID takes the else branch, where
                    // optString yields empty strings for any missing error, message or title.
                    if (success) {
                        onlineLogin = true;

                        loginOperationLogger.logOperationStart(LOG_DATABASE_PREPARATIONS);
                        // open the local database
                        SecurityUtil securityUtil = SecurityUtil.getInstance();
                        // The key is set on SecurityUtil and the database is opened with it before
                        // anything below reads through a DAO, such as the upload request count for
                        // a new user.
                        String deviceKey = loginResponse.optString(DEVICE_KEY_PARAM, DEVICE_KEY_DEFAULT);
                        securityUtil.setDeviceKey(deviceKey);
                        DatabaseHelper.init(context, deviceKey);
                        DatabaseHelper.getInstance().resetRelatableDAOs();
                        loginOperationLogger.logOperationEnd(LOG_DATABASE_PREPARATIONS);

                        // keep a copy of the sID in memory
                        String sID = loginResponse.getString(SID_PARAM);

                        // store user's session ID
                        lanbedexSharedPreferences.setSessionID(sID);

                        // store that we are online
                        lanbedexSharedPreferences.setOnline(true);

                        // store the authentication key
                        String authKey = loginResponse.optString(DEVICE_AUTH_KEY);
                        // optString without a default returns an empty string, so a response with
                        // no auth key stores an empty key.
                        lanbedexSharedPreferences.setAuthKey(authKey);

                        // Read before any preference is changed below; only the values "0" and "1"
                        // are acted on later.
                        String dataRefreshPreference = lanbedexSharedPreferences.getDataRefreshPreference();

                        // store the logged in user name (for comparison with cached data on future logins)
                        String loginUserName = "";
                        // The username is read here only for the same-user comparison; the user
                        // object is read again further down for names, tags and report properties.
                        if (loginResponse.has(USER_PARAM) && !loginResponse.isNull(USER_PARAM)) {
                            JSONObject userObject = loginResponse.getJSONObject(USER_PARAM);
                            loginUserName = userObject.optString(USER_ID_PARAM, "");

                            // The designee array is optional; if it is absent, the list and string
                            // keep their earlier values, which are null after clear(). A
                            // non-object entry makes getJSONObject throw, which ends in the
                            // generic failure below, and missing fields become empty strings.
                            JSONArray designeesArr = userObject.optJSONArray("designeeForUsers");
                            if (designeesArr != null) {
                                loginOperationLogger.logOperationStart(LOG_PARSING_DESIGNEES);
                                designeesForusersString = designeesArr.toString();
                                designeeForUsers = new ArrayList<>();
                                for (int i = 0; i < designeesArr.length(); i++) {
                                    JSONObject designeeJSON = designeesArr.getJSONObject(i);
                                    CaseWorker caseWorker = new CaseWorker();
                                    caseWorker.setUserName(designeeJSON.optString("username"));
                                    caseWorker.setFullName(designeeJSON.optString("fullName"));
                                    caseWorker.setLandlinePhoneNumber(designeeJSON.optString("landlinePhoneNumber"));
                                    caseWorker.setMobilePhoneNumber(designeeJSON.optString("mobilePhoneNumber"));
                                    caseWorker.setEmailAddress(designeeJSON.optString("emailAddress"));
                                    caseWorker.setFromDate(designeeJSON.optString("fromDate"));
                                    caseWorker.setToDate(designeeJSON.optString("toDate"));
                                    caseWorker.setComments(designeeJSON.optString("comments"));
                                    designeeForUsers.add(caseWorker);
                                }
                                loginOperationLogger.logOperationEnd(LOG_PARSING_DESIGNEES);
                            }
                        }

                        Date lastLoginDate = null;
                        String lastLoggedInUsername = lanbedexSharedPreferences.getCurrentAuthName();
                        // A null stored name never equals loginUserName. A response without a user
                        // object leaves loginUserName as "", which matches only a stored empty
                        // name.
                        boolean loggingInSameUser = loginUserName.equals(lastLoggedInUsername);
                        if (loggingInSameUser) {
                            // The previous login date carries over only for the same user; for
                            // anyone else null is written as the last login date below.
                            lastLoginDate = lanbedexSharedPreferences.getCurrentLoginDate();
                        }

                        // get restore credentials if they has been returned
                        if (loginResponse.has("restoreCredentials")) {
                            // restoreSalt is read with getString, so credentials sent without a
                            // salt throw JSONException and end in the generic failure.
                            String restoreCredentials = loginResponse.getString("restoreCredentials");
                            String restoreSalt = loginResponse.getString("restoreSalt");
                            securityUtil.setRestoreCredentials(restoreCredentials, restoreSalt);
                        }

                        // store the logged in users details if they exist
                        if (loginResponse.has(USER_PARAM) && !loginResponse.isNull(USER_PARAM)) {
                            JSONObject userObject = loginResponse.getJSONObject(USER_PARAM);
                            sorUserName = userObject.optString(USER_ID_PARAM, "");

                            // The current date is replaced with now only after lastLoginDate was
                            // read above; swapping the order would make every same-user login look
                            // like today's.
                            lanbedexSharedPreferences.setCurrentLoginDate(new Date());
                            lanbedexSharedPreferences.setLastLoginDate(lastLoginDate);

                            if (userObject.has(FIRST_NAME_PARAM)) {
                                firstName = userObject.getString(FIRST_NAME_PARAM);
                            } else {
                                firstName = "";
                            }
                            if (userObject.has(LAST_NAME_PARAM)) {
                                lastName = userObject.getString(LAST_NAME_PARAM);
                            } else {
                                lastName = "";
                            }

                            // Tags are joined with commas and no trailing comma: ["a","b","c"]
                            // gives "a,b,c", and an empty array gives "".
                            tags.setLength(0);
                            if (userObject.has(USER_TAGS)) {
                                JSONArray jsonaUserTags = userObject.getJSONArray(USER_TAGS);
                                int size = jsonaUserTags.length();
                                for (int i = 0; i < size; i++) {
                                    tags.append(jsonaUserTags.get(i));
                                    if (i < size - 1) {
                                        tags.append(",");
                                    }
                                }
                            }

                            if (userObject.has(USER_REPORT_PROPERTIES)) {

                                JSONArray jsonaReportProperties = userObject.getJSONArray(USER_REPORT_PROPERTIES);
                                for (int i = 0; i < jsonaReportProperties.length(); i++) {
                                    JSONObject jsonProperty = jsonaReportProperties.getJSONObject(i);
                                    String name = jsonProperty.optString("name");
                                    String value = jsonProperty.optString("value");

                                    // Only pairs where both name and value are non-empty reach the
                                    // analytics tracker.
                                    if(!name.isEmpty() && !value.isEmpty()) {
                                        analyticsTracker.setUserProperty(name, value);
                                    }
                                }
                            }
                            // trim removes the joining space when one part is empty: "Ann" + " " +
                            // "" becomes "Ann".
                            userFullName = firstName + " " + lastName;
                            userFullName = userFullName.trim();
                        } else {
                            userFullName = "";
                        }

                        // For a different user, all queued upload requests are counted inside a
                        // transaction. If any exist and the preference does not let a new user run
                        // them, the login fails and returns before credentials, location and
                        // success are handled. The session ID, online flag and login dates set
                        // above are already stored at that point.
                        if (!loggingInSameUser) {
                            int numberOfSyncRequests =  Transaction.get(new Transaction.Getter<Integer>() {
                                @Override
                                public Integer get() throws Exception {
                                    return UploadRequestDao.getInstance().listAll().size();
                                }
                            });
                            if (numberOfSyncRequests > 0 && !lanbedexSharedPreferences.newUserExecuteSyncRequests()) {
                                String lastLoggedInUserFullName = lanbedexSharedPreferences.getRequestUserFullName();
                                String error = context.getString(R.string.login_pending_sync_requests_previous_user, lastLoggedInUserFullName);
                                handler.post(() -> loginCallback.onLoginFailure(null, error, null, false, true, httpResult.isBackendAvailable()));
                                return;
                            }
                            // Data refresh required if we have logged in as another user
                            lanbedexSharedPreferences.setRefreshLocalData(true);
                        } else {
                            // For the same user, preference "0" always requests a refresh. "1"
                            // requests one when there is no previous login date, or when the ISO
                            // strings from DateUtil differ, for example a last login yesterday and
                            // a login now. Any other value leaves the refresh flag untouched.
                            if (dataRefreshPreference.equals("0")) {
                                lanbedexSharedPreferences.setRefreshLocalData(true);
                            // if user chose day by day
                            } else if (dataRefreshPreference.equals("1")) {
                                // when the same user logs in for the first time, also refresh
                                if (lastLoginDate == null) {
                                    lanbedexSharedPreferences.setRefreshLocalData(true);
                                } else {
                                    // compare the current login date with the last login date, if are not the same day, refresh data
                                    String lastLoginDateStr = DateUtil.getISODateString(lastLoginDate);
                                    String currentDateStr = DateUtil.getISODateString(new Date());
                                    if (!lastLoginDateStr.equals(currentDateStr)) {
                                        lanbedexSharedPreferences.setRefreshLocalData(true);
                                    }
                                }
                            }
                        }

                        // store offline credentials
                        if (!StringUtil.isNullOrEmpty(loginUsername) && !StringUtil.isNullOrEmpty(password)) {
                            securityUtil.setOfflineCredentials(loginUsername + password);
                            securityUtil.storeUserEncryptedDeviceKey(loginUsername + password);
                        }

                        // if fingerprint enabled, and is supported by the device, encrypt the key for fingerprint auth
                        if (lanbedexSharedPreferences.isFingerprintSettingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            securityUtil.storeDeviceKeyForFingerprintAuth(deviceKey);
                        }

                        // The shared request helper is set up again in synchronous mode with no
                        // response handler, replacing the asynchronous setup from the login call,
                        // before it is handed to the location listener.
                        if (lanbedexSharedPreferences.isRecordUserLocationEnabled()) {
                            // Start a location request on the main thread
                            baseServerRequestUtil.init(context, null, null, HTTPExecutionMode.SYNCHRONOUS);
                            CurrentLocationListener currentLocationListener = new CurrentLocationListener(context, baseServerRequestUtil);

                            handler.post(() -> LocationUtil.getInstance(context).getCurrentLocation(currentLocationListener, context, false));
                        }

                        // Posted after the location request, so the main looper starts the
                        // location lookup before the success callback runs.
                        handler.post(() -> loginCallback.onLoginSuccess(false));
                    } else {
                        // The server's own error, message and title are passed to the callback,
                        // with backendAvailable taken from the HTTP result.
                        final String error = loginResponse.optString("error");
                        final String message = loginResponse.optString("message");
                        final String title = loginResponse.optString("title");
                        handler.post(() -> loginCallback.onLoginFailure(error, message, title, false, true, httpResult.isBackendAvailable()));
                    }
                } catch (JSONException ex) {
                    // Any malformed or missing JSON field that was read with a getter ends here,
                    // with the generic no-server message and backendAvailable true.
                    LogUtil.error(TAG, "Exception parsing login response", ex);
                    String error = context.getString(R.string.login_no_server_alert_message);
                    handler.post(() -> loginCallback.onLoginFailure(null, error, null, false, true, true));
                }
            });
        }
    };

    /**
     * Offline login is enabled by default.
     */
    public LoginRequestUtil(Context context, LoginCallback callback) {
        this(context, callback, true);
    }

    public LoginRequestUtil(Context context, LoginCallback callback, boolean offlineLoginEnabled) {
        this.context = context;
        this.loginCallback = callback;
        this.offlineLoginEnabled = offlineLoginEnabled;

        // Injection happens in the constructor, so every public method can rely on the injected
        // fields.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public void login(String username, String password, String instance, String loginProvider) {
        login(username, password, instance, false, loginProvider);
    }

    public void login(String username, String password, String instance, boolean offlineOnly, String loginProvider) {

        // The offline flag is reset at the start and set to true only on a successful offline
        // login.
        lanbedexSharedPreferences.setOfflineLogin(false);
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();

        // && binds tighter than ||, so the test is (!offlineOnly && connected) || useLocalData;
        // with local data on, even an offline-only request goes to the server.
        if (!offlineOnly && connectionUtil.isConnected() || BootstrapProperties.getInstance().useLocalData()) {
            loginUsername = username;
            this.password = password;
            // The shared response handler has to be registered before the login call, and
            // cancelled is cleared so that a cancel from an earlier attempt does not discard this
            // response.
            baseServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            cancelled = false;
            initLogging();
            loginOperationLogger.logOperationStart(LOG_SERVER_AUTHENTICATION);
            // The returned HTTPUtil is kept so that cancel() can abort this request.
            httpUtil = baseServerRequestUtil.login(username, password, instance, loginProvider, null);
        } else {
            if (!offlineLoginEnabled) {
                String error = context.getString(R.string.offline_login_disabled);
                loginCallback.onLoginFailure(null, error, null, false, true, true);
            } else {
                SecurityUtil securityUtil = SecurityUtil.getInstance();
                boolean hasStoredUser = securityUtil.hasOfflineCredentials();

                // Matches against the username-plus-password secret stored after an online
                // success.
                if (securityUtil.checkOfflineCredentials(username + password)) {
                    // The app version is checked before the device key is decrypted, and again
                    // after the pending-request check; any version change forces an online login.
                    if (hasAppVersionChanged()) {
                        onOfflineLoginVersionChanged();
                        return;
                    }

                    String key = securityUtil.decryptDeviceKey(username + password);
                    DatabaseHelper.init(context, key);

                    // Check for unsent requests
                    long pendingRequests = UploadRequestDao.getInstance().countErrorRequests();
                    String previousUser = lanbedexSharedPreferences.getRequestUsername();
                    boolean sameUser = StringUtil.isNullOrEmpty(previousUser) || previousUser.equals(username);

                    if (pendingRequests > 0 && !sameUser) {
                        String error = context.getString(R.string.login_server_update_failed_previous_user, previousUser);
                        loginCallback.onLoginFailure(null, error, null, false, true, true);
                        return;
                    }

                    if (hasAppVersionChanged()) {
                        onOfflineLoginVersionChanged();
                        return;
                    }
                    // The offline and online flags are set only after every check has passed, and
                    // the database is told about the offline login before success is reported.
                    lanbedexSharedPreferences.setOfflineLogin(true);
                    lanbedexSharedPreferences.setOnline(false);
                    DatabaseHelper.getInstance().onOfflineLogin();
                    loginCallback.onLoginSuccess(true);
                } else {
                    // Wrong or missing credentials fail with a null message, except for an
                    // offline-only attempt with no stored user, which gets the offline error text.
                    String error = null;
                    if (offlineOnly && !hasStoredUser) {
                        error = context.getString(R.string.login_error_offline);
                    }
                    loginCallback.onLoginFailure(null, error, null, false, true, true);
                }
            }
        }
    }

    private void initLogging() {
        loginOperationLogger.clear();
    }

    private void onOfflineLoginVersionChanged() {
        String error = context.getString(R.string.login_offline_upgrade);
        loginCallback.onLoginFailure(null, error, null, false, true, true);
    }

    /**
     * Compares the current app version name with the one stored for the last login; a null stored
     * value counts as changed.
     */
    private boolean hasAppVersionChanged() {
        // App has changed version since last login, user must login online
        String lastLoginVersion = DeviceUtil.getInstance().getAppVersionName();
        String previousLoginVersion = lanbedexSharedPreferences.getLastLoginVersionName();
        return !lastLoginVersion.equals(previousLoginVersion);
    }

    /**
     * The given username is used as the key both for SecurityUtil and for opening the database,
     * and success is reported in offline mode.
     */
    private void doOfflineLogin(String username) {
        SecurityUtil securityUtil = SecurityUtil.getInstance();
        securityUtil.setDeviceKey(username);
        DatabaseHelper.init(context, username);
        lanbedexSharedPreferences.setOfflineLogin(true);
        loginCallback.onLoginSuccess(true);
    }

    /**
     * The flag is set before the request is aborted, so a response already on its way is still
     * ignored by the handler.
     */
    public void cancel() {
        cancelled = true;
        if (httpUtil != null) {
            httpUtil.cancel();
        }
    }

    /**
     * Falls back to the offline path when there is no connection or when offlineOnly is requested.
     */
    public void loginWithFingerPrint(String username, boolean offlineOnly) {
        if (!ConnectionUtil.getInstance().isConnected() || offlineOnly) {
            doOfflineLogin(username);
        } else {
            baseServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            cancelled = false;
            initLogging();
            loginOperationLogger.logOperationStart(LOG_SERVER_AUTHENTICATION);

            Handler handler = new Handler(Looper.getMainLooper());

            // Credentials and salt are read on the IO thread, and the request is then sent from
            // the main looper, where httpUtil is assigned. A cancel() before that post runs still
            // sets the flag, so the response is discarded.
            DMExecutors.ioThread(() -> {
                SecurityUtil securityUtil = SecurityUtil.getInstance();

                securityUtil.setDeviceKey(username);
                JSONBiometricLoginRequest request = new JSONBiometricLoginRequest();
                request.setCredentials(securityUtil.getLoginCredentials());
                request.setSalt(securityUtil.getLoginSalt());

                handler.post(() -> {
                    httpUtil = baseServerRequestUtil.biometricLogin(request);
                });
            });
        }
    }

    /**
     * Builds the login request from the access code's code, nonce and code verifier, and uses the
     * same shared response handler as the password path.
     */
    public void loginWithAccessCode(AccessCode code) {
        baseServerRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        JSONLoginRequest request = new JSONLoginRequest();
        request.setAccessCode(code.getCode());
        request.setNonce(code.getNonce());
        request.setCodeVerifier(code.getCodeVerifier());
        cancelled = false;
        initLogging();
        loginOperationLogger.logOperationStart(LOG_SERVER_AUTHENTICATION);
        baseServerRequestUtil.login(request);
    }

    /**
     * Writes the user details kept by the response handler only after an online success; the
     * version information, message count and designee data are written in every case.
     */
    public void onLoginComplete() {
        if (onlineLogin) {
            lanbedexSharedPreferences.setCurrentAuthName(sorUserName);
            lanbedexSharedPreferences.setLoginAuthName(loginUsername);

            lanbedexSharedPreferences.setUserTags(tags.toString());
            lanbedexSharedPreferences.setUserFullName(userFullName);

            lanbedexSharedPreferences.setUserFirstName(firstName);
            lanbedexSharedPreferences.setUserLastName(lastName);

            lanbedexSharedPreferences.setRequestUserDetails();
            // Dynamic screen preferences for the user are cleared after each online login.
            lanbedexSharedPreferences.getUserDynamicScreenSharedPreferences().edit().clear().apply();
        }

        lanbedexSharedPreferences.persistLastLoginVersionInformation();

        int numOfUnreadMessages = DEFAULT_UNREAD_MESSAGES_COUNT;
        // registrationRequired can only set the push flag to true here; registration is sent
        // whenever the flag is set, which includes a flag left by an earlier login.
        if(cachedLoginResponse != null) {
            numOfUnreadMessages = cachedLoginResponse.optInt(UNREAD_MESSAGES_COUNT, numOfUnreadMessages);
            lanbedexSharedPreferences.setNewMessageNotificationCount(numOfUnreadMessages);

            boolean registrationRequired = cachedLoginResponse.optBoolean(REGISTRATION_REQUIRED);
            if(registrationRequired) {
                lanbedexSharedPreferences.setPushRegistrationRequired(registrationRequired);
            }
            // register for push messages if required
            if (lanbedexSharedPreferences.isPushRegistrationRequired()) {
                new MessagingRegistration().sendRegistrationToServer(context);
            }
        }

        // A designee counts as current when fromDate is before tomorrow and toDate is empty or
        // after yesterday. For date-only values on the 10th, a range from the 10th to the 10th
        // counts, a start on the 11th does not, and an end on the 9th does not. An empty fromDate
        // excludes the designee.
        int numberOfCurrentDesignees = 0;
        if (designeeForUsers != null && !designeeForUsers.isEmpty()) {

            Date nowDateTime = DateUtil.getCurrentDateWithoutTime();
            Date yesterday = LocalDate.fromDateFields(nowDateTime).minusDays(1).toDate() ;
            Date tomorrow = LocalDate.fromDateFields(nowDateTime).plusDays(1).toDate() ;

            for (CaseWorker designee : designeeForUsers) {

                String fromDateStr = designee.getFromDate();
                Date fromDate = StringUtil.isNullOrEmpty(fromDateStr) ? null : DateUtil.parseISODateString(fromDateStr);

                if(fromDate != null && fromDate.before(tomorrow)) {
                     String toDateStr = designee.getToDate();
                     Date toDate = StringUtil.isNullOrEmpty(toDateStr) ? null : DateUtil.parseISODateString(toDateStr);

                    if(toDate == null || toDate.after(yesterday)) {
                        numberOfCurrentDesignees = numberOfCurrentDesignees + 1;
                    }
                }
            }
        }
        lanbedexSharedPreferences.setDesigneesCount(numberOfCurrentDesignees);
        // Saves the raw array text, which stays null when the response had no designee array.
        lanbedexSharedPreferences.saveDesignees(designeesForusersString);

        // Clears the password and cached response once everything has been persisted.
        clear();
    }

    /**
     * Resets the credentials, server username, full name, cached response and designee data;
     * names, tags and onlineLogin are left as they are.
     */
    public void clear() {
        loginUsername = "";
        password = "";
        sorUserName = "";
        userFullName = "";
        cachedLoginResponse = null;
        designeeForUsers = null;
        designeesForusersString = null;
    }

    /**
     * Every failure reported by this class passes offlineAvailable false and showAlert true, and
     * offlineMode is true only for logins done without the server.
     */
    public interface LoginCallback {
        void onLoginSuccess(boolean offlineMode);
        void onLoginFailure(String error, String message, String title, boolean offlineAvailable, boolean showAlert, boolean backendAvailable);
    }

    /**
     * Holds the username from the server's user object; it is empty after clear() or after a
     * response without a user object.
     */
    public String getSORUserName() {
        return sorUserName;
    }

}
