/*
 * Reads and writes the app's settings in two SharedPreferences files. The session file holds the
 * signed-in user's details, configuration values and loaded flags. The persistent file holds
 * credentials, device keys, login dates and per-user download lists. Most members are one-key
 * getters with a default, or setters that apply their write at once; the overloads that take an
 * Editor only stage a value, so the caller must apply it. saveConfiguration is the main write
 * path: it fills the session file from the server's configuration JSON, then hands code tables to
 * CodeLookupCollection and dynamic screens to DynamicScreenDao. Lists, maps and menus are kept as
 * Gson JSON strings and are rebuilt, or replaced by empty ones, on each read.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.core.logging.MultiOperationLogger;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.NoteType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.emergencycases.EmergencyCaseTransferStrategy;
import com.lanbedex.dm.framework.json.JSONConfiguration;
import com.lanbedex.dm.framework.json.JSONDynamicScreensConfig;
import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.json.JSONNotificationMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preferences of the framework. Session values live in {@link #getSharedPreferences()}, which is
 * cleared on logout; values that must survive a logout live in {@link #getPersistentPreferences()}.
 */
public class LanbedexSharedPreferences {

    /**
     * The constructor opens the two files by these names, and stored data is found by the same
     * names, so renaming either one leaves the data already on a device unread.
     */
    private static final String PREFERENCES_NAME = "LanbedexSharedPreferences";
    private static final String PERSISTENT_PREFERENCES_NAME = "LanbedexPersistentPreferences";
    /**
     * Unlike the two main files, this one is not held in a field;
     * getUserDynamicScreenSharedPreferences opens it by name on each call.
     */
    private static final String USER_DYNAMIC_SCREEN_PREFERENCES_NAME = "LanbedexUserDynamicScreenPreferences";
    /**
     * Of this class, only deleteTemporaryPerson touches this file, and it only removes entries
     * from it.
     */
    private static final String TEMPORARY_PERSONS_PREFERENCES_NAME = "LanbedexTemporaryPersons";

    /**
     * saveConfiguration passes this same label to logOperationStart and to logOperationEnd, so the
     * two log entries pair up.
     */
    private static final String LOG_SAVE_CONFIGURATION = "Saving configuration";

    /**
     * The getters return these fallbacks when the configuration stored no value. The image
     * dimension serves as the default for the maximum image width and height and for the upload
     * maximum dimension.
     */
    private static final long DEFAULT_TIMEOUT = 900;
    private static final long DEFAULT_TIMEOUT_WARNING = 60;
    private static final int DEFAULT_MAX_IMAGE_DIMENSION = 1024;
    private static final int DEFAULT_CANVAS_HEIGHT = 800;
    private static final int DEFAULT_CANVAS_WIDTH = 1280;

    /**
     * Holds the application context when there is one, so keeping this object does not keep an
     * activity alive.
     */
    private final Context context;
    /**
     * The session file: the signed-in user's details, the configuration saved by
     * saveConfiguration, and the loaded flags.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * The persistent file: the values that must outlast a session, such as credentials, salts,
     * device keys, login dates, the auth key and the per-user lists of downloaded cases.
     */
    private final SharedPreferences persistentPreferences;

    public LanbedexSharedPreferences(Context context) {
        // If getApplicationContext returns null, the given context is kept as it is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sharedPreferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        persistentPreferences = this.context.getSharedPreferences(PERSISTENT_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences getPersistentPreferences() {
        return persistentPreferences;
    }

