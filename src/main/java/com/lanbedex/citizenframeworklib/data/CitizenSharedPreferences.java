/*
 * Stores the citizen app's settings and cached session data as key/value pairs in two stores: the
 * one from getSharedPreferences, which clearAll wipes, and the one from getPersistentPreferences,
 * which it leaves alone. Server configuration comes in through setConfig, which reads the whole
 * sign-in config, and saveUploadsConfig, which reads the uploads config. Each collects its writes
 * in one editor and applies it at the end, and many setters have an overload taking the caller's
 * editor so they can join that batch. Counters that drive the ratings prompt live in the
 * persistent store, while their thresholds come from config and live in the session store. Lists
 * such as contact types, menus and upload cases are saved as JSON strings and deserialized again
 * on every read.
 */
package com.lanbedex.citizenframeworklib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.db.ContactType;
import com.lanbedex.citizenframeworklib.data.models.UploadApplicationData;
import com.lanbedex.citizenframeworklib.data.models.UploadCaseData;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.login.JSONConfigData;
import com.lanbedex.citizenframeworklib.login.JSONInitialData;
import com.lanbedex.citizenframeworklib.uploads.JSONUploadRatings;
import com.lanbedex.citizenframeworklib.uploads.UploadReport;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.JSONAddressGeocoding;
import com.lanbedex.dm.framework.json.JSONAddressLookup;
import com.lanbedex.dm.framework.json.JSONAppStore;
import com.lanbedex.dm.framework.json.JSONGeocodingCache;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.preferences.CurrencyCodePreference;

//This class uses persistent preferences for values that must persist across logouts.

public class CitizenSharedPreferences extends LanbedexSharedPreferences {

    private static final String LOG_TAG = CitizenSharedPreferences.class.getSimpleName();
    public static final String UNREAD_NOTICES_COUNT = "unreadNoticesCount";
    public static final String SHOW_WELCOME_SCREEN = "showWelcomeScreen";
    public static final String SEEN_WELCOME_SCREEN = "seenWelcomeScreen";
    public static final String ANDROID = "Android";
    public static final String DISCLAIMER = "DISCLAIMER";
    protected static final String INSTRUCTIONS_TITLE = "INSTRUCTIONS_TITLE";
    protected static final String INSTRUCTIONS_SUBTITLE = "INSTRUCTIONS_SUBTITLE";
    /**
     * Preference keys for the largest upload image side. saveUploadsConfig writes the same value
     * under both keys.
     */
    public static final String MAX_HEIGHT = "height";
    public static final String MAX_WIDTH = "width";
    /**
     * Fallback for uploadImageMaxDimension in saveUploadsConfig when the value is present but not
     * a number. That one fallback then fills both the width key and the height key.
     */
    public static final int DEFAULT_MAX_IMAGE_WIDTH = 1024;
    public static final int DEFAULT_MAX_IMAGE_HEIGHT = 768;
    /**
     * Default that getMaxPhotos returns before any config is stored. saveUploadsConfig also uses
     * it when the uploadMaxPhotos object has no Android entry.
     */
    public static final int DEFAULT_MAX_ALLOWED_PHOTOS = 10;
    public static final String SUCCESSFUL_UPLOAD_COUNT = "successfulUploadCount";
    public static final String ACCOUNT_AUTHENTICATED = "accountAuthenticated";
    public static final String UPLOAD_COUNT = "uploadCount";

    public static final String PROCESS_PDF_COVER_IMAGE = "processPdfCoverImage";
    public static final String UPLOAD_TYPE = "uploadType";
    public static final String UPLOAD_SUB_TYPE = "uploadSubType";
    public static final String UPLOAD_MENU_TITLE = "UPLOAD_MENU_TITLE";
    public static final String CUSTOM_TEXT = "customText";


    /**
     * Serves twice: saveUploadsConfig looks for this name as a JSON field, then stores the value
     * under the same text as a preference key. The same holds for several constants below, such as
     * the cancel-upload, disclaimer and captcha flags.
     */
    public static final String TIMEOUT = "mobileappSessionTimeout";
    public static final String CANCEL_UPLOAD_ENABLED = "cancelUploadEnabled";
    public static final String DISCLAIMER_ENABLED = "showDisclaimer";
    public static final String CAPTCHA_ENABLED = "captchaEnabled";
    public static final String CONFIG_LOADED = "configLoaded";
    public static final String APP_STORE_URL = "appStoreUrl";
    private static final String ADDRESS_LOOKUP = "addressLookup";
    private static final String ADDRESS_GEOCODING = "addressGeocoding";
    private static final String RATINGS_ENABLED = "ratingsEnabled";
    private static final String RATINGS_DISPLAYED_CURRENT_SESSION = "ratingsDisplayedCurrentSession";
    private static final String LAST_UPLOAD_SUCCESS = "lastUploadSuccess";
    private static final String APP_EXPIRY = "appExpiry";
    public static final String REFRESH_ENABLED = "dataRefreshEnabled";
    public static final String UPLOAD_FOR_SESSION = "uploadForSession";
    public static final String INITIAL_APP_LAUNCH = "initialAppLaunch";
    public static final String SCREEN_COUNT = "screenCount";
    public static final String LOGIN_ATTEMPT_COUNT = "loginAttemptCount";
    private static final String CITIZEN_CUSTOM_TEXT = "citizenCustomText";

    public static final String PREVIOUS_LOGIN_DATE = "previousLoginDate";
    public static final String ACCOUNT_CONNECTED = "account_connected";
    public static final String LOGIN_DAYS_COUNT = "loginDaysCount";
    public static final String PIN_LOGIN_ENABLED = "pinLoginEnabled";
    public static final String PIN_AVAILABLE = "pinAvailable";
    public static final String PIN_LOGIN_MIN_LENGTH = "pinLoginMinLength";

    public static final String MIN_DAYS_LOGINS_COUNT = "maxDaysBetweenLogins";
    public static final String MIN_LOGIN_COUNT_FOR_RATINGS = "minLoginCountForRatings";
    public static final String MIN_SCREEN_COUNT_FOR_RATINGS = "minScreenCountForRatings";
    public static final String MIN_UPLOADS_FOR_RATING = "minUploadsForRating";
    public static final String UPLOADS_RATINGS = "uploadsRatings";
    public static final String RATINGS_MIN_UPLOADS = "ratingsMinUploads";

    public static final String HAS_EDITED_PROFILE = "hasEditedProfile";

    public static final String EBT_BALANCE_PHONE_NUMBER = "ebtBalancePhoneNumber";

    public static final String MIN_PROFILE_UPDATE_FOR_RATING = "minProfileUpdateForRating";
    public static final String PROFILE_EDIT_COUNT = "profileEditCount";
    private static final String KEY_SHOW_UPLOADS_CASES = "uploadShowCases";
    public static final String KEY_SHOW_UPLOADS_CLIENTS = "uploadShowCaseMembers";
    public static final String LAST_DOCUMENT_DATE_TIME = "lastDocumentDateTime";
    public static final String LAST_NOTICE_DATE_TIME = "lastNoticeDateTime";
    public static final String LAST_PAYMENT_DATE_TIME = "lastPaymentDateTime";
    public static final String LAST_PROFILE_EDIT_SUCCESS = "lastProfileEditSuccess";
    public static final String KEY_DEVICE_DATA_IN_MEMORY = "deviceDataInMemory";
    public static final String UPLOAD_SESSION = "uploadSession";
    public static final String UPLOAD_METHODS = "uploadMethods";
    protected static final String UPLOAD_FILE_TYPES = "uploadFileTypes";
    public static final String UPLOAD_MAX_PHOTOS = "uploadMaxPhotos";
    public static final String UNREAD_DISCUSSIONS_COUNT = "unreadDiscussionsCount";
    public static final String UNREAD_CHATS_COUNT = "unreadChatsCount";
    public static final String LAST_IDENTITY_TYPE = "lastIdentityType";
    public static final String SHOW_PUBLISH_WARNING_ENABLED = "publish_note_warning";
    public static final String DOCUMENT_TYPES = "documentTypes";

    public static final String MAX_RECENTLY_VIEWED_FIRMS = "maxRecentlyViewedFirms";
    private static final String FORMS_REQUIRE_CONNECTED_ACCOUNT = "formsRequireConnectedAccount";
    /**
     * Prefix and suffix that turn one informational key into two entries. For key "home", the text
     * is stored at "home_informational" and its show flag at "show_informational_home".
     */
    public static final String SHOW_INFORMATIONAL = "show_informational_";
    public static final String SET_INFORMATIONAL = "_informational";

    public static final String MIN_PAYMENTS_FOR_RATING = "minPaymentsForRating";
    public static final String PAYMENT_COUNT = "paymentCount";
    private static final String MENU_ITEMS = "MenuItems";
    private static final String SAVE_IN_PROGRESS_APPLICATIONS_ON_DEVICE = "saveInProgressApplicationsOnDevice";

    private static final String SHOW_APPLY_DASHBOARD_BUTTON = "showApplyDashboardButton";
    private static final String SHOW_REQUIRED_DOCUMENT_UPLOADED_TAB = "showRequiredDocumentUploadedTab";
    private static final String SHOW_REQUIRED_DOCUMENT_UPLOADED_ADD = "showRequiredDocumentUploadedAdd";
    private static final String REFRESH_LIST_AFTER_UPLOAD = "refreshListAfterUpload";

    private static final String LAST_PAYMENT_SUCCESS = "lastPaymentSuccess";

    private static final String FORCE_APPLICATION_DETAILS_REFRESH = "forceApplicationDetailsRefresh";

    public static final String CONTACT_TYPES = "contactTypes";

    private static final String HIDE_FORM_COMPLETED_SCREEN_IMAGE = "hideFormCompletedScreenImage";
    private static final String HIDE_FORM_SUBMITTED_SCREEN_IMAGE = "hideFormSubmittedScreenImage";
    private static final String DISPLAY_PROFILE_PHOTO = "displayProfilePhoto";
    private static final String CHATBOT_URL = "chatBotURL";

    protected static final String ADD_IMMUNIZATION_TAGS = "addImmunizationTags";
    protected static final String ADD_MEDICATION_TAGS = "addMedicationTags";
    protected static final String ADD_TREATMENT_TAGS = "addTreatmentTags";

    protected static final String CAN_DELETE_IMMUNIZATIONS = "canDeleteImmunizations";
    protected static final String CAN_DELETE_MEDICATIONS = "canDeleteMedications";
    protected static final String CAN_DELETE_TREATMENTS = "canDeleteTreatments";
    private static final String DISABLE_UPLOADS_SCREEN_FAB = "disableUploadsScreenFab";
    private static final String PHOTO_TUTORIAL_SEEN = "photoTutorialSeen";
    private static final String SHOW_CASE_STATUS_ICON = "showCaseIcon";
    private static final String NUM_DAYS_DELETE_IN_PROGRESS_APPLICATIONS_ON_DEVICE = "numDaysDeleteInprogressApplicationsOnDevice";
    private static final String NUM_DAYS_DELETE_IN_PROGRESS_FORMS_ON_DEVICE = "numDaysDeleteInprogressFormsOnDevice";
    private static final String NUM_DAYS_DELETE_IN_PROGRESS_REPORTS_ON_DEVICE = "numDaysDeleteReport";
    private static final String FORMS_REFRESH = "SelfServiceFormsRefresh";
    private static final String CHAT_TAKE_PHOTO_ENABLED = "chatTakePhotoEnabled";
    private static final String CHAT_CHOOSE_PHOTO_ENABLED = "chatChoosePhotoEnabled";
    private static final String CHAT_SELECT_FILE_ENABLED = "chatSelectFileEnabled";
    private static final String SAVE_IN_PROGRESS_FORMS_ON_DEVICE = "saveInProgressFormsOnDevice";
    private static final String SAVE_IN_PROGRESS_REPORTS_ON_DEVICE = "saveInProgressReportsOnDevice";
    private static final String UPLOAD_CONFIG_LOADED = "SelfServiceUploadConfigLoaded";
    public static final String DOCUMENT_DOWNLOAD_ENABLED = "documentDownloadEnabled";
    public static final String ADD_BUTTON_PAYMENT_ENABLED = "addButtonPaymentEnabled";