    public SharedPreferences getUserDynamicScreenSharedPreferences() {
        // Opened through the context on each call. The platform returns the same instance for the
        // same file name, so repeated calls share one set of values.
        return context.getSharedPreferences(USER_DYNAMIC_SCREEN_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The trimmed, non-empty values as a set; null gives an empty set.
     */
    public static Set<String> parseStringSet(String[] values) {
        // Example: {" a ", "a", "", null} gives {"a"}. Each entry is trimmed before it is added,
        // so padded copies collapse into one, and null or blank entries are skipped.
        Set<String> set = new HashSet<>();
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.trim().isEmpty()) {
                    set.add(value.trim());
                }
            }
        }
        return set;
    }

    /**
     * The non-empty strings of a JSON array as a set.
     *
     * @throws JSONException if an entry is not a string
     */
    public static Set<String> parseStringSet(JSONArray values) throws JSONException {
        Set<String> set = new HashSet<>();
        // Walks the array by index so each value can be trimmed and dropped when blank, as in the
        // array overload. The array itself must not be null.
        for (int i = 0; i < values.length(); i++) {
            String value = values.getString(i);
            if (!value.trim().isEmpty()) {
                set.add(value.trim());
            }
        }
        return set;
    }

    //region Session
    /**
     * Set by the sign-in once the user is signed in (online or offline); the session preferences,
     * and with them this flag, are cleared on sign-out.
     */
    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean("loggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        sharedPreferences.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public String getSessionID() {
        // Null until a session ID is stored. removeSessionID deletes the key, so this reads null
        // again after that call.
        return sharedPreferences.getString("sessionID", null);
    }

    public void setSessionID(String sessionID) {
        sharedPreferences.edit().putString("sessionID", sessionID).apply();
    }

    public void removeSessionID() {
        sharedPreferences.edit().remove("sessionID").apply();
    }

    public String getRouteIDCookie() {
        // The key starts with a capital R, unlike most keys here, and the getter and setter must
        // use the same spelling.
        return sharedPreferences.getString("RouteIDCookie", null);
    }

    public void setRouteIDCookie(String routeIDCookie) {
        sharedPreferences.edit().putString("RouteIDCookie", routeIDCookie).apply();
    }

    /**
     * The server URL entered on the demo settings screen (DemoSettingsPreferenceFragment, a platform
     * preference screen that saves into the default preferences), or "" when none is set.
     */
    public String getServerURLOverride() {
        // Read from the default preferences file rather than from either file this class opens, so
        // it is not among the session values.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server.url.override", "");
    }

    public String getConfigDateTime() {
        // Kept in the persistent file. clearConfigDateTime and onDatabaseDeleted both remove it,
        // so it reads null after either call.
        return persistentPreferences.getString("configDateTime", null);
    }

    public void setConfigDateTime(String configDateTime) {
        persistentPreferences.edit().putString("configDateTime", configDateTime).apply();
    }

    public void clearConfigDateTime() {
        persistentPreferences.edit().remove("configDateTime").apply();
    }

    public long getTimeout() {
        // Falls back to DEFAULT_TIMEOUT, as getTimeoutWarning falls back to
        // DEFAULT_TIMEOUT_WARNING, when the configuration stored no value.
        return sharedPreferences.getLong("timeout", DEFAULT_TIMEOUT);
    }

    public long getTimeoutWarning() {
        return sharedPreferences.getLong("timeoutWarning", DEFAULT_TIMEOUT_WARNING);
    }


    /**
     * Whether the current session was signed in online (as opposed to an offline sign-in).
     */
    public boolean isOnline() {
        return sharedPreferences.getBoolean("online", false);
    }

    public void setOnline(boolean online) {
        sharedPreferences.edit().putBoolean("online", online).apply();
    }

    public boolean isOfflineLogin() {
        // A separate key from online. Both default to false, so a fresh session reads as neither
        // online nor an offline login.
        return sharedPreferences.getBoolean("offlineLogin", false);
    }

    public void setOfflineLogin(boolean offlineLogin) {
        sharedPreferences.edit().putBoolean("offlineLogin", offlineLogin).apply();
    }

    public void setOfflineMode(boolean offlineMode) {
        // Written to the persistent file, unlike the online and offlineLogin flags, so it outlasts
        // the session.
        persistentPreferences.edit().putBoolean("offlineMode", offlineMode).apply();
    }

    public String getLastScreen() {
        return sharedPreferences.getString("lastScreen", null);
    }

    public void setLastScreen(String screenName) {
        sharedPreferences.edit().putString("lastScreen", screenName).apply();
    }

    public String getAuthKey() {
        // The auth key is read from the persistent file, while the request key below is read from
        // the session file.
        return persistentPreferences.getString("authKey", null);
    }

    public void setAuthKey(String authKey) {
        persistentPreferences.edit().putString("authKey", authKey).apply();
    }

    public String getRequestKey() {
        return sharedPreferences.getString("requestKey", null);
    }

    public String getCurrentAuthName() {
        return sharedPreferences.getString("currentAuthName", null);
    }

    public void setCurrentAuthName(String authName) {
        sharedPreferences.edit().putString("currentAuthName", authName).apply();
    }

    /**
     * Only stages the value on the caller's editor. Nothing is stored until the caller applies or
     * commits that editor, so several values can go into one write.
     */
    public void setCurrentAuthName(String authName, SharedPreferences.Editor editor) {
        editor.putString("currentAuthName", authName);
    }

    public String getLoginAuthName() {
        // The login auth name lives in the persistent file and the current auth name in the
        // session file. setRequestUserDetails copies the current one, not this one.
        return persistentPreferences.getString("loginAuthName", null);
    }

    public void setLoginAuthName(String loginAuthName) {
        persistentPreferences.edit().putString("loginAuthName", loginAuthName).apply();
    }

    public boolean getLoginUsernameLowercaseOverride() {
        return sharedPreferences.getBoolean("loginUsernameLowercaseOverride", false);
    }

    public Date getCurrentLoginDate() {
        // Null when nothing is stored, via getDate.
        return getDate(persistentPreferences, "currentLoginDate");
    }

    public void setCurrentLoginDate(Date date) {
        // Stored as milliseconds since the epoch. date must not be null.
        persistentPreferences.edit().putLong("currentLoginDate", date.getTime()).apply();
    }

    public Date getLastLoginDate() {
        return getDate(persistentPreferences, "lastLoginDate");
    }

    public void setLastLoginDate(Date date) {
        persistentPreferences.edit().putLong("lastLoginDate", date.getTime()).apply();
    }

    private static Date getDate(SharedPreferences preferences, String key) {
        // 0 means nothing is stored. Example: a stored 0, or no value, gives null; a stored 1000
        // gives a Date one second after the epoch. So a date at the epoch itself would also read
        // back as null.
        long time = preferences.getLong(key, 0);
        return time == 0 ? null : new Date(time);
    }

    public String getLastLoginVersionName() {
        return persistentPreferences.getString("lastLoginVersionName", null);
    }

    /**
     * Records the version of the app the user last signed in with.
     */
    public void persistLastLoginVersionInformation() {
        try {
            // Reads the versionName of this app's own package. getPackageInfo throws
            // NameNotFoundException when the package is not found.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            persistentPreferences.edit().putString("lastLoginVersionName", versionName).apply();
        } catch (Exception e) {
            // On any failure the old value is removed, so getLastLoginVersionName returns null
            // rather than a version from an earlier sign-in.
            persistentPreferences.edit().remove("lastLoginVersionName").apply();
        }
    }

    public String getDataRefreshPreference() {
        return persistentPreferences.getString("dataRefreshPreference", null);
    }

    public boolean isRefreshLocalData() {
        return persistentPreferences.getBoolean("refreshLocalData", false);
    }

    public void setRefreshLocalData(boolean refreshLocalData) {
        persistentPreferences.edit().putBoolean("refreshLocalData", refreshLocalData).apply();
    }

    public boolean isPushRegistrationRequired() {
        // Defaults to true, so registration counts as required until something stores false.
        return persistentPreferences.getBoolean("pushRegistrationRequired", true);
    }

    public void setPushRegistrationRequired(boolean required) {
        persistentPreferences.edit().putBoolean("pushRegistrationRequired", required).apply();
    }

    public void setPushRegistrationRequired(boolean required, SharedPreferences.Editor editor) {
        // Like the other Editor overloads, this only stages the value; the caller's apply or
        // commit writes it.
        editor.putBoolean("pushRegistrationRequired", required);
    }

    public boolean newUserExecuteSyncRequests() {
        return sharedPreferences.getBoolean("executePendingSyncRequestsForNewUser", false);
    }

    /**
     * Called once the local database has been deleted: data downloaded before is gone.
     */
    public void onDatabaseDeleted() {
        // Removes both keys in one edit. With lastLoginDate gone, getLastLoginDate and
        // getNextDataRefreshTime return null until setLastLoginDate is called again.
        persistentPreferences.edit().remove("configDateTime").remove("lastLoginDate").apply();
    }
    //endregion

    //region User
    public String getUserFullName() {
        return sharedPreferences.getString("userFullName", null);
    }

    /**
     * Stored under userLinkId with a lower-case d, the key getUserLinkId reads; the two must
     * match.
     */
    public void setUserLinkID(String userLinkID, SharedPreferences.Editor editor) {
        editor.putString("userLinkId", userLinkID);
    }

    public void setUserFullName(String userFullName) {
        sharedPreferences.edit().putString("userFullName", userFullName).apply();
    }

    public void setUserFullName(String userFullName, SharedPreferences.Editor editor) {
        editor.putString("userFullName", userFullName);
    }

    public String getUserFirstName() {
        return sharedPreferences.getString("userFirstName", null);
    }

    public void setUserFirstName(String userFirstName) {
        sharedPreferences.edit().putString("userFirstName", userFirstName).apply();
    }

    public void setUserFirstName(String userFirstName, SharedPreferences.Editor editor) {
        editor.putString("userFirstName", userFirstName);
    }

    public String getUserLastName() {
        return sharedPreferences.getString("userLastName", null);
    }

    public void setUserLastName(String userLastName) {
        sharedPreferences.edit().putString("userLastName", userLastName).apply();
    }

    public void setUserLastName(String userLastName, SharedPreferences.Editor editor) {
        editor.putString("userLastName", userLastName);
    }

    /**
     * The user's tags, stored comma separated at sign-in; an empty list when there are none.
     */
    public List<String> getUserTags() {
        // Example: "a,,b" gives [a, b], because the empty piece from the doubled comma is skipped.
        // Tags are not trimmed, so "a, b" gives [a, " b"].
        List<String> tags = new ArrayList<>();
        String userTags = sharedPreferences.getString("userTags", null);
        if (userTags != null) {
            for (String tag : userTags.split(",")) {
                if (!tag.isEmpty()) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    public void setUserTags(String tags) {
        sharedPreferences.edit().putString("userTags", tags).apply();
    }

    public void setUserTags(String tags, SharedPreferences.Editor editor) {
        editor.putString("userTags", tags);
    }

    public String getUserLinkId() {
        return sharedPreferences.getString("userLinkId", null);
    }

    /**
     * Keeps the details of the signed-in user as the details of the last user who made requests.
     */
    public void setRequestUserDetails() {
        // Reads the current auth name and full name from the session file at call time, so both
        // must be set first. It copies them into the persistent file, where they outlast the
        // session. A null value acts as removing that key.
        persistentPreferences.edit()
                .putString("requestUsername", getCurrentAuthName())
                .putString("requestUserFullName", getUserFullName())
                .apply();
    }

    public String getRequestUsername() {
        return persistentPreferences.getString("requestUsername", null);
    }

    public String getRequestUserFullName() {
        return persistentPreferences.getString("requestUserFullName", null);
    }

    public String getCustomText(String key) {
        return null;
    }
    //endregion

    //region Secure login
    public String getLoginCredentials() {
        return persistentPreferences.getString("loginCredentials", null);
    }

    public void setLoginCredentials(String credentials) {
        persistentPreferences.edit().putString("loginCredentials", credentials).apply();
    }

    public String getLoginSalt() {
        return persistentPreferences.getString("loginSalt", null);
    }

    public void setLoginSalt(String salt) {
        persistentPreferences.edit().putString("loginSalt", salt).apply();
    }

    public String getUserEncryptedDeviceKey() {
        return persistentPreferences.getString("userEncryptedDeviceKey", null);
    }

    public void setUserEncryptedDeviceKey(String key) {
        persistentPreferences.edit().putString("userEncryptedDeviceKey", key).apply();
    }

    public String getFingerprintEncryptedDeviceKey() {
        return persistentPreferences.getString("fingerprintEncryptedDeviceKey", null);
    }

    public void setFingerprintEncryptedDeviceKey(String key) {
        persistentPreferences.edit().putString("fingerprintEncryptedDeviceKey", key).apply();
    }

    public boolean isFingerprintLoginConfigEnabled() {
        return persistentPreferences.getBoolean("fingerprintLoginConfig", false);
    }

    public void setFingerprintLoginConfig(boolean enabled) {
        persistentPreferences.edit().putBoolean("fingerprintLoginConfig", enabled).apply();
    }

    public boolean isFingerprintSettingEnabled() {
        return persistentPreferences.getBoolean("fingerprintLoginSetting", false);
    }

    public void enableFingerprintLoginSetting() {
        persistentPreferences.edit().putBoolean("fingerprintLoginSetting", true).apply();
    }

    public void disableFingerprintLoginSetting() {
        // Removes the fingerprint-encrypted device key in the same edit, so no such key stays
        // stored once the setting is off.
        persistentPreferences.edit().putBoolean("fingerprintLoginSetting", false)
                .remove("fingerprintEncryptedDeviceKey").apply();
    }
    //endregion

    //region Configuration
    public boolean isScreenCaptureEnabled() {
        return sharedPreferences.getBoolean("screenCaptureEnabled", false);
    }

    public List<JSONMenu> getAppMenus() {
        // Menus are stored as one Gson JSON list. With nothing stored the result is an empty list,
        // and a null from Gson (for example, stored JSON null) also gives an empty list.
        String json = sharedPreferences.getString("appMenus", null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<JSONMenu>>() {
        }.getType();
        List<JSONMenu> menus = new Gson().fromJson(json, type);
        return menus != null ? menus : new ArrayList<>();
    }

    /**
     * The tabs of a person search result (DETAILS, CASES, ADDRESSES), stored like the app menus;
     * an empty list when none are stored.
     */
    public List<JSONMenu> getPersonSearchMenus() {
        // Parsed the same way as getAppMenus, from its own key, so the two lists are stored and
        // read independently.
        String json = sharedPreferences.getString("personSearchMenus", null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<JSONMenu>>() {
        }.getType();
        List<JSONMenu> menus = new Gson().fromJson(json, type);
        return menus != null ? menus : new ArrayList<>();
    }

    /**
     * A screen is a valid top-level target if one of the app's menus opens it.
     */
    public boolean isValidTopLevelNavigationTarget(String screen) {
        // Parses the stored menus again on every call. Matching ignores case and accepts either
        // the menu item ID or the screen ID. Example: "cases" matches a menu whose screen ID is
        // "Cases". screen must not be null.
        for (JSONMenu menu : getAppMenus()) {
            if (screen.equalsIgnoreCase(menu.getMenuItemID()) || screen.equalsIgnoreCase(menu.getScreenID())) {
                return true;
            }
        }
        return false;
    }

    public int getMaxImageHeight() {
        // Without a configured value, the maximum image height and width both fall back to
        // DEFAULT_MAX_IMAGE_DIMENSION.
        return sharedPreferences.getInt("maxImageHeight", DEFAULT_MAX_IMAGE_DIMENSION);
    }

    public int getMaxImageWidth() {
        return sharedPreferences.getInt("maxImageWidth", DEFAULT_MAX_IMAGE_DIMENSION);
    }

    public int getDrawingCanvasHeight() {
        return sharedPreferences.getInt("drawingCanvasHeight", DEFAULT_CANVAS_HEIGHT);
    }

    public int getDrawingCanvasWidth() {
        return sharedPreferences.getInt("drawingCanvasWidth", DEFAULT_CANVAS_WIDTH);
    }

    public int getUploadImageMinDimension() {
        // 0 when not configured, as with getUploadMaxFileSize.
        return sharedPreferences.getInt("uploadImageMinDimension", 0);
    }

    public int getUploadImageMaxDimension() {
        return sharedPreferences.getInt("uploadImageMaxDimension", DEFAULT_MAX_IMAGE_DIMENSION);
    }

    public int getUploadMaxFileSize() {
        return sharedPreferences.getInt("maxUploadFileSize", 0);
    }

    public boolean isRejectPDFsThatCantBeReadEnabled() {
        return sharedPreferences.getBoolean("rejectPdfsThatCantBeRead", false);
    }

    public String getDistanceUnit() {
        return sharedPreferences.getString("distanceUnit", null);
    }

    public int getMaxDocumentsCache() {
        // 0 when not configured. isAutoDocumentDownloadSupported treats 0 as no automatic document
        // download.
        return sharedPreferences.getInt("maxDocumentCache", 0);
    }

    public int getNoOfDocumentsPerCase() {
        // The persistent count set with setNoOfDocumentsPerCase wins. Without it, the configured
        // maximum is used; for example, maxDocumentCache 5 with no stored count gives 5.
        return persistentPreferences.getInt("noOfDocumentsPerCase", getMaxDocumentsCache());
    }

    public void setNoOfDocumentsPerCase(int count) {
        persistentPreferences.edit().putInt("noOfDocumentsPerCase", count).apply();
    }

    public boolean isAutoDocumentDownloadSupported() {
        return getMaxDocumentsCache() > 0;
    }

    public void setPreferredNetwork(String network) {
        persistentPreferences.edit().putString("preferredNetwork", network).apply();
    }

    public JSONObject getPreferenceDefaults() {
        // Builds a new JSONObject on each call, so changes made to the result are not stored.
        // Stored text that fails to parse gives an empty object, the same as no value.
        String json = sharedPreferences.getString("preferenceDefaults", null);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                // fall through to empty defaults
            }
        }
        return new JSONObject();
    }

    public boolean showForms() {
        return sharedPreferences.getBoolean("formsEnabled", false);
    }

    public boolean showAssessments() {
        return sharedPreferences.getBoolean("assessmentsEnabled", false);
    }

    public boolean isRecordUserLocationEnabled() {
        return sharedPreferences.getBoolean("recordUserLocation", false);
    }

    public int getDataRefreshInterval() {
        // 0 when not stored. getNextDataRefreshTime reads the value as minutes.
        return sharedPreferences.getInt("dataRefreshInterval", 0);
    }

    /**
     * @return when the data may be refreshed again: the data refresh interval (minutes) after the
     * last sign-in, or null before any sign-in
     */
    public Date getNextDataRefreshTime() {
        Date lastLogin = getLastLoginDate();
        if (lastLogin == null) {
            return null;
        }
        // Example: a last sign-in at t ms with an interval of 30 gives t + 1,800,000 ms, and an
        // interval of 0 gives t itself. The long literal keeps the product in long arithmetic, so
        // a large interval cannot overflow int.
        return new Date(lastLogin.getTime() + getDataRefreshInterval() * 60000L);
    }

    public boolean isUseMapsEnabled() {
        // Defaults to true, so maps are on unless the configuration turns them off.
        return sharedPreferences.getBoolean("useMaps", true);
    }

    public void setUseMaps(Boolean useMaps) {
        sharedPreferences.edit().putBoolean("useMaps", useMaps).apply();
    }

    public boolean isDisplayYearInClientAgeEnabled() {
        return sharedPreferences.getBoolean("displayYearInClientAge", false);
    }

    public void setDisplayYearsInClientAge(boolean enabled) {
        sharedPreferences.edit().putBoolean("displayYearInClientAge", enabled).apply();
    }


    public void setNewStoryboardMenuItemVisible(boolean visible) {
        sharedPreferences.edit().putBoolean("newStoryboardMenuItemVisible", visible).apply();
    }

    public void setFilteredFormTypesEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean("filteredFormTypesEnabled", enabled).apply();
    }

    public boolean isFilteredFormTypesEnabled() {
        return sharedPreferences.getBoolean("filteredFormTypesEnabled", false);
    }

    public boolean showFilterableFormTypesLists() {
        // Returns the same value as isFilteredFormTypesEnabled; both read the
        // filteredFormTypesEnabled key.
        return isFilteredFormTypesEnabled();
    }

    public void setAttachCasePhotoMenuItemVisible(boolean visible) {
        sharedPreferences.edit().putBoolean("attachCasePhotoMenuItemVisible", visible).apply();
    }

    public void setAttachCaseAudioMenuItemVisible(boolean visible) {
        sharedPreferences.edit().putBoolean("attachCaseAudioMenuItemVisible", visible).apply();
    }

    public void setAttachCaseVideoMenuItemVisible(boolean visible) {
        sharedPreferences.edit().putBoolean("attachCaseVideoMenuItemVisible", visible).apply();
    }

    public void setCanDeleteParticipants(boolean canDelete) {
        sharedPreferences.edit().putBoolean("canDeleteParticipants", canDelete).apply();
    }

    public void setNoteSearchEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean("noteSearchEnabled", enabled).apply();
    }

    public void setDocumentSearchEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean("documentSearchEnabled", enabled).apply();
    }

    public boolean isAddPersonEnabled() {
        return sharedPreferences.getBoolean("addPersonEnabled", false);
    }

    public boolean registerClientAndCreateCaseAfterSearchEnabled() {
        return sharedPreferences.getBoolean("registerClientAndCreateCaseAfterSearchEnabled", false);
    }

    /**
     * Format of the reference of a case created when a client is registered, with {fieldID}
     * placeholders for the registration form's values; empty when none is configured.
     */
    public String getRegisterClientCaseReferenceFormat() {
        return sharedPreferences.getString("registerClientCaseReferenceFormat", "");
    }

    /**
     * Whether going back from the top screen asks before leaving the app.
     */
    public boolean isBackWarningEnabled() {
        return sharedPreferences.getBoolean("backWarningEnabled", false);
    }

    /**
     * Removes a person kept on the device under its temporary ID (the preference key a person
     * search carries) once it has been added or the user deleted it.
     */
    public void deleteTemporaryPerson(Context context, String tempID) {
        // Opens the file with the given context rather than the stored one. Removing an ID that is
        // not there changes nothing.
        context.getSharedPreferences(TEMPORARY_PERSONS_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().remove(tempID).apply();
    }

    /**
     * Format of the phone numbers sent to the server, with {fieldID} placeholders for the fields
     * of the phone number form; empty when numbers are sent as entered.
     */
    public String getPhoneNumberFormat() {
        return sharedPreferences.getString("phoneNumberFormat", "");
    }

    /**
     * The kinds of row a case can be chosen from ("case", "investigation"); both unless the
     * configuration names others.
     */
    public Set<String> getSelectableCaseTypes() {
        // The defaults apply only when the key is absent; a stored empty set stays empty.
        Set<String> defaults = new HashSet<>(Arrays.asList("case", "investigation"));
        // Copied because the set returned by getStringSet must not be modified by callers.
        return new HashSet<>(sharedPreferences.getStringSet("selectableCaseTypes", defaults));
    }

    /**
     * Stores how emergency cases are transferred; null (not configured) removes it.
     */
    public void setEmergencyCaseTransferStrategy(EmergencyCaseTransferStrategy strategy) {
        if (strategy == null) {
            // Null removes the key, so the strategy reads as unset. Otherwise the enum constant's
            // name() is stored, so renaming a constant changes the value that is stored.
            sharedPreferences.edit().remove("emergencyCaseTransferStrategy").apply();
        } else {
            sharedPreferences.edit().putString("emergencyCaseTransferStrategy", strategy.name()).apply();
        }
    }

    public boolean showAssignCaseMenu() {
        return sharedPreferences.getBoolean("assignCaseEnabled", false);
    }

    public boolean showReopenCaseMenu() {
        return sharedPreferences.getBoolean("reopenCaseEnabled", false);
    }

    public boolean getShowFormNotesDefault() {
        return true;
    }

    public String getPreferredFormNavigation() {
        // Stored as a string, with "0" as the default, rather than as an int.
        return sharedPreferences.getString("formNavigation", "0");
    }

    public boolean isFormAutoFocus() {
        return sharedPreferences.getBoolean("formAutoFocus", true);
    }

    public boolean isValidateFormAfterPage() {
        return sharedPreferences.getBoolean("validateFormAfterPage", false);
    }

    public boolean isManualUpload() {
        return sharedPreferences.getBoolean("manualUpload", false);
    }

    public boolean isMessageMapViewsEnabled() {
        return sharedPreferences.getBoolean("messageMapViewsEnabled", false);
    }

    public boolean isStopUpload() {
        return sharedPreferences.getBoolean("stopUpload", false);
    }

    public void setStopUpload(boolean stopUpload) {
        sharedPreferences.edit().putBoolean("stopUpload", stopUpload).apply();
    }
    //endregion

    //region Code lookups
    /**
     * Saves the configuration of an offline data download: the settings it holds (as
     * {@link JSONConfiguration} reads them), its code tables and its dynamic screens.
     */
    public void saveConfiguration(JSONObject jsonData, MultiOperationLogger multiOperationLogger) {
        // If any step below throws, the matching logOperationEnd is not reached.
        multiOperationLogger.logOperationStart(LOG_SAVE_CONFIGURATION);
        Gson gson = new Gson();
        // Gson reads the whole payload into JSONConfiguration. For a JSON object the result is
        // non-null, so save can be called on it directly.
        JSONConfiguration configuration = gson.fromJson(jsonData.toString(), JSONConfiguration.class);
        // All the settings are staged on this one editor by configuration.save and written by the
        // single apply that follows.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        configuration.save(editor, this);
        editor.apply();
        // Names of the code tables saved so far. It starts empty, so the top-level codeLookups
        // skip nothing and replace any tables the app holds.
        List<String> savedCodeLookups = new ArrayList<>();
        JSONObject codeLookups = jsonData.optJSONObject("codeLookups");
        if (codeLookups != null) {
            Type type = new TypeToken<Map<String, List<JSONCodeLookupValue>>>() {
            }.getType();
            // Passing the still-empty list skips nothing. The names returned are then added, so
            // the dynamic screen step below skips those tables. Example: if both parts send
            // "DMCaseType", the top-level copy is kept.
            savedCodeLookups.addAll(saveCodeLookups(gson.fromJson(codeLookups.toString(), type), savedCodeLookups, true));
        }
        JSONObject dynamicScreenConfig = jsonData.optJSONObject("dynamicScreenConfig");
        if (dynamicScreenConfig != null) {
            // Uses replaceExisting true, so tables that appear only in the screen config overwrite
            // what the app held.
            saveDynamicScreenConfig(gson.fromJson(dynamicScreenConfig.toString(), JSONDynamicScreensConfig.class),
                    savedCodeLookups, true);
        }
        multiOperationLogger.logOperationEnd(LOG_SAVE_CONFIGURATION);
    }

    /**
     * Adds the note types of the configuration to those already stored (keyed by reference; a
     * type sent again replaces the stored one).
     */
    public void addNoteTypes(Map<String, NoteType> noteTypes) {
        if (noteTypes == null) {
            return;
        }
        // The type token keeps the map's generic types, so Gson builds NoteType values instead of
        // plain maps.
        Type type = new TypeToken<Map<String, NoteType>>() {
        }.getType();
        Gson gson = new Gson();
        Map<String, NoteType> stored = null;
        String json = sharedPreferences.getString("noteTypes", null);
        if (json != null) {
            // Stored JSON null makes Gson return null, which is then handled like nothing stored.
            stored = gson.fromJson(json, type);
        }
        if (stored == null) {
            stored = new HashMap<>();
        }
        // putAll lets a type sent again replace the stored one with the same reference, while
        // stored types that were not sent keep their values.
        stored.putAll(noteTypes);
        // Written with the same type token that the read uses, so the map reads back as NoteType
        // values.
        sharedPreferences.edit().putString("noteTypes", gson.toJson(stored, type)).apply();
    }

    /**
     * Stores the dynamic screens of the configuration (a screen sent again replaces the stored
     * one) and saves the code tables their fields use.
     *
     * @param savedCodeLookups names of the code tables already saved during this sign-in
     * @param replaceExisting  whether a code table the app already holds is replaced
     * @return the names of the code tables saved by this call
     */
    public List<String> saveDynamicScreenConfig(JSONDynamicScreensConfig dynamicScreensConfig,
                                                List<String> savedCodeLookups, boolean replaceExisting) {
        // A null config saves nothing: no screens and no code tables.
        if (dynamicScreensConfig == null) {
            return new ArrayList<>();
        }
        final List<JsonObject> screens = dynamicScreensConfig.getScreens();
        if (screens != null) {
            final Gson gson = new Gson();
            // The screens are written in the Work passed to Transaction.run. The code tables are
            // saved afterwards, outside that work, and are saved even when the screen list is
            // null.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    DynamicScreenDao dao = DynamicScreenDao.getInstance();
                    for (JsonObject screen : screens) {
                        // Each JSON screen is read as DynamicScreenData and then turned into its
                        // database object.
                        DynamicScreen dynamicScreen = gson.fromJson(screen, DynamicScreenData.class).toDBObject();
                        // Screens are matched by screen ID. An existing row is physically deleted
                        // before the insert, so the new screen replaces it rather than adding a
                        // second row.
                        DynamicScreen existing = dao.readByScreenID(dynamicScreen.getScreenID());
                        if (existing != null) {
                            dao.physicalDelete(existing);
                        }
                        dao.insert(dynamicScreen);
                    }
                }
            });
        }
        return saveCodeLookups(dynamicScreensConfig.getCodeLookups(), savedCodeLookups, replaceExisting);
    }

    public void saveCodeLookups(Map<String, List<JSONCodeLookupValue>> codeLookups) {
        // Uses a fresh empty list and replaceExisting true, so every table in the map is saved and
        // replaces any table the app holds.
        saveCodeLookups(codeLookups, new ArrayList<>(), true);
    }

    /**
     * Saves code tables the server sent into the app's code lookups.
     *
     * @param savedCodeLookups names of the tables already saved during this sign-in; they are left
     *                         as they are
     * @param replaceExisting  whether a table the app already holds is replaced
     * @return the names of the tables saved by this call
     */
    public List<String> saveCodeLookups(Map<String, List<JSONCodeLookupValue>> codeLookups,
                                        List<String> savedCodeLookups, boolean replaceExisting) {
        List<String> saved = new ArrayList<>();
        if (codeLookups == null) {
            return saved;
        }
        CodeLookupCollection collection = CodeLookupCollection.getInstance();
        for (Map.Entry<String, List<JSONCodeLookupValue>> table : codeLookups.entrySet()) {
            String name = table.getKey();
            // Example: with replaceExisting false, a table the app already holds entries for is
            // kept, but a held table with no entries counts as missing and is saved. Names in
            // savedCodeLookups are skipped in either case.
            if (savedCodeLookups.contains(name)
                    || (!replaceExisting && !collection.getTable(name).isEmpty())) {
                continue;
            }
            List<CodeLookupEntry> entries = new ArrayList<>();
            // A null value list still saves the table, as an empty one, and its name is still
            // recorded.
            if (table.getValue() != null) {
                for (JSONCodeLookupValue value : table.getValue()) {
                    CodeLookupEntry entry = new CodeLookupEntry();
                    entry.setCollection(name);
                    entry.setCode(value.getCode());
                    entry.setValue(value.getValue());
                    // The order is copied so that CodeLookupCollection.save can sort the entries
                    // by it.
                    entry.setOrder(value.getOrder());
                    entry.setReadOnly(value.isReadOnly());
                    entries.add(entry);
                }
            }
            // save replaces the whole table and writes all tables to storage on each call, so a
            // map with many tables rewrites storage once per table.
            collection.save(name, entries);
            saved.add(name);
        }
        return saved;
    }
    //endregion

    //region Geocoding
    public boolean isGeocodingEnabled() {
        return sharedPreferences.getBoolean("geocodeEnabled", false);
    }

    public boolean isGeocodeCacheEnabled() {
        return sharedPreferences.getBoolean("geocodeCacheEnabled", false);
    }

    public boolean isFailedGeocodeCacheEnabled() {
        return sharedPreferences.getBoolean("geocodeCacheFailedLookups", false);
    }

    public long getGeocodeCacheDuration() {
        return sharedPreferences.getLong("geocodeCacheDuration", 0);
    }

    public int getMaxAddressLookupResults() {
        // Defaults to 5 when the configuration stored no value.
        return sharedPreferences.getInt("addressLookupMaxPredictions", 5);
    }

    public boolean isAddressLookupBoundingBoxEnabled() {
        return sharedPreferences.getBoolean("addressLookupBoundingBoxEnabled", false);
    }

    public Double getAddressLookupBoundingBoxLowerLeftLatitude() {
        return getDoubleBits("addressLookupBoundingBoxLowerLeftLat");
    }

    public Double getAddressLookupBoundingBoxLowerLeftLongitude() {
        return getDoubleBits("addressLookupBoundingBoxLowerLeftLon");
    }

    public Double getAddressLookupBoundingBoxUpperRightLatitude() {
        return getDoubleBits("addressLookupBoundingBoxUpperRightLat");
    }

    public Double getAddressLookupBoundingBoxUpperRightLongitude() {
        return getDoubleBits("addressLookupBoundingBoxUpperRightLon");
    }

    /**
     * A double stored as its raw bits (SharedPreferences has no putDouble); null when not stored.
     */
    private Double getDoubleBits(String key) {
        // Without the contains check, getLong's default of 0 would read back as 0.0, which is a
        // real coordinate.
        if (!sharedPreferences.contains(key)) {
            return null;
        }
        // The long must have been written as the double's bits, for example with
        // Double.doubleToRawLongBits, so that the bits stored for 51.5 read back as 51.5.
        return Double.longBitsToDouble(sharedPreferences.getLong(key, 0L));
    }

    public boolean isGeocodingServiceAvailable() {
        // Defaults to true, so the geocoding service counts as available until it is set to false.
        return sharedPreferences.getBoolean("geocodingServiceAvailable", true);
    }

    public void setGeocodingServiceAvailable(boolean available) {
        sharedPreferences.edit().putBoolean("geocodingServiceAvailable", available).apply();
    }
    //endregion

    //region Loaded flags
    public boolean isMessagesLoaded() {
        return sharedPreferences.getBoolean("messagesLoaded", false);
    }

    public void setMessagesLoaded(boolean loaded) {
        sharedPreferences.edit().putBoolean("messagesLoaded", loaded).apply();
    }

    public boolean isRemindersLoaded() {
        return sharedPreferences.getBoolean("remindersLoaded", false);
    }

    public void setRemindersLoaded(boolean loaded) {
        sharedPreferences.edit().putBoolean("remindersLoaded", loaded).apply();
    }

    public void setInvestigationListLoaded(boolean loaded) {
        sharedPreferences.edit().putBoolean("investigationListLoaded", loaded).apply();
    }

    public void resetVisitsLoaded() {
        sharedPreferences.edit().remove("visitsLoaded").apply();
    }

    public boolean isUserDynamicListLoaded(String ruleName) {
        // One flag per rule name, stored under "userDynamicListLoaded_" followed by the name. A
        // rule that was never set reads false.
        return sharedPreferences.getBoolean("userDynamicListLoaded_" + ruleName, false);
    }

    public void setUserDynamicListLoaded(String ruleName, boolean loaded) {
        sharedPreferences.edit().putBoolean("userDynamicListLoaded_" + ruleName, loaded).apply();
    }

    public void clearNewInvestigationIDs() {
        sharedPreferences.edit().remove("newInvestigationIDs").apply();
    }

    public void clearNewIntakeIDs() {
        sharedPreferences.edit().remove("newIntakeIDs").apply();
    }

    public void clearIDsDownloadedForSession() {
        sharedPreferences.edit().remove("idsDownloadedForSession").apply();
    }

    public void markCaseAsNew(String sorID) {
        // Copies the stored set before adding to it, because the instance returned by getStringSet
        // must not be modified. Adding an ID that is already present leaves the set unchanged.
        Set<String> ids = new HashSet<>(sharedPreferences.getStringSet("newCaseIDs", new HashSet<>()));
        ids.add(sorID);
        sharedPreferences.edit().putStringSet("newCaseIDs", ids).apply();
    }

    /**
     * Stores the IDs of the cases downloaded for offline use by the current user. A case keeps the
     * time it was first downloaded; cases no longer in the list are forgotten.
     */
    public void updateDownloadedIDs(List<String> ids) {
        String username = getCurrentAuthName();
        // Reads the current user's earlier dates first, so that each ID keeps the time it was
        // first downloaded.
        Map<String, Long> previous = getAllDownloadedCaseIDsAndDates(context, username);
        Map<String, Long> dates = new HashMap<>();
        long now = new Date().getTime();
        StringBuilder joined = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                Long date = previous.get(id);
                // Example: previous {A: t1} and ids [A, B] at time t2 give {A: t1, B: t2} and
                // "A,B". An ID repeated in ids appears twice in the string but only once in the
                // map.
                dates.put(id, date != null ? date : now);
                if (joined.length() > 0) {
                    joined.append(",");
                }
                joined.append(id);
            }
        }
        // Both values are keyed by the current auth name and written in one edit. A null ids
        // stores an empty string and an empty map.
        persistentPreferences.edit()
                .putString("downloadedIDs_" + username, joined.toString())
                .putString("downloadedIDDates_" + username, new Gson().toJson(dates))
                .apply();
    }

    /**
     * The cases downloaded for offline use by the user, each with the time (milliseconds since the
     * epoch) it was downloaded; empty when there are none.
     */
    public Map<String, Long> getAllDownloadedCaseIDsAndDates(Context context, String username) {
        // Keyed by the username passed in, so each user's downloads are kept apart.
        String json = persistentPreferences.getString("downloadedIDDates_" + username, null);
        if (json == null) {
            return new HashMap<>();
        }
        Type type = new TypeToken<Map<String, Long>>() {
        }.getType();
        Map<String, Long> dates = new Gson().fromJson(json, type);
        return dates != null ? dates : new HashMap<>();
    }

    public List<String> listCurrentDownloadIDs(String username) {
        String ids = persistentPreferences.getString("downloadedIDs_" + username, null);
        List<String> list = new ArrayList<>();
        // The empty check is needed because "".split(",") yields one empty string, so an empty
        // stored list would otherwise read as [""]. Example: "A,B" gives [A, B].
        if (ids != null && !ids.isEmpty()) {
            list.addAll(Arrays.asList(ids.split(",")));
        }
        return list;
    }
    //endregion

    //region Messages
    public String lastMessageDateTime() {
        return sharedPreferences.getString("lastMessageDateTime", null);
    }

    public void setLastMessageDateTime(String dateTime) {
        sharedPreferences.edit().putString("lastMessageDateTime", dateTime).apply();
    }

    public int getNewMessageNotificationCount() {
        return sharedPreferences.getInt("messageNotificationCount", 0);
    }

    public void setNewMessageNotificationCount(int count) {
        sharedPreferences.edit().putInt("messageNotificationCount", count).apply();
    }

    public void incrementNewMessageNotificationCount() {
        // Reads the stored count, 0 if none, and stores that value plus one through
        // setNewMessageNotificationCount.
        setNewMessageNotificationCount(sharedPreferences.getInt("messageNotificationCount", 0) + 1);
    }

    public void addNewNotificationMessaage(JSONNotificationMessage message) {
        // Rereads the whole list from storage, appends the message, and rewrites everything as one
        // JSON string.
        List<JSONNotificationMessage> messages = getNewNotificationMessagess();
        messages.add(message);
        sharedPreferences.edit().putString("newNotificationMessages", new Gson().toJson(messages)).apply();
    }

    public List<JSONNotificationMessage> getNewNotificationMessagess() {
        String json = sharedPreferences.getString("newNotificationMessages", null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<JSONNotificationMessage>>() {
        }.getType();
        // A null from Gson, for example from stored JSON null, gives an empty list.
        List<JSONNotificationMessage> messages = new Gson().fromJson(json, type);
        return messages != null ? messages : new ArrayList<>();
    }

    public void resetNewNotificationMessagess() {
        sharedPreferences.edit().remove("newNotificationMessages").apply();
    }
    //endregion

    //region Designees
    public void setDesigneesCount(int count) {
        sharedPreferences.edit().putInt("designeesCount", count).apply();
    }

    public void saveDesignees(String designees) {
        // Stored as given. listDesignees expects it to be a JSON array of objects.
        sharedPreferences.edit().putString("designees", designees).apply();
    }

    /**
     * The designees saved at sign-in, read from the server's JSON with the keys it uses there
     * ("username", "fullName", ...). Nothing saved gives an empty list.
     */
    public List<CaseWorker> listDesignees() {
        List<CaseWorker> designees = new ArrayList<>();
        String json = sharedPreferences.getString("designees", null);
        if (json == null) {
            return designees;
        }
        try {
            JSONArray designeesArr = new JSONArray(json);
            for (int i = 0; i < designeesArr.length(); i++) {
                JSONObject designeeJSON = designeesArr.getJSONObject(i);
                CaseWorker caseWorker = new CaseWorker();
                // optString gives an empty string for a missing key, so a designee that lacks some
                // fields is still added, with those fields empty.
                caseWorker.setUserName(designeeJSON.optString("username"));
                caseWorker.setFullName(designeeJSON.optString("fullName"));
                caseWorker.setLandlinePhoneNumber(designeeJSON.optString("landlinePhoneNumber"));
                caseWorker.setMobilePhoneNumber(designeeJSON.optString("mobilePhoneNumber"));
                caseWorker.setEmailAddress(designeeJSON.optString("emailAddress"));
                caseWorker.setFromDate(designeeJSON.optString("fromDate"));
                caseWorker.setToDate(designeeJSON.optString("toDate"));
                caseWorker.setComments(designeeJSON.optString("comments"));
                designees.add(caseWorker);
            }
        } catch (JSONException e) {
            // Any malformed entry throws away the designees read so far, and the result is an
            // empty list.
            return new ArrayList<>();
        }
        return designees;
    }
    //endregion

}