    protected static final String KEY_WALKTHROUGH_ENABLED = "walkthroughEnabled";

    private static final String DOCUMENTS_LOADED = "SelfServiceDocumentsLoaded";
    protected static final String CASE_PAYMENTS_LOADED = "casePaymentsLoaded";
    public static final String KEY_CONNECT_ACCOUNT_SUCCESS_DISPLAYED = "connectAccountSuccessDisplayed";

    private static final String CHANGE_PASSWORD_INSTRUCTIONS = "changePasswordInstructions";
    private static final String CHANGE_PASSWORD_INVALID_NEW_PASSWORD = "changePasswordInvalidNewPassword";
    private static final String CHANGE_PASSWORD_REGEX = "changePasswordRegex";
    private static final String IS_UPLOADS_CASES_AND_APPLICATIONS_LOADED = "isUploadsCasesAndApplicationsLoaded";
    /**
     * The upload case and application lists are kept as raw JSON array strings and only parsed
     * when listUploadCases reads them.
     */
    private static final String UPLOAD_APPLICATION_DATA = "applicationList";
    private static final String UPLOAD_CASE_DATA = "caseList";
    /**
     * Reports are read from the "reports" field of the server data but stored under this separate
     * key.
     */
    private static final String UPLOAD_REPORTS_DATA = "reportsList";
    private static final String IS_CHANGE_PASSWORD_ENABLED = "isChangePasswordEnabled";
    private static final String DOWNLOAD_REPORT_MENU_ITEM_TITLE = "downloadReportMenuItemTitle";
    private static final String DOWNLOAD_FORM_MENU_ITEM_TITLE = "downloadFormMenuItemTitle";
    private static final String DOWNLOAD_APPLICATION_MENU_ITEM_TITLE = "downloadApplicationMenuItemTitle";
    private static final String FORMS_EXTERNAL_DATA = "FormsExternalData";

    public static final String UPLOADS_DISCLAIMER_SEEN = "uploads_disclaimer_seen";
    public static final String QUICK_INFO_ENABLED_LOCAL = "quick_info";
    public static final String QUICK_INFO_CONFIG = "quick_info_config";
    public static final String SELECT_A_FILE = "SELECT_A_FILE";
    public static final String SELECT_A_PHOTO = "SELECT_A_PHOTO";
    public static final String TAKE_A_PHOTO = "TAKE_A_PHOTO";
    public static final String CLEARANCE_LETTER_MAX_FIRMS = "clearanceLetterMaxFirms";
    public static final String CLEARANCE_LIST_DETAILS_LOADED = "clearanceListDetailsLoaded";
    /**
     * Status codes copied from config by setConfig. Their getters return an empty string, not
     * null, when nothing has been stored.
     */
    private static final String IN_PROGRESS_APP_CODE = "IN_PROGRESS_APP_CODE";
    private static final String IN_PROGRESS_FORM_CODE = "IN_PROGRESS_FORM_CODE";
    private static final String IN_PROGRESS_REPORT_CODE = "IN_PROGRESS_REPORT_CODE";

    public static final String APPLICATIONS_URL = "applicationsUrl";

    /**
     * Stays null until CitizenInjectionWrapper injects this object. Both saveUploadsConfig and
     * setConfig run that injection before they touch this field.
     */
    @Inject
    FileUploadMimeTypesPreference fileUploadMimeTypesPreference;
    /**
     * Kept for setConfig, which loads the currency preference with it, and for listUploadReports,
     * which formats dates for the device with it.
     */
    private final Context context;

    public boolean isCancelButtonEnabled() {
        // Stays false until saveUploadsConfig finds cancelUploadEnabled in the uploads config.
        return getSharedPreferences().getBoolean(CANCEL_UPLOAD_ENABLED, false);
    }

    public boolean isDisclaimerEnabled() {
        // Defaults to true, so the disclaimer is shown unless the uploads config turns it off.
        return getSharedPreferences().getBoolean(DISCLAIMER_ENABLED, true);
    }

    /**
     * When no set has been stored, returns a fresh set holding only TAKE_A_PHOTO.
     * saveUploadsConfig replaces the stored set wholesale from the config's uploadMethods array.
     */
    public Set<String> getUploadMethods() {
        // Set the default supported methods
        Set<String> defaultSupportedUploadMethods = new HashSet<>();
        defaultSupportedUploadMethods.add(TAKE_A_PHOTO);
        return getSharedPreferences().getStringSet(UPLOAD_METHODS, defaultSupportedUploadMethods);
    }

    public int getSuccessfulUploadCount() {
        // Kept in the persistent store, so the total survives logout and clearAll. Reads 0 when it
        // has never been written.
        return getPersistentPreferences().getInt(SUCCESSFUL_UPLOAD_COUNT, 0);
    }

    /**
     * Reads the current total, adds one and applies it to the persistent store. For example, 4
     * becomes 5. A total never written starts from 0 and becomes 1.
     */
    public void addSuccessfulUpload() {
        int uploadCount = getSuccessfulUploadCount();
        uploadCount++;
        getPersistentPreferences().edit().putInt(SUCCESSFUL_UPLOAD_COUNT, uploadCount).apply();
    }

    public String getUploadSessionID() {
        // Session-scoped: it is null before setUploadSessionID runs and again after clearAll.
        return getSharedPreferences().getString(UPLOAD_SESSION, null);
    }

    public void setUploadSessionID(String sessionID) {
        getSharedPreferences().edit().putString(UPLOAD_SESSION, sessionID).apply();
    }

    public String getUploadType() {
        return getSharedPreferences().getString(UPLOAD_TYPE, null);
    }

    public void setUploadType(String type) {
        getSharedPreferences().edit().putString(UPLOAD_TYPE, type).apply();
    }

    public String getUploadSubType() {
        return getSharedPreferences().getString(UPLOAD_SUB_TYPE, null);
    }

    public void setUploadSubType(String type) {
        getSharedPreferences().edit().putString(UPLOAD_SUB_TYPE, type).apply();
    }

    /**
     * The context is kept for the methods that need it later, as well as being handed to the base
     * class.
     */
    public CitizenSharedPreferences(Context context) {
        super(context);
        this.context = context;
    }

    public int getRatingsMinUploads() {
        // Filled from the minUploads value of the uploadsRatings object in saveUploadsConfig.
        // Reads 0 when that object never arrived.
        return getSharedPreferences().getInt(RATINGS_MIN_UPLOADS, 0);
    }

    public void saveLastIdentityType(String identityType) {
        // Kept in the session store, so clearAll forgets the last identity type along with
        // everything else there.
        getSharedPreferences().edit()
            .putString(LAST_IDENTITY_TYPE, identityType)
            .apply();
    }

    public String getLastIdentityType() {
        return getSharedPreferences().getString(LAST_IDENTITY_TYPE, null);
    }

    public int getMaxPhotos() {
        // Falls back to 10 until saveUploadsConfig stores the Android entry of uploadMaxPhotos.
        return getSharedPreferences().getInt(UPLOAD_MAX_PHOTOS, DEFAULT_MAX_ALLOWED_PHOTOS);
    }

    public boolean isCaptchaEnabled() {
        return getSharedPreferences().getBoolean(CAPTCHA_ENABLED, false);
    }

    public String getInstructionsTitle() {
        return getSharedPreferences().getString(INSTRUCTIONS_TITLE, null);
    }

    public String getInstructionsSubtitle() {
        return getSharedPreferences().getString(INSTRUCTIONS_SUBTITLE, null);
    }

    public String getUploadMenutitle() {
        return getSharedPreferences().getString(UPLOAD_MENU_TITLE, null);
    }

    /**
     * Editor overloads such as this one only stage the value in the caller's editor. Nothing is
     * saved until that caller applies or commits the editor, which lets several settings be
     * written as one batch.
     */
    public void setDisclaimerText(String disclaimerText, SharedPreferences.Editor editor) {
        editor.putString(DISCLAIMER, disclaimerText);
    }

    public void setUploadMenuTitle(String uploadMenutitle) {
        getSharedPreferences().edit().putString(UPLOAD_MENU_TITLE, uploadMenutitle).apply();
    }

    public void setUploadMenuTitle(String uploadMenutitle, SharedPreferences.Editor editor) {
        editor.putString(UPLOAD_MENU_TITLE, uploadMenutitle);
    }

    /**
     * Serializes the whole map to JSON with Gson and overwrites any earlier map, so keys missing
     * from the new map are dropped.
     */
    public void saveCustomText(Map<String, String> data
    ) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        getSharedPreferences().edit().putString(CITIZEN_CUSTOM_TEXT, json).apply();
    }

    /**
     * Builds a new map from the stored JSON on each call, so changing the returned map changes
     * nothing stored. Returns an empty map when nothing is stored or when the JSON deserializes to
     * null.
     */
    public Map<String, String> getCustomText() {
        String rawCustomTextJSON = getSharedPreferences().getString(CITIZEN_CUSTOM_TEXT, null);
        if (rawCustomTextJSON == null) {
            return new HashMap<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = gson.fromJson(rawCustomTextJSON, type);
        return map != null ? map : new HashMap<>();
    }

    @Override
    public String getCustomText(String key) {
        // getCustomText() falls back to an empty map and never returns null. A key that is missing
        // therefore comes back as null from map.get.
        Map<String, String> map = getCustomText();
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    public String getDisclaimerText() {
        return getSharedPreferences().getString(DISCLAIMER, null);
    }

    public void setDisclaimerText(String disclaimerText) {
        getSharedPreferences().edit().putString(DISCLAIMER, disclaimerText).apply();
    }

    public void setPdfCoverImageProcessing(boolean enabled) {
        // Kept in the persistent store, so the choice outlives logout. canProcessPdfCoverImage
        // reads true until false is stored here.
        getPersistentPreferences().edit().putBoolean(PROCESS_PDF_COVER_IMAGE, enabled).apply();
    }

    public boolean canProcessPdfCoverImage() {
        return getPersistentPreferences().getBoolean(PROCESS_PDF_COVER_IMAGE, true);
    }

    //TODO: Move anything in here that is set dynamically after login. Remember that this gets reset on logout
    public void saveUploadsConfig(JSONObject data) {
        // Injection must run before the file type set is handed to fileUploadMimeTypesPreference
        // further down. Without it, that field is null.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
        // Most values gather in this editor and are applied together at the end. The cancel-upload
        // flag, app store URL and ratings flag go through setters that apply their own edits at
        // once, outside this batch.
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        // Only fields present in the JSON overwrite stored values; an absent field keeps whatever
        // was stored before. The optBoolean default matters only when the field exists but is not
        // a boolean.
        if (data.has(DISCLAIMER_ENABLED)) {
            editor.putBoolean(DISCLAIMER_ENABLED, data.optBoolean(DISCLAIMER_ENABLED, true));
        }

        if (data.has(CAPTCHA_ENABLED)) {
            editor.putBoolean(CAPTCHA_ENABLED, data.optBoolean(CAPTCHA_ENABLED, false));
        }

        // One dimension fills both width and height. A value of 2048 stores 2048 under both keys,
        // and a value that is not a number stores 1024 under both.
        if (data.has("uploadImageMaxDimension")) {
            int maxDim = data.optInt("uploadImageMaxDimension", DEFAULT_MAX_IMAGE_WIDTH);
            editor.putInt(MAX_WIDTH, maxDim);
            editor.putInt(MAX_HEIGHT, maxDim);
        }

        //If min resolution isn't set or isn't sent correctly, use zero and ignore min size
        int minImageResolution = data.optInt("minImageResolution", 0);
        // Unlike the guarded fields, this is written on every call. An uploads config without
        // minImageResolution therefore resets the stored minimum to 0.
        editor.putInt("uploadImageMinDimension", minImageResolution);

        if (data.has(TIMEOUT)) {
            // optLong without a default yields 0 when the field is present but not a number.
            editor.putLong(CitizenSharedPreferences.TIMEOUT, data.optLong(TIMEOUT));
        }
        if (data.has("timeoutWarning")) {
            editor.putLong("timeoutWarning", data.optLong("timeoutWarning"));
        }
        if (data.has(CANCEL_UPLOAD_ENABLED)) {
            // Applied at once through its own setter rather than joining this editor, so it is
            // saved even before the batch is applied.
            setCancelUploadEnabled(data.optBoolean(CANCEL_UPLOAD_ENABLED));
        }

        if (data.has(UPLOAD_MAX_PHOTOS)) {
            // Expects an object keyed by platform, such as {"Android": 5}. Only the Android entry
            // is read, with 10 used when that entry is missing.
            int maxPhotos = data.optJSONObject(UPLOAD_MAX_PHOTOS).optInt(ANDROID, DEFAULT_MAX_ALLOWED_PHOTOS);
            editor.putInt(UPLOAD_MAX_PHOTOS, maxPhotos);
        }

        if (data.has(APP_STORE_URL)) {
            // Reads the Android entry of the appStoreUrl object. optString yields an empty string
            // when that entry is missing, and that empty string is what gets stored.
            setAppStoreUrl(data.optJSONObject(APP_STORE_URL).optString(ANDROID));
        }

        if (data.has(KEY_SHOW_UPLOADS_CASES)) {
            editor.putBoolean(KEY_SHOW_UPLOADS_CASES, data.optBoolean(KEY_SHOW_UPLOADS_CASES));
        }

        if (data.has(KEY_SHOW_UPLOADS_CLIENTS)) {
            editor.putBoolean(KEY_SHOW_UPLOADS_CLIENTS, data.optBoolean(KEY_SHOW_UPLOADS_CLIENTS));
        }
        if (data.has(UPLOADS_RATINGS)) {
            Gson gson = new Gson();
            try {
                // The ratings object is turned back into text and parsed with Gson into
                // JSONUploadRatings. getJSONObject throws when the value is not an object, and
                // then neither the ratings flag nor its minimum is written.
                JSONUploadRatings ratings = gson.fromJson(data.getJSONObject(UPLOADS_RATINGS).toString(2), JSONUploadRatings.class);
                setRatingsEnabled(ratings.isEnabled());
                editor.putInt(CitizenSharedPreferences.RATINGS_MIN_UPLOADS, ratings.getMinUploads());
            } catch (JSONException e) {
                // Don't set ratings if we are unable to parse JSON
            }
        }
        if (data.has(UPLOAD_METHODS)) {
            try {
                // parseStringSet turns the JSON array into a set, so duplicate methods collapse.
                // The new set replaces the old one entirely. A value that is not an array is
                // logged and skipped.
                editor.putStringSet(UPLOAD_METHODS, parseStringSet(data.getJSONArray(UPLOAD_METHODS)));
            } catch (JSONException e) {
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }
        if (data.has(UPLOAD_FILE_TYPES)) {
            try {
                Set<String> fileTypes = parseStringSet(data.getJSONArray(UPLOAD_FILE_TYPES));
                // The file types go to a separate preference object, not to this editor. They are
                // saved whether or not the batch below is applied.
                fileUploadMimeTypesPreference.set(fileTypes);
            } catch (JSONException e) {
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }

        if (data.has("maxUploadFileSize")) {
            // optInt without a default stores 0 when the field is present but not a number.
            editor.putInt("maxUploadFileSize", data.optInt("maxUploadFileSize"));
        }
        try {
            // Reads the nested addressLookup object into this same editor. A parse failure is
            // logged and the remaining fields are still written.
            saveAddressLookup(editor, data);
        } catch (JSONException e) {
            LogUtil.error(getClass().getSimpleName(), e);
        }

        if (data.has("rejectPdfsThatCantBeRead")) {
            editor.putBoolean("rejectPdfsThatCantBeRead",
                data.optBoolean("rejectPdfsThatCantBeRead"));
        }
        // apply makes the new values visible in memory right away and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Hook that setConfig calls with its own editor, after all the base fields are staged and
     * before the config-loaded flag is set and applied. Values a subclass writes here therefore
     * land in the same batch.
     */
    protected void parseConfig(SharedPreferences.Editor editor, JSONConfigData data){
        // Subclasses override this to read application specific config elements
    }

    public void setCancelUploadEnabled(boolean enabled) {
        getSharedPreferences().edit().putBoolean(CANCEL_UPLOAD_ENABLED, enabled).apply();
    }

    /**
     * Builds a per-form key: form code "ABC" gives "formsRefreshOnline_ABC". This flag is kept
     * apart from the one built by getForceFormsRefreshKey.
     */
    private String getForceFormsRefreshOnlineKey(String formCode) {
        return "formsRefreshOnline_" + formCode;
    }

    public boolean getForceFormsRefreshOnline(String formCode) {
        return getSharedPreferences().getBoolean(getForceFormsRefreshOnlineKey(formCode), false);
    }

    public void setForceFormsRefreshOnline(String formCode, boolean value) {
        getSharedPreferences().edit().putBoolean(getForceFormsRefreshOnlineKey(formCode), value).apply();
    }

    /**
     * Form code "ABC" gives "SelfServiceFormsRefresh_ABC".
     */
    private String getForceFormsRefreshKey(String formCode) {
        return FORMS_REFRESH + "_" + formCode;
    }

    public boolean getForceFormsRefresh(String formCode) {
        return getSharedPreferences().getBoolean(getForceFormsRefreshKey(formCode), false);
    }

    public void setForceFormsRefresh(String formCode, boolean value) {
        getSharedPreferences().edit().putBoolean(getForceFormsRefreshKey(formCode), value).apply();
    }

    public void setCaseDocumentsLoaded(String caseID) {
        // The case ID is appended with no separator, so case "42" uses
        // "SelfServiceDocumentsLoaded42". This method only ever stores true; only clearAll removes
        // the flag.
        getSharedPreferences().edit().putBoolean(DOCUMENTS_LOADED + caseID, true).apply();
    }

    public boolean isCaseDocumentsLoaded(String caseID) {
        return getSharedPreferences().getBoolean(DOCUMENTS_LOADED + caseID, false);
    }

    public int getClearanceLetterMaxFirms() {
        // Both firm limits read 0 until setConfig stores the values from config.
        return getSharedPreferences().getInt(CLEARANCE_LETTER_MAX_FIRMS, 0);
    }

    public int getMaxRecentlyViewedFirms() {
        return getSharedPreferences().getInt(MAX_RECENTLY_VIEWED_FIRMS, 0);
    }

    public boolean isUploadConfigLoaded() {
        // Flag for whether the uploads config has been loaded this session. It is set only through
        // setUploadConfigurationLoaded and is dropped by clearAll.
        return getSharedPreferences().getBoolean(UPLOAD_CONFIG_LOADED, false);
    }

    public void setUploadConfigurationLoaded(boolean config) {
        getSharedPreferences().edit().putBoolean(UPLOAD_CONFIG_LOADED, config).apply();
    }

    public boolean isDeviceDataInMemory() {
        // Written by setConfig from config, which also logs whether in-memory or database storage
        // is chosen.
        return getSharedPreferences().getBoolean(KEY_DEVICE_DATA_IN_MEMORY, false);
    }

    public void setUnreadMessagesCount(int unreadCount, SharedPreferences.Editor editor) {
        // The message count is stored under a literal key rather than a constant. Its three
        // methods must keep using the same text.
        editor.putInt("messageNotificationCount", unreadCount);
    }

    public int getUnreadMessagesCount() {
        return getSharedPreferences().getInt("messageNotificationCount", 0);
    }

    public void setUnreadMessagesCount(int unreadCount) {
        getSharedPreferences().edit().putInt("messageNotificationCount", unreadCount).apply();
    }

    public void setUnreadNoticesCount(int unreadCount, SharedPreferences.Editor editor) {
        editor.putInt(UNREAD_NOTICES_COUNT, unreadCount);
    }

    public int getUnreadDiscussionsCount() {
        return getSharedPreferences().getInt(UNREAD_DISCUSSIONS_COUNT, 0);
    }

    public void setUnreadDiscussionsCount(int unreadCount) {
        getSharedPreferences().edit().putInt(UNREAD_DISCUSSIONS_COUNT, unreadCount).apply();
    }

    public void setUnreadDiscussionsCount(int unreadCount, SharedPreferences.Editor editor) {
        editor.putInt(UNREAD_DISCUSSIONS_COUNT, unreadCount);
    }

    public int getUnreadChatsCount() {
        return getSharedPreferences().getInt(UNREAD_CHATS_COUNT, 0);
    }

    public void setUnreadChatsCount(int unreadCount) {
        getSharedPreferences().edit().putInt(UNREAD_CHATS_COUNT, unreadCount).apply();
    }

    public void setUnreadChatsCount(int unreadCount, SharedPreferences.Editor editor) {
        editor.putInt(UNREAD_CHATS_COUNT, unreadCount);
    }

    public int getUnreadNoticesCount() {
        return getSharedPreferences().getInt(UNREAD_NOTICES_COUNT, 0);
    }

    public void setUnreadNoticesCount(int unreadCount) {
        getSharedPreferences().edit().putInt(UNREAD_NOTICES_COUNT, unreadCount).apply();
    }

    public boolean isRefreshEnabled() {
        return getSharedPreferences().getBoolean(REFRESH_ENABLED, false);
    }

    public boolean hasSeenWelcomeScreen() {
        // Returns true only when the stored flag is true (it defaults to true) and bootstrap
        // properties enable the welcome screen. While the screen is disabled, this returns false
        // whatever was stored.
        return getSharedPreferences().getBoolean(SEEN_WELCOME_SCREEN, true) && BootstrapProperties.getInstance().isWelcomeScreenEnabled();
    }

    public void setWelcomeScreenSeen(boolean welcomeScreenSeen) {
        getSharedPreferences().edit().putBoolean(SEEN_WELCOME_SCREEN, welcomeScreenSeen).apply();
    }

    public boolean shouldShowWelcomeScreen() {
        // Same combination as hasSeenWelcomeScreen, but using the show flag instead of the seen
        // flag.
        return getSharedPreferences().getBoolean(SHOW_WELCOME_SCREEN, true) && BootstrapProperties.getInstance().isWelcomeScreenEnabled();
    }

    public void setShowWelcomeScreen(boolean showWelcomeScreen) {
        getSharedPreferences().edit().putBoolean(SHOW_WELCOME_SCREEN, showWelcomeScreen).apply();
    }


    public boolean isInitialAppLaunch(Context context) {
        // Reads the persistent store, so this stays false across logouts once setInitialAppLaunch
        // has stored false. Until then it reads true.
        return getPersistentPreferences().getBoolean(INITIAL_APP_LAUNCH, true);
    }

    public void setInitialAppLaunch(Context context, boolean initialAppLaunch) {
        getPersistentPreferences().edit().putBoolean(INITIAL_APP_LAUNCH, initialAppLaunch).apply();
    }

    public void setConfigLoaded(boolean b, SharedPreferences.Editor editor) {
        // setConfig calls this just before applying its editor, so the loaded flag appears
        // together with the config values it marks.
        editor.putBoolean(CONFIG_LOADED, b);
    }

    public boolean isConfigLoaded() {
        // Reads false again after clearAll, because this flag lives in the session store.
        return getSharedPreferences().getBoolean(CONFIG_LOADED, false);
    }

    public void setConfigLoaded(boolean b) {
        getSharedPreferences().edit().putBoolean(CONFIG_LOADED, b).apply();
    }

    public boolean isDocumentDownloadEnabled() {
        return getSharedPreferences().getBoolean(DOCUMENT_DOWNLOAD_ENABLED, false);
    }

    /**
     * Always stores the new text. It decides the show flag only while the flag is off and the new
     * text is non-empty: the flag becomes true when there was no old text or the text changed, and
     * false when the same text arrives again. Example: old "A" with the flag off, new "B" sets
     * true, and new "A" over "A" writes false. A flag already on stays on, even if empty text is
     * stored.
     */
    public void setInformationalFor(String key, String informational) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The old text and flag are read before the editor is applied, so they still hold the
        // values from before this call.
        String oldInformational = getInformationalFor(key);
        boolean oldShowInformational = showInformationalFor(key);
        editor.putString(key + SET_INFORMATIONAL, informational);
        boolean isEmptyNow = StringUtil.isNullOrEmpty(informational);
        if (!oldShowInformational && !isEmptyNow) {
            boolean shouldShowInformational = StringUtil.isNullOrEmpty(oldInformational) || !oldInformational.equals(informational);
            shouldShowInformational = !isEmptyNow && shouldShowInformational;
            editor.putBoolean(SHOW_INFORMATIONAL + key, shouldShowInformational);
        }
        editor.apply();
    }

    public String getInformationKeyForDynamicScreen(String keyPart, String rowKey, String screenKey) {
        // Screen "S", row "R" and part "P" give "dynamicScreenInformational_S_R_P". That key can
        // then be passed to setInformationalFor and the getters below.
        return "dynamicScreenInformational_" + screenKey + "_" + rowKey + "_" + keyPart;
    }

    public String getInformationalFor(String key) {
        return getSharedPreferences().getString(key + SET_INFORMATIONAL, null);
    }

    public boolean showInformationalFor(String key) {
        // False when nothing has been stored. Only setInformationalFor and setShowInformationalFor
        // write this flag.
        return getSharedPreferences().getBoolean(SHOW_INFORMATIONAL + key, false);
    }

    public void setShowInformationalFor(String key, boolean b) {
        getSharedPreferences().edit().putBoolean(SHOW_INFORMATIONAL + key, b).apply();
    }

    public boolean isPinAvailable() {
        return getSharedPreferences().getBoolean(PIN_AVAILABLE, false);
    }

    public void setPinAvailable(boolean pinAvailable) {
        getSharedPreferences().edit().putBoolean(PIN_AVAILABLE, pinAvailable).apply();
    }

    public boolean isPINEnabled() {
        return getSharedPreferences().getBoolean(PIN_LOGIN_ENABLED, false);
    }

    public boolean isSettingsAvailable() {
        // True when any of the four options is on. isPublishNoteSettingsEnabled returns false in
        // this class, so here only PIN, quick info and change password can make it true.
        return isPINEnabled() || isQuickInfoConfigEnabled() || isChangePasswordEnabled() || isPublishNoteSettingsEnabled();
    }

    public int getPinLoginMinLength() {
        return getSharedPreferences().getInt(PIN_LOGIN_MIN_LENGTH, 0);
    }

    public void setQuickInfoConfig(boolean enabled) {
        // Quick info is governed by two flags in the persistent store: this one from config, which
        // defaults to false, and the user's local toggle, which defaults to true.
        // isQuickInfoEnabled needs both to be true.
        getPersistentPreferences().edit().putBoolean(QUICK_INFO_CONFIG, enabled).apply();
    }

    public boolean isQuickInfoConfigEnabled() {
        return getPersistentPreferences().getBoolean(QUICK_INFO_CONFIG, false);
    }

    public boolean isQuickInfoLocalEnabled() {
        return getPersistentPreferences().getBoolean(QUICK_INFO_ENABLED_LOCAL, true);
    }

    public boolean isShowPublishWarningEnabled() {
        return getPersistentPreferences().getBoolean(SHOW_PUBLISH_WARNING_ENABLED, true);
    }

    public void setShowPublishWarningEnabled(boolean enabled) {
        getPersistentPreferences().edit().putBoolean(SHOW_PUBLISH_WARNING_ENABLED, enabled).apply();
    }

    public void setQuickInfoLocal(boolean enabled) {
        getPersistentPreferences().edit().putBoolean(QUICK_INFO_ENABLED_LOCAL, enabled).apply();
    }

    public boolean isQuickInfoEnabled() {
        // With config on and the user toggle off, this returns false. A fresh install with config
        // on returns true, because the local toggle defaults to true.
        return isQuickInfoLocalEnabled() && isQuickInfoConfigEnabled();
    }

    public boolean isAccountAuthenticated() {
        return getSharedPreferences().getBoolean(ACCOUNT_AUTHENTICATED, false);
    }

    public void setAccountAuthenticated(boolean authenticated) {
        getSharedPreferences().edit().putBoolean(ACCOUNT_AUTHENTICATED, authenticated).apply();
    }

    public int getLoginCount() {
        // Persistent counter that increments on each call to incrementLoginCount. resetLoginCount
        // stores 0 instead of removing the key, which reads the same way.
        return getPersistentPreferences().getInt(LOGIN_ATTEMPT_COUNT, 0);
    }

    public void incrementLoginCount() {
        int loginCount = getLoginCount();
        loginCount++;
        getPersistentPreferences().edit().putInt(LOGIN_ATTEMPT_COUNT, loginCount).apply();
    }

    public void resetLoginCount() {
        getPersistentPreferences().edit().putInt(LOGIN_ATTEMPT_COUNT, 0).apply();
    }

    public void setMinDaysLogins(int minimum) {
        // Threshold from config for the ratings prompt. setConfig writes it through the editor
        // overload below.
        getSharedPreferences().edit().putInt(MIN_DAYS_LOGINS_COUNT, minimum).apply();
    }

    public void setMinDaysLogins(int minimum, SharedPreferences.Editor editor) {
        editor.putInt(MIN_DAYS_LOGINS_COUNT, minimum);
    }

    public int getMinDaysLoginCount() {
        return getSharedPreferences().getInt(MIN_DAYS_LOGINS_COUNT, 0);
    }

    public void setMinLoginCountForRatings(int minimum, SharedPreferences.Editor editor) {
        editor.putInt(MIN_LOGIN_COUNT_FOR_RATINGS, minimum);
    }

    public int getMinLoginCountForRatings() {
        return getSharedPreferences().getInt(MIN_LOGIN_COUNT_FOR_RATINGS, 0);
    }

    public void setMinLoginCountForRatings(int minimum) {
        getSharedPreferences().edit().putInt(MIN_LOGIN_COUNT_FOR_RATINGS, minimum).apply();
    }

    public void incrementScreenCount() {
        // Unlike the other ratings counters, this one lives in the session store, so clearAll sets
        // it back to 0.
        int screenCount = getScreenCount();
        screenCount++;
        getSharedPreferences().edit().putInt(SCREEN_COUNT, screenCount).apply();
    }

    public int getScreenCount() {
        return getSharedPreferences().getInt(SCREEN_COUNT, 0);
    }

    public void setMinScreenCountForRatings(int minimum, SharedPreferences.Editor editor) {
        editor.putInt(MIN_SCREEN_COUNT_FOR_RATINGS, minimum);
    }

    public int getMinScreenCountForRatings() {
        return getSharedPreferences().getInt(MIN_SCREEN_COUNT_FOR_RATINGS, 0);
    }

    public void setMinScreenCountForRatings(int minimum) {
        getSharedPreferences().edit().putInt(MIN_SCREEN_COUNT_FOR_RATINGS, minimum).apply();
    }

    public boolean isRatingsEnabled() {
        // Written both by setConfig and by saveUploadsConfig's ratings block. Whichever ran last
        // decides the value.
        return getSharedPreferences().getBoolean(RATINGS_ENABLED, false);
    }

    public void setRatingsEnabled(boolean enabled) {
        getSharedPreferences().edit().putBoolean(RATINGS_ENABLED, enabled).apply();
    }

    public void setRatingsEnabled(boolean enabled, SharedPreferences.Editor editor) {
        editor.putBoolean(RATINGS_ENABLED, enabled);
    }

    /**
     * Whether the ratings prompt was shown since the last sign-in; sign-in resets it.
     */
    public boolean hasRatingDisplayedCurrentSession() {
        return getSharedPreferences().getBoolean(RATINGS_DISPLAYED_CURRENT_SESSION, false);
    }

    public void setRatingsDisplayedCurrentSession() {
        getSharedPreferences().edit().putBoolean(RATINGS_DISPLAYED_CURRENT_SESSION, true).apply();
    }

    public void resetRatingsDisplayedCurrentSession() {
        // Clears the once-per-session marker so the ratings prompt may be shown again.
        getSharedPreferences().edit().putBoolean(RATINGS_DISPLAYED_CURRENT_SESSION, false).apply();
    }

    /**
     * Whether the last upload succeeded, so the ratings prompt may follow it.
     */
    public boolean isLastUploadSuccess() {
        return getSharedPreferences().getBoolean(LAST_UPLOAD_SUCCESS, false);
    }

    public void setLastUploadSuccess(boolean success) {
        getSharedPreferences().edit().putBoolean(LAST_UPLOAD_SUCCESS, success).apply();
    }

    /**
     * The store page of the app, from the configuration.
     */
    public String getAppStoreUrl() {
        return getSharedPreferences().getString(APP_STORE_URL, null);
    }

    public void setAppStoreUrl(String url) {
        getSharedPreferences().edit().putString(APP_STORE_URL, url).apply();
    }

    /**
     * The expiry text the server sent at sign-in, shown once in the update alert; null when none.
     */
    public String getAppExpiry() {
        return getSharedPreferences().getString(APP_EXPIRY, null);
    }

    public void setAppExpiry(String appExpiry) {
        getSharedPreferences().edit().putString(APP_EXPIRY, appExpiry).apply();
    }

    public void setAppExpiry(String appExpiry, SharedPreferences.Editor editor) {
        editor.putString(APP_EXPIRY, appExpiry);
    }

    public int getMinProfileUpdatesForRating() {
        // Threshold from config, written by setConfig through the private editor overload. It
        // reads 0 before any config arrives.
        return getSharedPreferences().getInt(MIN_PROFILE_UPDATE_FOR_RATING, 0);
    }

    private void setMinProfileUpdatesForRating(int minimum) {
        getSharedPreferences().edit().putInt(MIN_PROFILE_UPDATE_FOR_RATING, minimum).apply();
    }

    public int getProfileEditCount() {
        // Persistent counter. resetProfileEditCount removes the key, so the next read returns 0
        // again.
        return getPersistentPreferences().getInt(PROFILE_EDIT_COUNT, 0);
    }

    public void incrementProfileEditCount() {
        int profileEditCount = getProfileEditCount();
        profileEditCount++;
        getPersistentPreferences().edit().putInt(PROFILE_EDIT_COUNT, profileEditCount).apply();
    }

    public void setEditedProfile() {
        // Session-scoped flag that this method only ever sets to true. It is dropped by clearAll,
        // unlike the persistent edit count.
        getSharedPreferences().edit().putBoolean(HAS_EDITED_PROFILE, true).apply();
    }

    public boolean hasEditedProfile() {
        return getSharedPreferences().getBoolean(HAS_EDITED_PROFILE, false);
    }

    public void resetProfileEditCount() {
        getPersistentPreferences().edit().remove(PROFILE_EDIT_COUNT).apply();
    }

    public void setUploadForSession() {
        // Marks that an upload happened during this session. Only clearAll sets it back to false.
        getSharedPreferences().edit().putBoolean(UPLOAD_FOR_SESSION, true).apply();
    }

    public boolean hasUploadForSession() {
        return getSharedPreferences().getBoolean(UPLOAD_FOR_SESSION, false);
    }

    public int getLoginDaysCount() {
        // Persistent, like the login count. resetLoginDaysCount removes the key rather than
        // storing 0.
        return getPersistentPreferences().getInt(LOGIN_DAYS_COUNT, 0);
    }

    public void incrementLoginDaysCount() {
        int loginDaysCount = getLoginDaysCount();
        loginDaysCount++;
        getPersistentPreferences().edit().putInt(LOGIN_DAYS_COUNT, loginDaysCount).apply();
    }

    public void resetLoginDaysCount() {
        getPersistentPreferences().edit().remove(LOGIN_DAYS_COUNT).apply();
    }

    public Date getPreviousLoginDate() {
        // -1 marks "never stored" and becomes null for the caller. Any other value is read as
        // milliseconds since the epoch.
        long previousLoginDateInMillis = getPersistentPreferences().getLong(PREVIOUS_LOGIN_DATE, -1);
        if (previousLoginDateInMillis == -1) {
            return null;
        } else {
            return new Date(previousLoginDateInMillis);
        }
    }

    public void setPreviousLoginDate(Date date) {
        // The date must not be null, because getTime is called on it directly. It is stored as
        // epoch milliseconds in the persistent store.
        long previousLoginDateInMillis = date.getTime();
        getPersistentPreferences().edit().putLong(PREVIOUS_LOGIN_DATE, previousLoginDateInMillis).apply();
    }

    public boolean isAccountConnected() {
        // Kept in the persistent store, so the connected state survives logout.
        return getPersistentPreferences().getBoolean(ACCOUNT_CONNECTED, false);
    }

    public void setAccountConnected(boolean connected) {
        getPersistentPreferences().edit().putBoolean(ACCOUNT_CONNECTED, connected).apply();
    }

    public boolean isLastProfileEditSuccess() {
        return getSharedPreferences().getBoolean(LAST_PROFILE_EDIT_SUCCESS, false);
    }

    public void setLastProfileEditSuccess(boolean success) {
        getSharedPreferences().edit().putBoolean(LAST_PROFILE_EDIT_SUCCESS, success).apply();
    }

    protected void setMinUploadsForRating(int minimum, SharedPreferences.Editor editor) {
        // Protected so that subclasses can supply this threshold. No method in this class calls
        // either setter.
        editor.putInt(MIN_UPLOADS_FOR_RATING, minimum);
    }

    public int getMinUploadsForRating() {
        return getSharedPreferences().getInt(MIN_UPLOADS_FOR_RATING, 0);
    }

    protected void setMinUploadsForRating(int minimum) {
        getSharedPreferences().edit().putInt(MIN_UPLOADS_FOR_RATING, minimum).apply();
    }

    public int getUploadCount() {
        // A separate persistent counter from getSuccessfulUploadCount. Each has its own increment
        // method, and only this one has a reset.
        return getPersistentPreferences().getInt(UPLOAD_COUNT, 0);
    }

    public void incrementUploadCount() {
        int uploadCount = getUploadCount();
        uploadCount++;
        getPersistentPreferences().edit().putInt(UPLOAD_COUNT, uploadCount).apply();
    }

    public void resetUploadCount() {
        getPersistentPreferences().edit().remove(UPLOAD_COUNT).apply();
    }

    public boolean isWalkthroughEnabled() {
        // Defaults to true. setConfig overwrites it on every config load.
        return getSharedPreferences().getBoolean(KEY_WALKTHROUGH_ENABLED, true);
    }

    public boolean isConnectAccountSuccessDisplayed() {
        // Defaults to true until setConfig stores the config value.
        return getSharedPreferences().getBoolean(KEY_CONNECT_ACCOUNT_SUCCESS_DISPLAYED, true);
    }

    public void clearAll() {
        // Same as clearAll(false): the route ID cookie is not kept.
        clearAll(false);
    }

    public void clearAll(boolean keepRouteId) {
        // The values to keep are read before the clear, because clearing the session store erases
        // them.
        String urlOverride = getServerURLOverride();
        if (StringUtil.isNotNullOrEmpty(urlOverride)) {
            LogUtil.debug("URL_OVERRIDE", urlOverride);
        }
        String routeIDCookie = getRouteIDCookie();
        String configDateTime = getConfigDateTime();

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The clear is committed synchronously before anything is written back. Only the session
        // store is cleared; persistent values such as the login and upload counters stay.
        editor.clear().commit();

        // Keep any server URL override
        if (!StringUtil.isNullOrEmpty(urlOverride)) {
            editor.putString("server.url.override", urlOverride);
        }

        // The route cookie is kept only when the caller asks for it and the cookie is non-empty.
        // Otherwise it is gone after the clear.
        if((keepRouteId) && !StringUtil.isNullOrEmpty(routeIDCookie)){
            editor.putString("RouteIDCookie", routeIDCookie);
        }

        // The second commit saves only the restored URL override and route cookie.
        editor.commit();

        // The config timestamp is put back after the clear through the base class setter, so it
        // outlives the wipe.
        setConfigDateTime(configDateTime);
    }

    //TODO: Use PersistentPreferences for this and all config preferences.
    public File loadConfig(File file) {

        // The config is cached in an internal file named configFile. A null argument just returns
        // the current cached file, which may not exist yet.
        BaseFileCacheUtil fileCacheUtil = SelfServiceFileCacheUtil.getInstance();
        File configFile = fileCacheUtil.getInternalFile("configFile", false);
        if (file != null) {
            // The old cached copy is deleted and a new handle is fetched before the given file is
            // copied over it.
            configFile.delete();
            configFile = fileCacheUtil.getInternalFile("configFile", false);
            try {
                FileUtils.copyFile(file, configFile);
            } catch (IOException e) {
                // A failed copy is only logged. The same handle is still returned.
                LogUtil.error(LOG_TAG, e);
            }
        }
        return configFile;
    }

    public void setConfig(JSONObject config) {
        // A null config is ignored. Otherwise the whole object is parsed with Gson into
        // JSONInitialData, and its config part goes to setConfig(JSONConfigData).
        if (config != null) {
            String json = config.toString();
            JSONObject configData = config.optJSONObject("config");
            Gson gson = new Gson();
            JSONInitialData initialData = gson.fromJson(json, JSONInitialData.class);
            setConfig(initialData.getConfig());
            // Geocoding and address lookup are then read again from the raw "config" child, each
            // with its own editor. Because these run after the typed pass, their values win
            // wherever both wrote the same key.
            saveGeocodeConfig(configData);
            saveAddressLookup(configData);
        }
    }

    public void setConfig(JSONConfigData data) {
        // Injection has to happen before fileUploadMimeTypesPreference is used further down.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
        // Unlike saveUploadsConfig, this writes almost every field unconditionally, so each config
        // load replaces the earlier values. The exceptions are the putBooleanSafe fields, which
        // keep their old value when the config's value is null.
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(KEY_WALKTHROUGH_ENABLED, data.isWalkthroughEnabled());
        editor.putLong("timeout", data.getMobileappSessionTimeout());
        editor.putLong("timeoutWarning", data.getClientTimeoutWarning());
        editor.putString(EBT_BALANCE_PHONE_NUMBER, data.getEbtBalancePhoneNumber());
        editor.putBoolean(REFRESH_ENABLED, data.isDataRefreshEnabled());
        editor.putBoolean(DOCUMENT_DOWNLOAD_ENABLED, data.isDocumentDownloadEnabled());
        editor.putBoolean(PIN_LOGIN_ENABLED, data.isPinLoginEnabled());
        editor.putBoolean(ADD_BUTTON_PAYMENT_ENABLED, data.isPaymentAddToCalendarEnabled());
        editor.putInt(PIN_LOGIN_MIN_LENGTH, data.getPinLoginMinLength());
        editor.putString(APPLICATIONS_URL, data.getApplicationsUrl());

        // The currency code is saved through its own preference object loaded with the stored
        // context, outside this editor.
        CurrencyCodePreference.loadPreference(context).set(data.getCurrencyCode());
        // The canvas size is a fixed 1280 by 800 and is not taken from config.
        editor.putInt("drawingCanvasHeight", 800);
        editor.putInt("drawingCanvasWidth", 1280);
        editor.putFloat("minPlacesMapZoomLevel", data.getMinPlaceMapZoomLevel());
        editor.putFloat("defaultPlacesMapZoomLevel", data.getDefaultPlaceMapZoomLevel());

        setChangePasswordRegex(data.getChangePasswordRegularExpression(), editor);
        setFingerprintLoginConfig(data.isFingerprintAuthenticationEnabled());

        //Ratings
        setRatingsEnabled(data.isSelfserviceRatingEnabled(), editor);
        setMinScreenCountForRatings(data.getSelfserviceRatingNumberScreensVisited(), editor);
        setMinLoginCountForRatings(data.getSelfserviceRatingMinNumberLogins(), editor);
        setMinDaysLogins(data.getSelfserviceRatingMinNumberDays(), editor);
        setMinProfileUpdatesForRating(data.getSelfserviceRatingMinNumberProfileUpdates(), editor);
        setMinPaymentsForRating(data.getSelfserviceRatingMinNumberPayments(), editor);
        editor.putString(IN_PROGRESS_APP_CODE, data.getInProgressAppStatusCode());
        editor.putString(IN_PROGRESS_FORM_CODE, data.getInProgressFormStatusCode());
        editor.putString(IN_PROGRESS_REPORT_CODE, data.getInProgressReportStatusCode());

        editor.putBoolean(IS_CHANGE_PASSWORD_ENABLED, data.isChangePasswordEnabled());
        editor.putBoolean(SHOW_APPLY_DASHBOARD_BUTTON, data.isShowApplyInApplicationsCard());

        editor.putBoolean(FORMS_REQUIRE_CONNECTED_ACCOUNT, data.isFormsRequireConnectedAccount());
        editor.putBoolean(SAVE_IN_PROGRESS_APPLICATIONS_ON_DEVICE, data.isSaveInprogressApplicationsOnDevice());
        editor.putBoolean(SAVE_IN_PROGRESS_FORMS_ON_DEVICE, data.isSaveInprogressFormsOnDevice());
        editor.putBoolean(SAVE_IN_PROGRESS_REPORTS_ON_DEVICE, data.isSaveInprogressReportsOnDevice());

        editor.putBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_TAB, data.isIncludeUploadedScreenWithRequiredDocuments());
        editor.putBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_ADD, data.isUploadFromRequireddocumentsUploadedScreenEnabled());
        editor.putBoolean(REFRESH_LIST_AFTER_UPLOAD, data.isRefreshUploadsListAfterUpload());

        JSONAppStore appStoreUrl = data.getAppStoreUrl();
        // A config without an app store entry gives a null URL. The setter applies it at once,
        // outside this batch.
        String url = appStoreUrl == null ? null : appStoreUrl.getURL();
        setAppStoreUrl(url);

        // The storage mode is logged before the flag is staged.
        LogUtil.debug("SelfServiceSharedPreferences", String.format("Using %1$s storage for data.", data.isDeviceDataInMemory() ? "in-memory" : "database"));
        editor.putBoolean(KEY_DEVICE_DATA_IN_MEMORY, data.isDeviceDataInMemory());
        editor.putBoolean(KEY_CONNECT_ACCOUNT_SUCCESS_DISPLAYED, data.isConnectAccountSuccessDisplayed());
        editor.putString("distanceUnit", data.getDistanceUnit());

        // Quick info from config goes to the persistent store through its own setter, not through
        // this editor.
        setQuickInfoConfig(data.isQuickInfoEnabled());
        // The typed address lookup and geocoding settings are staged into this editor. Either
        // helper does nothing when its part of the config is null.
        saveAddressLookupConfig(data.getAddressLookup(), editor);
        saveGeocodeConfig(editor, data.getAddressGeocoding());

        editor.putBoolean(HIDE_FORM_COMPLETED_SCREEN_IMAGE, data.isHideFormCompleteScreenImage());
        editor.putBoolean(HIDE_FORM_SUBMITTED_SCREEN_IMAGE, data.isHideFormSubmittedScreenImage());
        editor.putBoolean(DISPLAY_PROFILE_PHOTO, data.isDisplayProfilePhoto());
        editor.putString(CHATBOT_URL, data.getChatbotURL());

        editor.putBoolean("rejectPdfsThatCantBeRead", data.isRejectPdfsThatCantBeReadEnabled());

        editor.putBoolean(SHOW_CASE_STATUS_ICON, data.isDisplayCaseStatusImage());
        editor.putInt(NUM_DAYS_DELETE_IN_PROGRESS_APPLICATIONS_ON_DEVICE, data.getNumDaysDeleteInprogressApplicationsOnDevice());
        editor.putInt(NUM_DAYS_DELETE_IN_PROGRESS_REPORTS_ON_DEVICE, data.getNumDaysDeleteInprogressReportsOnDevice());
        editor.putInt(NUM_DAYS_DELETE_IN_PROGRESS_FORMS_ON_DEVICE, data.getNumDaysDeleteInprogressFormsOnDevice());

        editor.putBoolean("screenCaptureEnabled", data.isScreenCaptureEnabled());

        editor.putStringSet(ADD_IMMUNIZATION_TAGS, data.getAddImmunizationTags());
        editor.putStringSet(ADD_MEDICATION_TAGS, data.getAddMedicationTags());
        editor.putStringSet(ADD_TREATMENT_TAGS, data.getAddTreatmentTags());

        // The deletion and chat flags are Boolean objects. A null leaves any earlier stored value,
        // and otherwise the getters fall back to their defaults; the chat ones default to true.
        putBooleanSafe(editor, CAN_DELETE_IMMUNIZATIONS, data.getDeleteImmunizationRecords());
        putBooleanSafe(editor, CAN_DELETE_MEDICATIONS, data.getDeleteMedicationRecords());
        putBooleanSafe(editor, CAN_DELETE_TREATMENTS, data.getDeleteTreatmentRecords());

        // The file type array becomes a set, so duplicates collapse. The set is saved through the
        // injected preference object, apart from this editor.
        Set<String> uploadFileTypes = new HashSet<>(Arrays.asList(data.getUploadFileTypes()));
        fileUploadMimeTypesPreference.set(uploadFileTypes);

        editor.putInt("maxUploadFileSize", data.getUploadMaxFileSize());
        editor.putInt("uploadImageMinDimension", data.getUploadImageMinResolution());
        editor.putInt("uploadImageMaxDimension", data.getUploadImageMaxDimension());

        putBooleanSafe(editor, CHAT_TAKE_PHOTO_ENABLED, data.getChatTakePhotoEnabled());
        putBooleanSafe(editor, CHAT_CHOOSE_PHOTO_ENABLED, data.getChatChoosePhotoEnabled());
        putBooleanSafe(editor, CHAT_SELECT_FILE_ENABLED, data.getChatSelectFileEnabled());

        editor.putInt(CLEARANCE_LETTER_MAX_FIRMS, data.getClearanceLetterMaxFirms());
        editor.putInt(MAX_RECENTLY_VIEWED_FIRMS, data.getMaxRecentlyViewedFirms());

        // The subclass hook runs after every base field is staged but before the loaded flag and
        // apply.
        parseConfig(editor, data);

        setConfigLoaded(true, editor);
        editor.apply();
    }

    /**
     * Writes only non-null values, so a field missing from config does not overwrite what was
     * stored before.
     */
    private void putBooleanSafe(SharedPreferences.Editor editor, String key, Boolean value) {
        if (value != null) {
            editor.putBoolean(key, value);
        }
    }

    /**
     * Does nothing for a null lookup. SharedPreferences has no double type, so each bounding-box
     * coordinate is stored as the long returned by Double.doubleToLongBits. Readers must turn it
     * back with Double.longBitsToDouble.
     */
    private void saveAddressLookupConfig(JSONAddressLookup address, SharedPreferences.Editor editor) {
        if (address == null) {
            return;
        }
        editor.putBoolean("addressLookupEnabled", address.isEnabled());
        JSONAddressLookup.JSONBoundingBox boundingBox = address.getBoundingBox();
        editor.putBoolean("addressLookupEnabled", address.isEnabled());
        editor.putInt("addressLookupMaxPredictions", address.getMaxResults());
        editor.putBoolean("addressLookupBoundingBoxEnabled", boundingBox.isEnabled());
        Double lowerLeftLatitude = boundingBox.getLowerLeftLatitude();
        Double lowerLeftLongitude = boundingBox.getLowerLeftLongitude();
        Double upperRightLatitude = boundingBox.getUpperRightLatitude();
        Double upperRightLongitude = boundingBox.getUpperRightLongitude();
        // All four corners must be present. If any one is null, all four keys are removed so that
        // no partial box is left behind.
        if ((upperRightLatitude == null || upperRightLongitude == null || lowerLeftLatitude == null || lowerLeftLongitude == null)) {
            editor.remove("addressLookupBoundingBoxLowerLeftLat");
            editor.remove("addressLookupBoundingBoxLowerLeftLon");
            editor.remove("addressLookupBoundingBoxUpperRightLat");
            editor.remove("addressLookupBoundingBoxUpperRightLon");
        } else {
            editor.putLong("addressLookupBoundingBoxLowerLeftLat", Double.doubleToLongBits(lowerLeftLatitude));
            editor.putLong("addressLookupBoundingBoxLowerLeftLon", Double.doubleToLongBits(lowerLeftLongitude));
            editor.putLong("addressLookupBoundingBoxUpperRightLat", Double.doubleToLongBits(upperRightLatitude));
            editor.putLong("addressLookupBoundingBoxUpperRightLon", Double.doubleToLongBits(upperRightLongitude));
        }

    }

    private void setMinProfileUpdatesForRating(int minimum, SharedPreferences.Editor editor) {
        editor.putInt(MIN_PROFILE_UPDATE_FOR_RATING, minimum);
    }

    public void saveAddressLookup(JSONObject json) {
        // Uses its own editor. If the nested object cannot be read, the error is logged and
        // nothing is applied.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        try {
            saveAddressLookup(editor, json);
            editor.apply();
        } catch (JSONException e) {
            LogUtil.error("SelfServiceSharedPreferences", e);
        }
    }

    /**
     * Reads the configuration's addressLookup object, when there is one, into the editor.
     */
    private void saveAddressLookup(SharedPreferences.Editor editor, JSONObject json) throws JSONException {
        if (json != null && json.has(ADDRESS_LOOKUP)) {
            // The nested object is turned back into text and parsed with Gson. getJSONObject
            // throws JSONException when the value is not an object, and the callers catch and log
            // that.
            JSONAddressLookup addressLookup = new Gson().fromJson(json.getJSONObject(ADDRESS_LOOKUP).toString(), JSONAddressLookup.class);
            saveAddressLookupConfig(addressLookup, editor);
        }
    }

    /**
     * Reads the configuration's addressGeocoding object, when there is one, into the editor.
     */
    private void saveGeocodeConfig(SharedPreferences.Editor editor, JSONObject json) {
        // optJSONObject yields null both for a missing field and for a value that is not an
        // object, so this path does not throw.
        JSONObject geocoding = json == null ? null : json.optJSONObject(ADDRESS_GEOCODING);
        if (geocoding != null) {
            saveGeocodeConfig(editor, new Gson().fromJson(geocoding.toString(), JSONAddressGeocoding.class));
        }
    }

    /**
     * Writes the geocoding settings under the keys the framework's configuration uses.
     */
    private void saveGeocodeConfig(SharedPreferences.Editor editor, JSONAddressGeocoding addressGeocoding) {
        if (addressGeocoding == null) {
            return;
        }
        // The cache settings are written only when a cache object is present. Without one, earlier
        // cache values stay stored.
        editor.putBoolean("geocodeEnabled", addressGeocoding.isEnabled());
        JSONGeocodingCache cache = addressGeocoding.getCache();
        if (cache != null) {
            editor.putBoolean("geocodeCacheEnabled", cache.isEnabled());
            editor.putBoolean("geocodeCacheFailedLookups", cache.isCacheFailedLookups());
            editor.putLong("geocodeCacheDuration", cache.getDuration());
        }
    }

    public void saveGeocodeConfig(JSONObject json) {
        // Public entry point that applies its own editor, used by setConfig(JSONObject) after the
        // typed config has been saved.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        saveGeocodeConfig(editor, json);
        editor.apply();
    }

    public void setLastDocumentDateTime(String lastDocumentDateTime) {
        // The date-time strings are stored exactly as given, with no parsing. Each getter returns
        // null until its value is set.
        getSharedPreferences().edit().putString(LAST_DOCUMENT_DATE_TIME, lastDocumentDateTime).apply();
    }

    public String lastDocumentDateTime() {
        return getSharedPreferences().getString(LAST_DOCUMENT_DATE_TIME, null);
    }

    public void setLastNoticeDateTime(String lastNoticeDateTime) {
        getSharedPreferences().edit().putString(LAST_NOTICE_DATE_TIME, lastNoticeDateTime).apply();
    }

    public String lastNoticeDateTime() {
        return getSharedPreferences().getString(LAST_NOTICE_DATE_TIME, null);
    }

    public void setLastPaymentDateTime(String lastPaymentDateTime) {
        getSharedPreferences().edit().putString(LAST_PAYMENT_DATE_TIME, lastPaymentDateTime).apply();
    }

    public String lastPaymentDateTime() {
        return getSharedPreferences().getString(LAST_PAYMENT_DATE_TIME, null);
    }

    public String getEbtBalancePhoneNumber() {
        return getSharedPreferences().getString(EBT_BALANCE_PHONE_NUMBER, null);
    }

    public String getApplicationsUrl() {
        return getSharedPreferences().getString(APPLICATIONS_URL, null);
    }

    public boolean showUploadCases() {
        // Written by saveUploadsConfig. saveUploadCasesAndApplications also checks it, so the
        // uploads config must be loaded first for any cases to be stored.
        return getSharedPreferences().getBoolean(KEY_SHOW_UPLOADS_CASES, false);
    }

    public boolean showUploadClients() {
        return getSharedPreferences().getBoolean(KEY_SHOW_UPLOADS_CLIENTS, false);
    }

    public void setPhotoTutorialSeen() {
        getSharedPreferences().edit().putBoolean(PHOTO_TUTORIAL_SEEN, true).apply();
    }

    public boolean isPhotoTutorialSeen() {
        return getSharedPreferences().getBoolean(PHOTO_TUTORIAL_SEEN, false);
    }

    public void setDisclaimerSeen() {
        getSharedPreferences().edit().putBoolean(UPLOADS_DISCLAIMER_SEEN, true).apply();
    }

    public boolean isDisclaimerSeen() {
        return getSharedPreferences().getBoolean(UPLOADS_DISCLAIMER_SEEN, false);
    }

    public boolean isUploadCasesAndApplicationsLoaded() {
        return getSharedPreferences().getBoolean(IS_UPLOADS_CASES_AND_APPLICATIONS_LOADED, false);
    }

    /**
     * Returns cases first, then applications, each deserialized with Gson one element at a time.
     * Items whose display type or ID is empty are skipped. Nothing stored gives an empty list, and
     * malformed JSON throws JSONException to the caller.
     */
    public List<UploadDataContainer> listUploadCases() throws JSONException {
        String jsonCasesArray = getSharedPreferences().getString(UPLOAD_CASE_DATA, null);
        String jsonApplicationArray = getSharedPreferences().getString(UPLOAD_APPLICATION_DATA, null);
        List<UploadDataContainer> rep = new ArrayList<>();
        Gson gson = new Gson();
        if (!StringUtil.isNullOrEmpty(jsonCasesArray)) {
            JSONArray jsonArray = new JSONArray(jsonCasesArray);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                UploadCaseData item = gson.fromJson(jsonArray.getJSONObject(i).toString(), UploadCaseData.class);
                if (!StringUtil.isNullOrEmpty(item.getDisplayType(getContext())) && !StringUtil.isNullOrEmpty(item.getID())) {
                    rep.add(item);
                }
            }
        }
        if (!StringUtil.isNullOrEmpty(jsonApplicationArray)) {
            JSONArray jsonArray = new JSONArray(jsonApplicationArray);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                UploadApplicationData item = gson.fromJson(jsonArray.getJSONObject(i).toString(), UploadApplicationData.class);
                if (!StringUtil.isNullOrEmpty(item.getDisplayType(getContext())) && !StringUtil.isNullOrEmpty(item.getID())) {
                    rep.add(item);
                }
            }
        }
        return rep;
    }

    public void saveUploadCasesAndApplications(JSONObject data) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The loaded flag is set even when showUploadCases is false and no lists are stored.
        editor.putBoolean(IS_UPLOADS_CASES_AND_APPLICATIONS_LOADED, true);
        if (showUploadCases()) {
            JSONArray jsonCaseArray = data.optJSONArray("caseList");
            JSONArray jsonApplicationArray = data.optJSONArray("applicationList");
            // A missing array leaves any previously stored list in place, because nothing is
            // removed.
            if (jsonCaseArray != null) {
                editor.putString(UPLOAD_CASE_DATA, jsonCaseArray.toString());
            }
            if (jsonApplicationArray != null) {
                editor.putString(UPLOAD_APPLICATION_DATA, jsonApplicationArray.toString());
            }
        }

        JSONArray jsonArray = data.optJSONArray("reports");
        // Reports are stored only when the array is non-empty. An empty array therefore keeps the
        // earlier reports rather than clearing them.
        if (jsonArray != null && jsonArray.length() > 0) {
            editor.putString(UPLOAD_REPORTS_DATA, jsonArray.toString());
        }
        editor.apply();
    }

    public boolean showUploadReports() {
        // Fixed at false in this class; it does not read any stored value.
        return false;
    }

    /**
     * Rebuilds the reports from stored JSON on every call. The type code is translated through the
     * "DMReportType" code lookup while the raw code is also kept, and the submitted time is parsed
     * as UTC and then formatted for the device. A missing reference becomes an empty string.
     */
    public List<UploadReport> listUploadReports() {
        List<UploadReport> list = new ArrayList<>();
        String jsonArrayString = getSharedPreferences().getString(UPLOAD_REPORTS_DATA, null);
        if (!StringUtil.isNullOrEmpty(jsonArrayString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                CodeLookupCollection collection = CodeLookupCollection.getInstance();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String type = obj.getString("type");
                    type = collection.get("DMReportType", type).getValue();
                    String datetime = obj.getString("submittedDateTime");
                    datetime = DateUtil.getSystemFormattedHumanReadableDateTime(context, DateUtil.parseUTCDateTimeString(datetime));
                    list.add(new UploadReport(obj.getString("reportID"), type, obj.getString("type"),
                        datetime, obj.optString("reference")));
                }
            } catch (JSONException e) {
                // A single malformed report makes the whole call fail with a RuntimeException
                // rather than returning a partial list.
                throw new RuntimeException("Failed to parse upload reports", e);
            }
        }
        return list;
    }

    public void addContactTypes(Map<String, ContactType> contactTypesMap) {
        // Before saving, each map key is copied into its ContactType's reference, which changes
        // the objects passed in. The whole stored list is replaced each time.
        List<ContactType> contactTypes = contactTypesMap.entrySet().stream()
            .peek(entry -> {
                String reference = entry.getKey();
                ContactType contactType = entry.getValue();
                contactType.setReference(reference);
            })
            .map(Map.Entry::getValue)
            .collect(Collectors.toList());

        getSharedPreferences().edit()
            .putString(CONTACT_TYPES, new Gson().toJson(contactTypes))
            .apply();
    }

    public ContactType readContactType(String contactTypeReference) {
        // A null reference returns null. Otherwise the stored list is deserialized again and the
        // first type whose reference matches is returned, or null when none matches.
        if (contactTypeReference == null) {
            return null;
        }
        List<ContactType> contactTypes = listContactTypes();
        return contactTypes.stream()
            .filter(contactType -> contactType.getReference().equals(contactTypeReference))
            .findFirst()
            .orElse(null);
    }

    public List<ContactType> listContactTypes() {
        String contactTypesJSON = getSharedPreferences().getString(CONTACT_TYPES, null);
        java.lang.reflect.Type REVIEW_TYPE = new TypeToken<List<ContactType>>() {
        }.getType();

        // Nothing stored yields null from Gson, which the check below turns into an empty list.
        List<ContactType> contactTypes = new Gson().fromJson(contactTypesJSON, REVIEW_TYPE);

        if (contactTypes == null) {
            return new ArrayList<>();
        }

        // Returns a new list sorted with ContactType.contactTypeComparator, whatever order the
        // types were saved in.
        return contactTypes.stream()
            .sorted(ContactType.contactTypeComparator)
            .collect(Collectors.toList());
    }

    /**
     * This override and the five after it return fixed answers and read nothing from storage.
     */
    @Override
    public boolean showFilterableFormTypesLists() {
        return true;
    }

    @Override
    public boolean getShowFormNotesDefault() {
        return false;
    }

    @Override
    public String getPreferredFormNavigation() {
        return "0";
    }

    @Override
    public boolean isFormAutoFocus() {
        return false;
    }

    @Override
    public boolean isManualUpload() {
        return true;
    }

    @Override
    public boolean isMessageMapViewsEnabled() {
        return true;
    }

    public void setFormsExternalData(JSONObject data, SharedPreferences.Editor editor) {
        // A null object stores null for the key. getFormsExternalData then returns null.
        editor.putString(FORMS_EXTERNAL_DATA, data != null ? data.toString() : null);
    }

    public void setFormsExternalData(Map<?, ?> data, SharedPreferences.Editor editor) {
        // The map is serialized with Gson, so it has to be something Gson can turn into a JSON
        // object for getFormsExternalData to read it back.
        Gson gson = new Gson();
        String json = gson.toJson(data);
        editor.putString(FORMS_EXTERNAL_DATA, json);
    }

    /**
     * Parses a new JSONObject on every call. A parse error is logged and returns null, the same as
     * when nothing is stored.
     */
    public JSONObject getFormsExternalData() {
        String formsExternal = getSharedPreferences().getString(FORMS_EXTERNAL_DATA, null);
        if (formsExternal != null) {
            try {
                return new JSONObject(formsExternal);
            } catch (JSONException e) {
                LogUtil.error(LOG_TAG, "Error loading forms external data", e);
            }
        }
        return null;
    }

    public void setFormsExternalData(JSONObject data) {
        String value = data != null ? data.toString() : null;
        getSharedPreferences().edit().putString(FORMS_EXTERNAL_DATA, value).apply();
    }

    public boolean isChangePasswordEnabled() {
        return getSharedPreferences().getBoolean(IS_CHANGE_PASSWORD_ENABLED, false);
    }

    public void setChangePasswordInstructions(String changePasswordInstructions, SharedPreferences.Editor editor) {
        editor.putString(CHANGE_PASSWORD_INSTRUCTIONS, changePasswordInstructions);
    }

    public void setChangePasswordInvalidNewPassword(String invalidPassword, SharedPreferences.Editor editor) {
        editor.putString(CHANGE_PASSWORD_INVALID_NEW_PASSWORD, invalidPassword);
    }

    public String getChangePasswordInstructions() {
        // The password texts and the download menu titles fall back to an empty string rather than
        // null.
        return getSharedPreferences().getString(CHANGE_PASSWORD_INSTRUCTIONS, "");
    }

    public void setChangePasswordInstructions(String changePasswordInstructions) {
        getSharedPreferences().edit().putString(CHANGE_PASSWORD_INSTRUCTIONS, changePasswordInstructions).apply();
    }

    public String getChangePasswordInvalidNewPassword() {
        return getSharedPreferences().getString(CHANGE_PASSWORD_INVALID_NEW_PASSWORD, "");
    }

    public void setChangePasswordInvalidNewPassword(String invalidPassword) {
        getSharedPreferences().edit().putString(CHANGE_PASSWORD_INVALID_NEW_PASSWORD, invalidPassword).apply();
    }

    public void setDownloadApplicationMenuItemTitle(String downloadApplicationMenuItemTitle, SharedPreferences.Editor editor) {
        editor.putString(DOWNLOAD_APPLICATION_MENU_ITEM_TITLE, downloadApplicationMenuItemTitle);
    }

    public String getDownloadApplicationMenuItemTitle() {
        return getSharedPreferences().getString(DOWNLOAD_APPLICATION_MENU_ITEM_TITLE, "");
    }

    public void setDownloadApplicationMenuItemTitle(String downloadApplicationMenuItemTitle) {
        getSharedPreferences().edit().putString(DOWNLOAD_APPLICATION_MENU_ITEM_TITLE, downloadApplicationMenuItemTitle).apply();
    }

    public void setDownloadFormMenuItemTitle(String downloadFormMenuItemTitle, SharedPreferences.Editor editor) {
        editor.putString(DOWNLOAD_FORM_MENU_ITEM_TITLE, downloadFormMenuItemTitle);
    }

    public String getDownloadFormMenuItemTitle() {
        return getSharedPreferences().getString(DOWNLOAD_FORM_MENU_ITEM_TITLE, "");
    }

    public void setDownloadFormMenuItemTitle(String downloadFormMenuItemTitle) {
        getSharedPreferences().edit().putString(DOWNLOAD_FORM_MENU_ITEM_TITLE, downloadFormMenuItemTitle).apply();
    }

    public void setDownloadReportMenuItemTitle(String downloadReportMenuItemTitle, SharedPreferences.Editor editor) {
        editor.putString(DOWNLOAD_REPORT_MENU_ITEM_TITLE, downloadReportMenuItemTitle);
    }

    public String getDownloadReportMenuItemTitle() {
        return getSharedPreferences().getString(DOWNLOAD_REPORT_MENU_ITEM_TITLE, "");
    }

    public void setDownloadReportMenuItemTitle(String downloadReportMenuItemTitle) {
        getSharedPreferences().edit().putString(DOWNLOAD_REPORT_MENU_ITEM_TITLE, downloadReportMenuItemTitle).apply();
    }

    /**
     * Used by setConfig to stage the regex in its batch. getChangePasswordRegex returns null until
     * config provides one.
     */
    private void setChangePasswordRegex(String changePasswordRegex, SharedPreferences.Editor editor) {
        editor.putString(CHANGE_PASSWORD_REGEX, changePasswordRegex);
    }

    public String getChangePasswordRegex() {
        return getSharedPreferences().getString(CHANGE_PASSWORD_REGEX, null);
    }

    private void setChangePasswordRegex(String changePasswordRegex) {
        getSharedPreferences().edit().putString(CHANGE_PASSWORD_REGEX, changePasswordRegex).apply();
    }

    protected void setMinPaymentsForRating(int minimum, SharedPreferences.Editor editor) {
        editor.putInt(MIN_PAYMENTS_FOR_RATING, minimum);
    }

    public int getMinPaymentsForRating() {
        return getSharedPreferences().getInt(MIN_PAYMENTS_FOR_RATING, 0);
    }

    protected void setMinPaymentsForRating(int minimum) {
        getSharedPreferences().edit().putInt(MIN_PAYMENTS_FOR_RATING, minimum).apply();
    }

    public int getPaymentCount() {
        // Persistent counter. resetPaymentCount removes the key, so the next read returns 0.
        return getPersistentPreferences().getInt(PAYMENT_COUNT, 0);
    }

    public void incrementPaymentCount() {
        int paymentCount = getPaymentCount();
        paymentCount++;
        getPersistentPreferences().edit().putInt(PAYMENT_COUNT, paymentCount).apply();
    }

    public void resetPaymentCount() {
        getPersistentPreferences().edit().remove(PAYMENT_COUNT).apply();
    }

    public boolean isLastMadePaymentSuccess() {
        return getSharedPreferences().getBoolean(LAST_PAYMENT_SUCCESS, false);
    }

    public void setLastMadePaymentSuccess(boolean success) {
        getSharedPreferences().edit().putBoolean(LAST_PAYMENT_SUCCESS, success).apply();
    }

    public String getInProgressAppCode() {
        // These codes come from config through setConfig. They are empty strings before the config
        // loads.
        return getSharedPreferences().getString(IN_PROGRESS_APP_CODE, "");
    }

    public String getInProgressFormCode() {
        return getSharedPreferences().getString(IN_PROGRESS_FORM_CODE, "");
    }

    public String getInProgressReportCode() {
        return getSharedPreferences().getString(IN_PROGRESS_REPORT_CODE, "");
    }
    public boolean isDynamicScreenDataLoaded(String key, DynamicScreenItemRelatable.RELATABLE_TYPE screenType, String rowKey) {
        // The screen type enum is turned into text for the key. For example, key "k", type text
        // "T" and row "r" give "dynamic_screen_k_T_r_loaded".
        return getSharedPreferences().getBoolean(getDynamicScreenLoadedKey(key, screenType.toString(), rowKey), false);
    }

    public void setDynamicScreenDataLoaded(String key, DynamicScreenItemRelatable.RELATABLE_TYPE screenType, String rowKey, boolean loaded) {
        getSharedPreferences().edit().putBoolean(getDynamicScreenLoadedKey(key, screenType.toString(), rowKey), loaded).apply();
    }

    public boolean isDynamicTableDataLoaded(String tableName, String colName, String rowKey) {
        // Table "t", column "c" and row "r" give "dynamic_table_t_c_r_loaded". The flag lives in
        // the session store, so clearAll resets it.
        return getSharedPreferences().getBoolean(getDynamicTableLoadedKey(tableName, colName, rowKey), false);
    }

    public void setDynamicTableDataLoaded(String tableName, String colName, String rowKey, boolean loaded) {
        getSharedPreferences().edit().putBoolean(getDynamicTableLoadedKey(tableName, colName, rowKey), loaded).apply();
    }

    private String getDynamicScreenLoadedKey(String key, String screenType, String rowKey) {
        return "dynamic_screen_" + key + "_" + screenType + "_" + rowKey + "_loaded";
    }
    private String getDynamicTableLoadedKey(String tableName, String colName, String rowKey) {
        return "dynamic_table_" + tableName + "_" + colName + "_" + rowKey + "_loaded";
    }

    public boolean isShowApplyDashboardButton() {
        return getSharedPreferences().getBoolean(SHOW_APPLY_DASHBOARD_BUTTON, false);
    }

    public boolean isFormsRequireConnectedAccount() {
        return getSharedPreferences().getBoolean(FORMS_REQUIRE_CONNECTED_ACCOUNT, false);
    }

    public boolean getSaveInProgressApplicationsOnDevice() {
        return getSharedPreferences().getBoolean(SAVE_IN_PROGRESS_APPLICATIONS_ON_DEVICE, false);
    }

    public boolean getSaveInProgressFormsOnDevice() {
        return getSharedPreferences().getBoolean(SAVE_IN_PROGRESS_FORMS_ON_DEVICE, false);
    }

    public boolean getSaveInProgressReportsOnDevice() {
        return getSharedPreferences().getBoolean(SAVE_IN_PROGRESS_REPORTS_ON_DEVICE, false);
    }

    public boolean isShowRequiredDocumentsUploadedTab() {
        return getSharedPreferences().getBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_TAB, false);
    }

    public boolean isShowRequiredDocumentsUploadedAdd() {
        return getSharedPreferences().getBoolean(SHOW_REQUIRED_DOCUMENT_UPLOADED_ADD, false);
    }

    public boolean isRefreshUploadsAfterUpload() {
        return getSharedPreferences().getBoolean(REFRESH_LIST_AFTER_UPLOAD, false);
    }

    public boolean isForceApplicationDetailsRefresh() {
        return getSharedPreferences().getBoolean(FORCE_APPLICATION_DETAILS_REFRESH, false);
    }

    public void setForceApplicationDetailsRefresh(boolean forceRefresh) {
        getSharedPreferences().edit().putBoolean(FORCE_APPLICATION_DETAILS_REFRESH, forceRefresh).apply();
    }

    public boolean isCasePaymentsLoaded(String caseID) {
        // The case ID is appended with no separator, in the same way as the documents-loaded flag.
        return getSharedPreferences().getBoolean(CASE_PAYMENTS_LOADED + caseID, false);
    }

    public void setCasePaymentsLoaded(String caseID) {
        getSharedPreferences().edit().putBoolean(CASE_PAYMENTS_LOADED + caseID, true).apply();
    }

    public boolean isDisableUploadsScreenFab() {
        return getSharedPreferences().getBoolean(DISABLE_UPLOADS_SCREEN_FAB, false);
    }

    public void setDisableUploadsScreenFab(boolean disableUploadsScreenFab) {
        getSharedPreferences().edit().putBoolean(DISABLE_UPLOADS_SCREEN_FAB, disableUploadsScreenFab).apply();
    }

    public boolean isHideFormSubmittedScreenImage() {
        return getSharedPreferences().getBoolean(HIDE_FORM_SUBMITTED_SCREEN_IMAGE, false);
    }

    public boolean isHideFormCompletedScreenImage() {
        return getSharedPreferences().getBoolean(HIDE_FORM_COMPLETED_SCREEN_IMAGE, false);
    }

    public boolean isRefreshFormRequiredDocumentsOnRefresh() {
        // Stored under a literal key, with no constant behind it.
        return getSharedPreferences().getBoolean("refreshFormRequiredDocumentsOnRefresh", false);
    }

    public void setRefreshFormRequiredDocumentsOnRefresh(boolean value) {
        getSharedPreferences().edit().putBoolean("refreshFormRequiredDocumentsOnRefresh", value).apply();
    }

    public boolean isDisplayProfilePhoto() {
        // Defaults to true until setConfig stores the config value.
        return getSharedPreferences().getBoolean(DISPLAY_PROFILE_PHOTO, true);
    }

    public String getChatbotUrl() {
        // Defaults to an empty string. setConfig stores whatever URL the config gives.
        return getSharedPreferences().getString(CHATBOT_URL, "");
    }

    public boolean chatTakePhotoEnabled() {
        // All three chat options default to true. setConfig overwrites them only when the config
        // supplies a non-null value.
        return getSharedPreferences().getBoolean(CHAT_TAKE_PHOTO_ENABLED, true);
    }

    public boolean chatChoosePhotoEnabled() {
        return getSharedPreferences().getBoolean(CHAT_CHOOSE_PHOTO_ENABLED, true);
    }

    public boolean chatSelectFileEnabled() {
        return getSharedPreferences().getBoolean(CHAT_SELECT_FILE_ENABLED, true);
    }

    public void setShowCaseStatusIcon(boolean show) {
        getSharedPreferences().edit().putBoolean(SHOW_CASE_STATUS_ICON, show).apply();
    }

    public boolean showCaseStatusIcon() {
        return getSharedPreferences().getBoolean(SHOW_CASE_STATUS_ICON, false);
    }

    public int getNumberOfDaysDeleteInprogressApplicationsOnDevice() {
        // Each of these reads 0 until setConfig stores the day counts from config.
        return getSharedPreferences().getInt(NUM_DAYS_DELETE_IN_PROGRESS_APPLICATIONS_ON_DEVICE, 0);
    }

    public int getNumberOfDaysDeleteInprogressFormsOnDevice() {
        return getSharedPreferences().getInt(NUM_DAYS_DELETE_IN_PROGRESS_FORMS_ON_DEVICE, 0);
    }

    public int getNumberOfDaysDeleteInprogressReportsOnDevice() {
        return getSharedPreferences().getInt(NUM_DAYS_DELETE_IN_PROGRESS_REPORTS_ON_DEVICE, 0);
    }

    /**
     * Whether the navigation list should be refreshed when the activity resumes.
     */

    public void setRefreshNavigationListOnActivityResume(boolean value) {
        // The key is a literal shared by this setter and its getter below, which defaults to
        // false.
        getSharedPreferences().edit().putBoolean("RefreshNavigationListOnActivityResume", value).apply();
    }

    public boolean getRefreshNavigationListOnActivityResume() {
        return getSharedPreferences().getBoolean("RefreshNavigationListOnActivityResume", false);
    }

    @Override
    public boolean isValidateFormAfterPage() {
        return true;
    }

    public boolean isPublishNoteSettingsEnabled() {
        // Fixed at false here, which keeps it out of isSettingsAvailable.
        return false;
    }

    /**
     * Stores the main navigation menu, which getAppMenus reads back.
     */
    public void setAppMenus(List<JSONMenu> menus) {
        // The main menu is stored under the literal key "appMenus", which readers pass to
        // getJSONMenus.
        setJSONMenuList("appMenus", menus);
    }

    /**
     * Stores a list of menus under the given key, for example the CP and NCP case menus.
     */
    public void setJSONMenuList(String key, List<JSONMenu> menus) {
        // The whole list is serialized with Gson and replaces anything stored under the key.
        getSharedPreferences().edit().putString(key, new Gson().toJson(menus)).apply();
    }

    /**
     * Returns the menus stored under the key that apply to an item with the given tags. A menu
     * without tags always applies; a menu with tags applies when one of them is among the item's
     * tags. Nothing stored gives an empty list.
     */
    public List<JSONMenu> getJSONMenus(String key, String[] tags) {
        List<JSONMenu> result = new ArrayList<>();
        String json = getSharedPreferences().getString(key, null);
        if (json == null) {
            return result;
        }
        Type type = new TypeToken<List<JSONMenu>>() {
        }.getType();
        // Stored JSON that deserializes to null also yields the empty result list.
        List<JSONMenu> menus = new Gson().fromJson(json, type);
        if (menus == null) {
            return result;
        }
        // Null item tags count as no tags, so only menus without tags are returned then.
        List<String> itemTags = tags == null ? new ArrayList<>() : Arrays.asList(tags);
        for (JSONMenu menu : menus) {
            String[] menuTags = menu.getTags();
            if (menuTags == null || menuTags.length == 0) {
                result.add(menu);
                continue;
            }
            // A menu is added at most once, because the loop breaks on the first tag that matches.
            // Menu tags ["A","B"] against item tags ["B","A"] add it once. Menus keep their stored
            // order.
            for (String tag : menuTags) {
                if (itemTags.contains(tag)) {
                    result.add(menu);
                    break;
                }
            }
        }
        return result;
    }

}
