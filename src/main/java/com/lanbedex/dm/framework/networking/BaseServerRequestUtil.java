/*
 * Builds and sends the app's server calls. Each public method takes a typed request object, or
 * builds one from raw JSON or strings, and pairs it with a server function name from the constants
 * below. HTTPUtil then runs it in the configured execution mode and reports the result through the
 * ServerResponse callback. The context, callback, progress bar, execution mode and local-data flag
 * are stored per instance by init, and every call reads them, so init (or the four-argument
 * constructor) must run before any request. In local-data mode many methods answer the callback at
 * once with canned JSON or a failure result, and several read methods also fail at once when
 * offline. Before sending, setDefaultRequestParams adds the session ID, and any separate request
 * user, to each JSONBaseRequest. Subclasses provide newInstance and may override the case-search
 * function name and whether login responses are saved to a file.
 */
package com.lanbedex.dm.framework.networking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.AssetLoader;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.networking.UploadableFile;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.annotations.JSONAnnotationRequest;
import com.lanbedex.dm.framework.db.MediaFile;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.dynamic.JSONUserDynamicListRequest;
import com.lanbedex.dm.framework.emergencycases.JSONTransferToNewCaseRequest;
import com.lanbedex.dm.framework.forms.callouts.JSONFormCalloutRequest;
import com.lanbedex.dm.framework.json.JSONAddExistingClientRequest;
import com.lanbedex.dm.framework.json.JSONAddNewClientRequest;
import com.lanbedex.dm.framework.json.JSONAddToCaseLoadRequest;
import com.lanbedex.dm.framework.json.JSONAuthenticateDeviceRequest;
import com.lanbedex.dm.framework.json.JSONBaseRequest;
import com.lanbedex.dm.framework.json.JSONBiometricLoginRequest;
import com.lanbedex.dm.framework.json.JSONCaseAssignRequest;
import com.lanbedex.dm.framework.json.JSONCaseReopenRequest;
import com.lanbedex.dm.framework.json.JSONCaseSearchRequest;
import com.lanbedex.dm.framework.json.JSONCaseSummariesRequest;
import com.lanbedex.dm.framework.json.JSONClientSearchRequest;
import com.lanbedex.dm.framework.json.JSONCreateAddressRequest;
import com.lanbedex.dm.framework.json.JSONCreateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONCreateCaseRequest;
import com.lanbedex.dm.framework.json.JSONCreateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONCreateEmergencyCase;
import com.lanbedex.dm.framework.json.JSONCreateFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONCreateMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONCreatePhoneNumberRequest;
import com.lanbedex.dm.framework.json.JSONCreateRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONCreateVisitRequest;
import com.lanbedex.dm.framework.json.JSONDeleteAddressRequest;
import com.lanbedex.dm.framework.json.JSONDeleteAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDeleteDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONDeleteEmergencyCase;
import com.lanbedex.dm.framework.json.JSONDeleteFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONDeleteMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONDeletePhoneRequest;
import com.lanbedex.dm.framework.json.JSONDeleteRelationshipRequest;
import com.lanbedex.dm.framework.json.JSONDeleteVisitRequest;
import com.lanbedex.dm.framework.json.JSONDocumentsRequest;
import com.lanbedex.dm.framework.json.JSONEditCaseRequest;
import com.lanbedex.dm.framework.json.JSONGetClientDetailsRequest;
import com.lanbedex.dm.framework.json.JSONGetFosterHomePhotoRequest;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.json.JSONGetTransferCaseIDRequest;
import com.lanbedex.dm.framework.json.JSONInvestigationDetailsRequest;
import com.lanbedex.dm.framework.json.JSONInvestigationSummariesRequest;
import com.lanbedex.dm.framework.json.JSONListAllMyRemindersRequest;
import com.lanbedex.dm.framework.json.JSONListAttachmentSummariesRequest;
import com.lanbedex.dm.framework.json.JSONListMessages;
import com.lanbedex.dm.framework.json.JSONListPlacementClientsRequest;
import com.lanbedex.dm.framework.json.JSONListVisitsForDateRequest;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.json.JSONLoginRequest;
import com.lanbedex.dm.framework.json.JSONLogoutRequest;
import com.lanbedex.dm.framework.json.JSONModifyEmergencyCase;
import com.lanbedex.dm.framework.json.JSONMultipleCaseDetailsRequest;
import com.lanbedex.dm.framework.json.JSONMultipleInvestigationDetailsRequest;
import com.lanbedex.dm.framework.json.JSONPDFFormGenerationRequest;
import com.lanbedex.dm.framework.json.JSONPlacementClientsSearchRequest;
import com.lanbedex.dm.framework.json.JSONPrePopulateFormRequest;
import com.lanbedex.dm.framework.json.JSONReadAttachmentContentsRequest;
import com.lanbedex.dm.framework.json.JSONReadCaseDetailsRequest;
import com.lanbedex.dm.framework.json.JSONReadCaseMemberPhotoRequest;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.json.JSONReadCaseThumbnailsRequest;
import com.lanbedex.dm.framework.json.JSONReadClientThumbnailsRequest;
import com.lanbedex.dm.framework.json.JSONReadDocumentContentsRequest;
import com.lanbedex.dm.framework.json.JSONReadEmergencyCaseDetailsRequest;
import com.lanbedex.dm.framework.json.JSONRegisterClientCaseRequest;
import com.lanbedex.dm.framework.json.JSONResetSessionRequest;
import com.lanbedex.dm.framework.json.JSONRestoreConnectionRequest;
import com.lanbedex.dm.framework.json.JSONSetSessionLocationRequest;
import com.lanbedex.dm.framework.json.JSONTransferEmergencyCaseRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAddressRequest;
import com.lanbedex.dm.framework.json.JSONUpdateAssessmentInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateClientRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicScreenItemRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicTableRequest;
import com.lanbedex.dm.framework.json.JSONUpdateFormInstanceRequest;
import com.lanbedex.dm.framework.json.JSONUpdateInitialResponseRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileFlagRequest;
import com.lanbedex.dm.framework.json.JSONUpdateMediaFileRequest;
import com.lanbedex.dm.framework.json.JSONUpdatePhoneRequest;
import com.lanbedex.dm.framework.json.JSONUpdateRegistrationIdRequest;
import com.lanbedex.dm.framework.json.JSONUpdateVisitRequest;
import com.lanbedex.dm.framework.json.JSONUploadCasePhotoRequest;
import com.lanbedex.dm.framework.json.JSONUploadClientPhotoRequest;
import com.lanbedex.dm.framework.login.IntegrityToken;
import com.lanbedex.dm.framework.models.CasePhoto;
import com.lanbedex.dm.framework.models.ClientPhoto;
import com.lanbedex.dm.framework.multifactorauth.JSONVerifyMultiFactorAuthRequest;
import com.lanbedex.dm.framework.storyboards.JSONCopyStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONDeleteStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONDownloadStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONReadStoryboardRequest;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback, progress bar and context are instance fields that every request reads. Two callers
 * sharing one instance would therefore also share one callback, and the last init wins. The
 * abstract newInstance gives callers a fresh object of the concrete subclass, which they can set
 * up with their own callback.
 */
public abstract class BaseServerRequestUtil {
    /**
     * Server function names that other classes also use, so they are public. Every function name
     * is sent as-is to HTTPUtil, so changing a value changes which server function is called.
     */
    public static final String FORM_CALL_OUT = "formCallOut";
    /**
     * Key of the session ID in a login or restore response; the canned local-data responses below
     * use it so they parse the same way as real ones.
     */
    public static final String SESSION_ID_PARAM = "sID";
    public static final String LOGIN_FUNCTION_NAME = "login";
    /**
     * Key of the boolean success flag that each canned local-data response sets to true.
     */
    public static final String SUCCESS_PARAM = "success";
    public static final String AUTHENTICATE_DEVICE = "authenticateDevice";
    public static final String LOGOUT_FUNCTION_NAME = "logout";
    public static final String BIOMETRIC_LOGIN_FUNCTION_NAME = "biometricLogin";
    public static final String GET_DOCUMENTS_FUNCTION_NAME = "getDocuments_p";
    public static final String GET_INVESTIGATIONS_OFFLINE_DATA_FUNCTION_NAME = "getInvestigationsOfflineData_p";
    public static final String READ_DOCUMENT_CONTENTS_FUNCTION_NAME = "readDocumentContents_p";
    public static final String READ_ATTACHMENT_CONTENTS_FUNCTION_NAME = "readAttachmentContents_p";
    public static final String GET_VISITS_OFFLINE_DATA_FUNCTION_NAME = "getVisitsOfflineData_p";

    /**
     * Sent as the platform field of the push registration update in updateGCMRegistrationToken.
     */
    private static final String PLATFORM = "android";

    /**
     * Private function names used only by the methods of this class; a few calls further down pass
     * their function name as an inline literal instead of a constant.
     */
    private static final String ASSIGN_CASE_FUNCTION_NAME = "assignCase";
    private static final String ADD_CLIENT_FUNCTION_NAME = "addExistingClientAsMember";
    protected static final String ADD_NEW_CLIENT_FUNCTION_NAME = "addNewClientAsMember";
    private static final String REOPEN_CASE_FUNCTION_NAME = "reopenCase";
    private static final String PRE_POPULATE_FORM_FUNCTION_NAME = "prePopulateForm";
    private static final String KEEP_SESSION_ALIVE_FUNCTION_NAME = "sessionKeepAlive";
    private static final String RESTORE_CONNECT_FUNCTION_NAME = "restoreConnection";
    private static final String SEARCH_CLIENTS_FUNCTION_NAME = "clientSearch";
    private static final String GET_CLIENT_DETAILS_FUNCTION_NAME = "readClientSearchAdditionalDetails";
    private static final String GET_CASE_SUMMARIES_FUNCTION_NAME = "readCaseSummaries";
    private static final String LIST_MY_CLOSED_REMINDERS_FUNCTION_NAME = "listMyClosedReminders";
    private static final String GET_CASE_PHOTO_NAME_FUNCTION_NAME = "getCasePhoto_p";
    private static final String GET_CASEMEMBER_PHOTO_NAME_FUNCTION_NAME = "getCaseMemberPhoto_p";
    private static final String GET_FOSTERHOME_PHOTO_NAME_FUNCTION_NAME = "getFosterHomePhoto";
    private static final String GET_CASEMEMBER_THUMBNAIL_FUNCTION_NAME = "getThumbnailImage_p";
    private static final String GET_FOSTERHOME_THUMBNAIL_FUNCTION_NAME = "getFosterHomeThumbnail";
    private static final String GET_CLIENT_THUMBNAILS_FUNCTION_NAME = "listThumbnailsForClients_p";
    private static final String GET_CASE_THUMBNAILS_FUNCTION_NAME = "listThumbnailsForCases_p";
    private static final String UPLOAD_CASE_PHOTO_FUNCTION_NAME = "uploadCasePhotoAndThumbnail_p";
    private static final String UPLOAD_CASE_MEMBER_PHOTO_FUNCTION_NAME = "uploadCaseMemberPhotoAndThumbnail_p";
    private static final String READ_CASE_DETAILS_FUNCTION_NAME = "readCaseDetails_p";
    private static final String GET_INVESTIGATION_SUMMARIES_FUNCTION_NAME = "readInvestigationSummaries";
    private static final String LIST_CASE_VISITS_BY_DATE = "listCaseVisitsByDate_p";
    private static final String LIST_INVESTIGATION_VISITS_BY_DATE = "listInvestigationVisitsByDate_p";
    private static final String GET_INVESTIGATION_DETAILS_FUNCTION_NAME = "getInvestigationDetails_p";
    private static final String LIST_ATTACHMENT_SUMMARIES_FUNCTION_NAME = "listAttachmentSummaries_p";
    private static final String CREATE_ATTACHMENT_FUNCTION_NAME = "createAttachment_p";
    private static final String DELETE_ATTACHMENT_FUNCTION_NAME = "deleteAttachment_p";
    private static final String CREATE_ATTACHMENT_FLAG_FUNCTION_NAME = "createAttachmentFlag_p";
    private static final String DELETE_ATTACHMENT_FLAG_FUNCTION_NAME = "deleteAttachmentFlag_p";
    private static final String UPDATE_ATTACHMENT_FLAG_FUNCTION_NAME = "updateAttachmentFlag_p";
    private static final String CREATE_VISIT_FUNCTION_NAME = "createVisit_p";
    private static final String CREATE_CASE_FUNCTION_NAME = "createCase";
    private static final String UPDATE_CASE_FUNCTION_NAME = "editCaseDetails";
    private static final String UPDATE_INITIAL_RESPONSE = "updateInitialResponseForIntake";
    private static final String UPDATE_VISIT_FUNCTION_NAME = "updateVisit_p";
    private static final String DELETE_VISIT_FUNCTION_NAME = "deleteVisit";
    private static final String UPDATE_ATTACHMENT_FUNCTION_NAME = "updateAttachment";

    private static final String CREATE_ASSESSMENT_INSTANCE_FUNCTION_NAME = "createAssessment_p";
    private static final String UPDATE_ASSESSMENT_INSTANCE_FUNCTION_NAME = "updateAssessment_p";
    private static final String DELETE_ASSESSMENT_INSTANCE_FUNCTION_NAME = "deleteAssessment_p";
    private static final String CREATE_PDF_FORM_FUNCTION_NAME = "createPDFForm_p";

    private static final String CREATE_FORM_INSTANCE_FUNCTION_NAME = "createForm_p";
    private static final String UPDATE_FORM_INSTANCE_FUNCTION_NAME = "updateForm_p";
    private static final String DELETE_FORM_INSTANCE_FUNCTION_NAME = "deleteForm_p";
    private static final String CREATE_ADDRESS = "insertClientAddress";
    private static final String UPDATE_ADDRESS = "modifyClientAddress";
    private static final String REQUEST_UPDATE_CLIENT = "editClient";
    private static final String DELETE_ADDRESS = "deleteClientAddress";
    private static final String DELETE_RELATIONSHIP = "removeClientRelationship";
    private static final String CREATE_RELATIONSHIP = "addClientRelationship";
    private static final String CREATE_PHONE_NUMBER = "insertClientPhoneNumber";
    private static final String UPDATE_PHONE_NUMBER = "modifyClientPhoneNumber";
    private static final String DELETE_PHONE_NUMBER = "deleteClientPhoneNumber";
    private static final String SEND_UPDATE_REGISTRATION = "updateDeviceRegistration";
    private static final String LIST_MESSAGES = "listMessages";
    private static final String SET_SESSION_LOCATION = "setSessionLocation";
    private static final String LIST_PLACEMENT_CLIENTS = "listPlacementRecordClients";
    private static final String SEARCH_PLACEMENT_CLIENTS = "searchPlacementRecordClients";
    private static final String ADD_TO_CASE_LOAD = "addToCaseLoad";
    private static final String CREATE_DYNAMIC_SCREEN_ITEM = "createDynamicScreen";
    private static final String DELETE_DYNAMIC_SCREEN_ITEM = "deleteDynamicScreen";
    private static final String UPDATE_DYNAMIC_SCREEN_ITEM = "updateDynamicScreen";
    protected static final String GET_LOCATION_IMAGE = "getLocationImageByID";
    private static final String ADD_EMERGENCY_CASE = "insertEmergencyCase";
    private static final String READ_EMERGENCY_CASE = "readEmergencyCase";
    private static final String EDIT_EMERGENCY_CASE = "editEmergencyCase";
    private static final String DELETE_EMERGENCY_CASE = "deleteEmergencyCase";
    private static final String TRANSFER_EMERGENCY_CASE = "transferEmergencyCase";
    private static final String REGISTER_CLIENT_CREATE_CASE_FUNCTION_NAME = "registerClientCreateCase";

    /**
     * Analytics event logged on every login attempt made through login(JSONLoginRequest) and
     * biometricLogin. The method argument under the key below is "External", "Credential" or
     * "Biometric".
     */
    private static final String ANALYTICS_EVENT_LOGIN = "Login";
    private static final String ANALYTICS_ARG_METHOD = "lanbedex_loginMethod";

    /**
     * Taken from the ConnectionUtil singleton in both constructors and never replaced; the online
     * checks in the read methods go through it.
     */
    private final ConnectionUtil connectionUtil;
    /**
     * The five fields below are set only by init, so they stay null or false on an instance built
     * with the no-argument constructor until init is called.
     */
    private Context context;
    private ServerResponse serverResponse;
    private ProgressBar progressBar;
    /**
     * A snapshot of the bootstrap local-data setting, taken when init runs. It is not re-read on
     * each call, so a later change to that setting applies only after init runs again.
     */
    private boolean useLocalData;
    private HTTPExecutionMode httpExecutionMode;

    /**
     * Filled by the dependency component in each constructor. The form and assessment uploads use
     * it to find their on-disk data directory.
     */
    @Inject
    protected BaseFileCacheUtil fileCacheUtil;

    /**
     * Supplies the session ID, the request-user details, the device auth key, the last message
     * time and the push registration flag.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Performs injection but leaves context, callback, progress bar and execution mode unset. Any
     * request made before init will pass nulls to HTTPUtil or fail when the progress bar or
     * callback is used directly.
     */
    public BaseServerRequestUtil() {
        connectionUtil = ConnectionUtil.getInstance();
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Equivalent to the no-argument constructor followed by init. Injection runs first, because
     * init does not need the injected fields while the request methods do.
     */
    public BaseServerRequestUtil(Context context, ServerResponse serverResponse, ProgressBar progressBar, HTTPExecutionMode httpExecutionMode) {
        connectionUtil = ConnectionUtil.getInstance();
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        init(context, serverResponse, progressBar, httpExecutionMode);
    }

    /**
     * Can be called again to point an existing instance at a new callback or progress bar. Each
     * call also re-reads the local-data flag.
     */
    public void init(Context context, ServerResponse serverResponse, ProgressBar progressBar, HTTPExecutionMode httpExecutionMode) {
        this.context = context;
        this.serverResponse = serverResponse;
        this.progressBar = progressBar;
        this.useLocalData = BootstrapProperties.getInstance().useLocalData();
        this.httpExecutionMode = httpExecutionMode;
    }

    /**
     * Has no local-data or offline branch and always goes through the plain sendRequest path. The
     * request carries the preferred language from resources, the app version code, a fixed
     * internal version string and the stored device auth key.
     */
    public void authenticateDevice() {
        JSONAuthenticateDeviceRequest request = new JSONAuthenticateDeviceRequest();
        DeviceUtil deviceUtil = DeviceUtil.getInstance();

        request.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
        request.setAppReleaseNum(deviceUtil.getAppVersionCode());
        request.setInternalAppVersion("6.2.2.6");
        request.setDeviceAuthKey(sharedPreferences.getAuthKey());
        sendRequest(AUTHENTICATE_DEVICE, request);
    }

    /**
     * Convenience overload that sends no config date time.
     */
    public HTTPUtil login(String username, String passwordHash, String captchaTokenString, String authID, IntegrityToken integrityToken) {
        return login(username, passwordHash, captchaTokenString, null, authID, integrityToken);
    }

    /**
     * In local-data mode, answers the callback with a canned login result and returns null, so
     * callers must handle a null HTTPUtil. Otherwise, builds a credential login request and
     * returns the HTTPUtil from login(JSONLoginRequest), which the caller can keep in order to
     * stop reading the response.
     */
    public HTTPUtil login(String username, String passwordHash, String captchaTokenString, String configDateTime, String authID, IntegrityToken integrityToken) {
        if(isUseLocalData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SUCCESS_PARAM, true);
                jsonObject.put(SESSION_ID_PARAM, "demo");
                jsonObject.put("restoreCredentials", "democreds");
                jsonObject.put("restoreSalt", "demosalt");
                jsonObject.put("deviceKey", "static");
            } catch (JSONException e) {
                // A put with a literal key and value is not expected to fail, so the checked
                // exception is rethrown unchecked instead of being reported through the callback.
                throw new RuntimeException(e);
            }
            // The callback runs right here on the calling thread, before this method returns,
            // unlike the network path.
            getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
            return null;
        }
        // create request
        JSONLoginRequest loginRequest = new JSONLoginRequest();
        loginRequest.setUsername(username);
        loginRequest.setPassword(passwordHash);
        loginRequest.setCaptcha(captchaTokenString);
        loginRequest.setConfigDateTime(configDateTime);
        loginRequest.setAccessCode(authID);
        // The integrity token is optional; when it is null the request simply carries no token.
        if (integrityToken != null) {
            loginRequest.setIntegrityToken(integrityToken.getToken());
        }
       return login(loginRequest);
    }

    /**
     * PIN login. It identifies the device with the stored auth key instead of a username, and the
     * HTTPUtil returned by the delegate is discarded, so this path cannot be cancelled by the
     * caller.
     */
    public void login(String pinCode, String captchaTokenString) {
        if(isUseLocalData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SUCCESS_PARAM, true);
                jsonObject.put(SESSION_ID_PARAM, "demo");
                jsonObject.put("restoreCredentials", "democreds");
                jsonObject.put("restoreSalt", "demosalt");
                jsonObject.put("deviceKey", "static");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // The canned result mirrors the one in the credential login, including the sID "demo"
            // that later requests will carry as their session ID.
            getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, "", null));
            return;
        }
        // create request
        JSONLoginRequest loginRequest = new JSONLoginRequest();
        // The username is left unset, so the analytics branch in login(JSONLoginRequest) depends
        // on what getUsername returns for a fresh request.
        loginRequest.setPin(pinCode);
        loginRequest.setCaptcha(captchaTokenString);
        loginRequest.setDeviceAuthKey(sharedPreferences.getAuthKey());
        login(loginRequest);
    }

    /**
     * Shared final step of the two login overloads, and callable directly with a prepared request.
     * Unlike those overloads, it has no local-data branch. The request is sent with saveResponse
     * false, with file saving decided by the subclass hook, and as stoppable.
     */
    public HTTPUtil login(JSONLoginRequest loginRequest) {
        // analytics event logging
        Bundle bundle = new Bundle();
        // A blank or null username marks a non-credential login. For example, a username of "" is
        // logged as External, and a username of "userA" is logged as Credential.
        if (StringUtil.isNullOrEmpty(loginRequest.getUsername())) {
            bundle.putString(ANALYTICS_ARG_METHOD, "External");
        } else {
            bundle.putString(ANALYTICS_ARG_METHOD, "Credential");
        }
        analyticsTracker.trackEvent(ANALYTICS_EVENT_LOGIN, bundle);

        // send request
        loginRequest.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
        // Arguments in order: saveResponse false, saveResponseToFile from the subclass hook, and
        // stoppable true, so the response read can be cancelled through the returned HTTPUtil.
        return sendRequest(LOGIN_FUNCTION_NAME, loginRequest, false, saveLoginResponseToFile(), true);
    }

    /**
     * Same sending rules as login(JSONLoginRequest), but always logged as the Biometric method,
     * and with no local-data branch.
     */
    public HTTPUtil biometricLogin(JSONBiometricLoginRequest loginRequest) {
        // analytics event logging
        Bundle bundle = new Bundle();
        bundle.putString(ANALYTICS_ARG_METHOD, "Biometric");
        analyticsTracker.trackEvent(ANALYTICS_EVENT_LOGIN, bundle);

        // send request
        loginRequest.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
        return sendRequest(BIOMETRIC_LOGIN_FUNCTION_NAME, loginRequest, false, saveLoginResponseToFile(), true);
    }

    /**
     * The local-data reply matches the canned login reply without the deviceKey entry, and no
     * request is sent.
     */
    public void restoreConnection(JSONRestoreConnectionRequest request) {
        if(isUseLocalData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SUCCESS_PARAM, true);
                jsonObject.put(SESSION_ID_PARAM, "demo");
                jsonObject.put("restoreCredentials", "democreds");
                jsonObject.put("restoreSalt", "demosalt");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
            return;
        }
       sendRequest(RESTORE_CONNECT_FUNCTION_NAME, request);
    }

    /**
     * Sends the keep-alive function, despite the method's name. In local-data mode a JSONException
     * is only logged, and the callback still receives the (possibly empty) object as a success.
     */
    public void resetSessionRequest() {
        if(isUseLocalData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SUCCESS_PARAM, true);
            } catch (JSONException e) {
                LogUtil.error(this.getClass().getSimpleName(), e);
            }
            getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
            return;
        }
        sendRequest(KEEP_SESSION_ALIVE_FUNCTION_NAME, new JSONResetSessionRequest());
    }

    /**
     * Sends only when all three conditions hold: not in local-data mode, online, and a session ID
     * is stored. In every other case nothing is sent and the callback is never called, so callers
     * should not wait for a reply.
     */
    public void logout() {
        if (!isUseLocalData() && getConnectionUtil().isOnline() && !StringUtil.isNullOrEmpty(sharedPreferences.getSessionID())) {
            sendRequest(LOGOUT_FUNCTION_NAME, new JSONLogoutRequest());
        }
    }

    /**
     * In local-data mode this returns null without calling the callback. Otherwise it returns the
     * HTTPUtil so the caller can keep a handle on the download.
     */
    public HTTPUtil readAttachmentContents(JSONReadAttachmentContentsRequest readAttachmentContentsRequest) {
        if (isUseLocalData()) {
            return null;
        }
        return sendRequest(READ_ATTACHMENT_CONTENTS_FUNCTION_NAME, readAttachmentContentsRequest);
    }

    /**
     * Offline or local-data calls get a failure result, with null data, false success and an empty
     * message, delivered synchronously. The read methods below follow the same pattern.
     */
    public void listMyClosedReminders(JSONListAllMyRemindersRequest request) {
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(LIST_MY_CLOSED_REMINDERS_FUNCTION_NAME, request);
    }

    /**
     * Full-size case photo, with the same local-data and offline failure rule as above.
     */
    public void readCasePhoto(JSONReadCasePhotoRequest request) {
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_CASE_PHOTO_NAME_FUNCTION_NAME, request);
    }

    /**
     * Uses the same request type as readCaseMemberThumbnail; only the function name decides
     * whether the full photo or the thumbnail comes back.
     */
    public void readCaseMemberPhoto(JSONReadCaseMemberPhotoRequest request) {
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_CASEMEMBER_PHOTO_NAME_FUNCTION_NAME, request);
    }

    /**
     * Thumbnail version of readCaseMemberPhoto, with the same request type and failure rule.
     */
    public void readCaseMemberThumbnail(JSONReadCaseMemberPhotoRequest request) {
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_CASEMEMBER_THUMBNAIL_FUNCTION_NAME, request);
    }

    /**
     * The photo and thumbnail methods for foster homes share one request type and differ only in
     * the function name.
     */
    public void readFosterHomePhoto(JSONGetFosterHomePhotoRequest request) {
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_FOSTERHOME_PHOTO_NAME_FUNCTION_NAME, request);
    }

    public void readFosterHomeThumbnail(JSONGetFosterHomePhotoRequest request) {
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_FOSTERHOME_THUMBNAIL_FUNCTION_NAME, request);
    }

    /**
     * Also fails at once when no session ID is stored, because a request without a session would
     * be sent with an empty sID.
     */
    public void readClientThumbnails(JSONReadClientThumbnailsRequest request) {
        // not supported with local data, offline or without a session
        if (isUseLocalData() || !getConnectionUtil().isOnline() || StringUtil.isNullOrEmpty(sharedPreferences.getSessionID())) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_CLIENT_THUMBNAILS_FUNCTION_NAME, request);
    }

    /**
     * Same three failure conditions as readClientThumbnails, with the case-thumbnail function
     * name.
     */
    public void readCaseThumbnails(JSONReadCaseThumbnailsRequest request) {
        // not supported with local data, offline or without a session
        if (isUseLocalData() || !getConnectionUtil().isOnline() || StringUtil.isNullOrEmpty(sharedPreferences.getSessionID())) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_CASE_THUMBNAILS_FUNCTION_NAME, request);
    }

    /**
     * Bypasses sendRequest so that the photo can be attached to the HTTPUtil. Default parameters
     * are therefore applied by hand first. There is no local-data or offline check here, and the
     * reply goes to this instance's callback.
     */
    public void updateCasePhoto(JSONUploadCasePhotoRequest request, CasePhoto casePhoto) {
        setDefaultRequestParams(request);
        HTTPUtil httpUtil = new HTTPUtil(UPLOAD_CASE_PHOTO_FUNCTION_NAME, request, getContext(), getServerResponse(), getProgressBar());
        httpUtil.setCasePhoto(casePhoto);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Same pattern as updateCasePhoto, attaching a client photo for the case-member upload
     * function.
     */
    public void updateCaseMemberPhoto(JSONUploadClientPhotoRequest request, ClientPhoto clientPhoto) {
        setDefaultRequestParams(request);
        HTTPUtil httpUtil = new HTTPUtil(UPLOAD_CASE_MEMBER_PHOTO_FUNCTION_NAME, request, getContext(), getServerResponse(), getProgressBar());
        httpUtil.setCaseMemberPhoto(clientPhoto);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Uploads the request together with every file in its form-data directory. A missing or empty
     * directory simply sends no files. The directory name must be read before it is cleared below.
     */
    public void createAssessmentInstance(JSONCreateAssessmentInstanceRequest request) {
        setDefaultRequestParams(request);
        HTTPUtil httpUtil = new HTTPUtil(CREATE_ASSESSMENT_INSTANCE_FUNCTION_NAME, request, getContext(), getServerResponse(), getProgressBar());

        // listFiles returns null when the path is not a readable directory, which is why the null
        // check comes before the length check.
        File formDir = fileCacheUtil.getInternalFile(request.getFormDataDirName(), false);
        if (formDir.exists()) {
            File[] files = formDir.listFiles();
            if (files != null && files.length > 0) {
                httpUtil.setFormFiles(Arrays.asList(files));
            }
        }

        // the files are attached above; the request itself doesn't carry the directory name
        request.setFormDataDirName(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Same flow as createAssessmentInstance, using the directory named on the update request.
     */
    public void updateAssessmentInstance(JSONUpdateAssessmentInstanceRequest request) {
        setDefaultRequestParams(request);
        HTTPUtil httpUtil = new HTTPUtil(UPDATE_ASSESSMENT_INSTANCE_FUNCTION_NAME, request, getContext(), getServerResponse(), getProgressBar());

        File diffDir = fileCacheUtil.getInternalFile(request.getFormDataDirName(), false);
        if (diffDir.exists()) {
            File[] files = diffDir.listFiles();
            if (files != null && files.length > 0) {
                httpUtil.setFormFiles(Arrays.asList(files));
            }
        }

        // the files are attached above; the request itself doesn't carry the directory name
        request.setFormDataDirName(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Delete carries no files, so the plain sendRequest path is enough.
     */
    public void deleteAssessmentInstance(JSONDeleteAssessmentInstanceRequest request) {
        sendRequest(DELETE_ASSESSMENT_INSTANCE_FUNCTION_NAME, request);
    }

    /**
     * Default parameters are set before the offline check, so the request is stamped even when it
     * is never sent. Offline or in local-data mode, the failure result goes to the callback, read
     * once into a local variable, and nothing is uploaded.
     */
    public void createPDFForm(JSONPDFFormGenerationRequest request) {
        setDefaultRequestParams(request);

        // not supported with local data or offline
        ServerResponse serverResponse = getServerResponse();
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            serverResponse.onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        HTTPUtil httpUtil = new HTTPUtil(CREATE_PDF_FORM_FUNCTION_NAME, request, getContext(), serverResponse, getProgressBar());

        // Set files if applicable
        File formDir = fileCacheUtil.getInternalFile(request.getFormDataDir(), false);
        if (formDir.exists()) {
            File[] files = formDir.listFiles();
            if (files != null && files.length > 0) {
                httpUtil.setFormFiles(Arrays.asList(files));
            }
        }

        // Cleared only after the directory listing above and before execute, so the listing can
        // still use the name while the request that is sent does not carry it.
        request.setFormDataDir(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Create flow for case forms. The request's data directory must name a path that fileCacheUtil
     * can resolve; if that path does not exist, the form is sent without files.
     */
    public void createCaseFormInstance(JSONCreateFormInstanceRequest request) {
        setDefaultRequestParams(request);
        HTTPUtil httpUtil = new HTTPUtil(CREATE_FORM_INSTANCE_FUNCTION_NAME, request, getContext(), getServerResponse(), getProgressBar());

        // upload all files in the formDataDir if it exists
        File formDir = fileCacheUtil.getInternalFile(request.getFormDataDir(), false);
        if (formDir.exists()) {
            File[] files = formDir.listFiles();
            if (files != null && files.length > 0) {
                httpUtil.setFormFiles(Arrays.asList(files));
            }
        }

        // the files are attached above; the request itself doesn't carry the directory name
        request.setFormDataDir(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Update flow for case forms; it reads the directory from a differently named getter than the
     * create flow.
     */
    public void updateCaseFormInstance(JSONUpdateFormInstanceRequest request) {
        setDefaultRequestParams(request);
        HTTPUtil httpUtil = new HTTPUtil(UPDATE_FORM_INSTANCE_FUNCTION_NAME, request, getContext(), getServerResponse(), getProgressBar());

        File diffDir = fileCacheUtil.getInternalFile(request.getFormDataDirName(), false);
        if (diffDir.exists()) {
            File[] files = diffDir.listFiles();
            if (files != null && files.length > 0) {
                httpUtil.setFormFiles(Arrays.asList(files));
            }
        }

        // the files are attached above; the request itself doesn't carry the directory name
        request.setFormDataDirName(null);
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Form deletion carries no files, so it uses the plain sendRequest path.
     */
    public void deleteCaseFormInstance(JSONDeleteFormInstanceRequest request) {
        sendRequest(DELETE_FORM_INSTANCE_FUNCTION_NAME, request);
    }

    /**
     * The address, phone and relationship calls below all take a prepared request and map it to
     * its function name, with no local-data or offline branch.
     */
    public void sendCreateClientAddress(JSONCreateAddressRequest request){
        sendRequest(CREATE_ADDRESS, request);
    }
    public void sendCreateClientPhoneNumber(JSONCreatePhoneNumberRequest request){ sendRequest(CREATE_PHONE_NUMBER, request); }
    public void sendUpdateClientPhoneNumber(JSONUpdatePhoneRequest request){sendRequest(UPDATE_PHONE_NUMBER, request);}
    public void sendDeleteClientPhoneNumber(JSONDeletePhoneRequest request){sendRequest(DELETE_PHONE_NUMBER, request);}
    public void sendUpdateClientAddress(JSONUpdateAddressRequest request){
        sendRequest(UPDATE_ADDRESS, request);
    }
    public void sendDeleteClientAddress(JSONDeleteAddressRequest request){
        sendRequest(DELETE_ADDRESS, request);
    }
    public void sendDeleteRelationshipRequest(JSONDeleteRelationshipRequest request){
        sendRequest(DELETE_RELATIONSHIP, request);
    }
    public void sendCreateRelationshipRequest(JSONCreateRelationshipRequest request){
        sendRequest(CREATE_RELATIONSHIP, request);
    }

    /**
     * Returns null until init has run. The same holds for the callback, progress bar and execution
     * mode getters below.
     */
    public Context getContext() {
        return this.context;
    }

    public ServerResponse getServerResponse() {
        return this.serverResponse;
    }

    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    /**
     * Returns the value captured at init, not the current bootstrap setting.
     */
    public boolean isUseLocalData() {
        return this.useLocalData;
    }

    public HTTPExecutionMode getHttpExecutionMode() {
        return this.httpExecutionMode;
    }

    public ConnectionUtil getConnectionUtil() {
        return this.connectionUtil;
    }

    /**
     * Shortest form: saveResponse, saveResponseToFile and stoppable are all false, there are no
     * files, and the reply goes to this instance's callback.
     */
    public HTTPUtil sendRequest(String functionName, Object jsonObject) {
        return sendRequest(functionName, jsonObject, false, false, false);
    }

    /**
     * Adds the three flags; still no files, and the file count flag is off.
     */
    public HTTPUtil sendRequest(String functionName, Object jsonObject, boolean saveResponse, boolean saveResponseToFile, boolean stoppable) {
        return sendRequest(functionName, jsonObject, saveResponse, saveResponseToFile, stoppable, null, false);
    }

    /**
     * Sends the reply to the callback field, which is read at call time, so a later init affects
     * requests made after it.
     */
    public HTTPUtil sendRequest(String functionName,
                                Object jsonObject, boolean saveResponse,
                                boolean saveResponseToFile, boolean stoppable,
                                List<UploadableFile> uploadableFiles,
                                boolean manageNumFiles) {
        return sendRequest(functionName, jsonObject, saveResponse, saveResponseToFile, stoppable, uploadableFiles,
                manageNumFiles, serverResponse);
    }

    /** As above, with the result going to the given callback instead of this util's own. */
    public HTTPUtil sendRequest(String functionName,
                                Object jsonObject, boolean saveResponse,
                                boolean saveResponseToFile, boolean stoppable,
                                List<UploadableFile> uploadableFiles,
                                boolean manageNumFiles, ServerResponse serverResponse) {
        // Central sending step used by most methods. It stamps default parameters on the request,
        // configures HTTPUtil with the flags, and returns it after execute so callers can keep a
        // handle on it.
        setDefaultRequestParams(jsonObject);
        // Context and progress bar are read straight from the fields here, while the callback
        // comes from the parameter.
        HTTPUtil httpUtil = new HTTPUtil(functionName, jsonObject, context, serverResponse, progressBar, saveResponse);
        httpUtil.setSaveResponseToFile(saveResponseToFile);
        // The stoppable flag becomes the HTTPUtil setting that allows cancelling while the
        // response is being read.
        httpUtil.setCanCancelWhenReadingResponse(stoppable);
        httpUtil.setSendNoOfFiles(manageNumFiles);
        // When the file list is null, the uploadable files are left at whatever HTTPUtil uses by
        // default.
        if (uploadableFiles != null) {
            httpUtil.setUploadableFiles(uploadableFiles);
        }

        // Execution style (for example, on which thread) is decided by the mode passed to init.
        httpUtil.execute(getHttpExecutionMode());
        return httpUtil;
    }

    /**
     * Requests that are not JSONBaseRequest instances are sent unchanged. Every JSONBaseRequest
     * gets the stored session ID. The request username and key are added only when both names are
     * non-empty and differ. For example, a request user "userB" with a logged-in "userA" adds
     * both; equal names, or either one empty, add only the sID.
     */
    protected void setDefaultRequestParams(Object jsonObject) {
        if (jsonObject instanceof JSONBaseRequest) {
            JSONBaseRequest jsonBaseRequest = (JSONBaseRequest) jsonObject;
            jsonBaseRequest.setsID(sharedPreferences.getSessionID());
            // Set structure detail in case session request username is different from logged in username
            String requestUsername = sharedPreferences.getRequestUsername();
            String loggedInUsername = sharedPreferences.getCurrentAuthName();
            if(TextValidator.isNotNullOrEmpty(requestUsername) && TextValidator.isNotNullOrEmpty(loggedInUsername) && !requestUsername.equals(loggedInUsername)) {
                jsonBaseRequest.setRequestUsername(requestUsername);
                jsonBaseRequest.setRequestKey(sharedPreferences.getRequestKey());
            }
        }

    }

    /**
     * Same local-data and offline failure rule as the photo reads.
     */
    public void readCaseDetails(JSONReadCaseDetailsRequest readCaseDetailsRequest) {
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(BaseServerRequestUtil.READ_CASE_DETAILS_FUNCTION_NAME, readCaseDetailsRequest);
    }

    /**
     * The two summary reads have no local-data or offline branch and always hand the request to
     * HTTPUtil.
     */
    public void getGetCaseSummaries(JSONCaseSummariesRequest getCaseSummariesRequest) {
        sendRequest(BaseServerRequestUtil.GET_CASE_SUMMARIES_FUNCTION_NAME, getCaseSummariesRequest);
    }

    public void getGetInvestigationSummaries(JSONInvestigationSummariesRequest getInvestigationSummariesRequest) {
        sendRequest(BaseServerRequestUtil.GET_INVESTIGATION_SUMMARIES_FUNCTION_NAME, getInvestigationSummariesRequest);
    }

    /**
     * Sent as stoppable, so the HTTPUtil allows cancelling while the response is read; the handle
     * is not returned to the caller.
     */
    public void initialVisitsDataLoad(JSONMultipleCaseDetailsRequest request) {
        sendRequest(GET_VISITS_OFFLINE_DATA_FUNCTION_NAME, request, false, false, true);
    }

    /**
     * Fails only in local-data mode; offline calls are still passed to HTTPUtil.
     */
    public void getDocuments(JSONDocumentsRequest jsonDocumentsRequest) {
        // not supported with local data
        if (isUseLocalData()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(GET_DOCUMENTS_FUNCTION_NAME, jsonDocumentsRequest);
    }

    /**
     * Chooses the function name from the request's related type: CASE uses the case-visits
     * function and INVESTIGATION uses the investigation-visits function. Any other value throws
     * before anything is sent.
     */
    public void listVisitsForDate(JSONListVisitsForDateRequest jsonListVisitsForDateRequest) {
        // not supported with local data
        if (isUseLocalData()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        VisitRelatable.RELATABLE_TYPE relatable = jsonListVisitsForDateRequest.getRelatedType();
        String relatableType;
        if (relatable.equals(VisitRelatable.RELATABLE_TYPE.CASE)) {
            relatableType = LIST_CASE_VISITS_BY_DATE;
        } else if (relatable.equals(VisitRelatable.RELATABLE_TYPE.INVESTIGATION)) {
            relatableType = LIST_INVESTIGATION_VISITS_BY_DATE;
        } else {
            throw new RuntimeException("Invalid Visit relatedType value");
        }

        sendRequest(relatableType, jsonListVisitsForDateRequest);
    }

    /**
     * Like getDocuments, this fails only in local-data mode.
     */
    public void listAttachmentSummaries(JSONListAttachmentSummariesRequest request) {
        // not supported with local data
        if (isUseLocalData()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }

        sendRequest(LIST_ATTACHMENT_SUMMARIES_FUNCTION_NAME, request);
    }

    /**
     * Sends exactly one media file, attached to the HTTPUtil, with no local-data or offline check.
     */
    public void createMediaFile(JSONCreateMediaFileRequest createMediaFileRequest, MediaFile mediaFile) {
        setDefaultRequestParams(createMediaFileRequest);
        HTTPUtil httpUtil = new HTTPUtil(CREATE_ATTACHMENT_FUNCTION_NAME, createMediaFileRequest, getContext(), getServerResponse(), getProgressBar());
        // singletonList gives a one-element list that cannot be changed.
        httpUtil.setMediaFiles(Collections.singletonList(mediaFile));
        httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * The media file update and delete, and the three flag calls below, carry no file content and
     * use the plain sendRequest path.
     */
    public void updateMediaFile(JSONUpdateMediaFileRequest jsonUpdateMediaFileRequest) {
        sendRequest(UPDATE_ATTACHMENT_FUNCTION_NAME, jsonUpdateMediaFileRequest);
    }

    public void deleteMediaFile(JSONDeleteMediaFileRequest request) {
        sendRequest(DELETE_ATTACHMENT_FUNCTION_NAME, request);
    }

    public void createMediaFileFlag(JSONCreateMediaFileFlagRequest createMediaFileFlagRequest) {
        sendRequest(CREATE_ATTACHMENT_FLAG_FUNCTION_NAME, createMediaFileFlagRequest);
    }

    public void updateMediaFileFlag(JSONUpdateMediaFileFlagRequest createMediaFileFlagRequest) {
        sendRequest(UPDATE_ATTACHMENT_FLAG_FUNCTION_NAME, createMediaFileFlagRequest);
    }

    public void deleteMediaFileFlag(JSONDeleteMediaFileFlagRequest request) {
        sendRequest(DELETE_ATTACHMENT_FLAG_FUNCTION_NAME, request);
    }

    /**
     * The visit and case writes below go straight to sendRequest with no local-data branch.
     */
    public void createVisit(JSONCreateVisitRequest jsonCreateVisitRequest) {
        sendRequest(CREATE_VISIT_FUNCTION_NAME, jsonCreateVisitRequest);
    }

    public void createCase(JSONCreateCaseRequest createCaseRequest) {
        sendRequest(CREATE_CASE_FUNCTION_NAME, createCaseRequest);
    }

    public void updateCase(JSONEditCaseRequest jsonEditCaseRequest) {
        sendRequest(UPDATE_CASE_FUNCTION_NAME, jsonEditCaseRequest);
    }

    public void updateVisit(JSONUpdateVisitRequest jsonUpdateVisitRequest) {
        sendRequest(UPDATE_VISIT_FUNCTION_NAME, jsonUpdateVisitRequest);
    }

    public void deleteVisit(JSONDeleteVisitRequest jsonDeleteVisitRequest) {
        sendRequest(DELETE_VISIT_FUNCTION_NAME, jsonDeleteVisitRequest);
    }

    /**
     * Default parameters are set before the check, as in createPDFForm. Offline or in local-data
     * mode it calls the failure callback and returns null. Otherwise it returns whatever execute
     * returns.
     */
    public HTTPUtil readDocumentContents(JSONReadDocumentContentsRequest readDocumentContentsRequest) {
        setDefaultRequestParams(readDocumentContentsRequest);
        // not supported with local data or offline
        if (isUseLocalData() || !getConnectionUtil().isOnline()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return null;
        }

        HTTPUtil httpUtil = new HTTPUtil(READ_DOCUMENT_CONTENTS_FUNCTION_NAME, readDocumentContentsRequest, getContext(), getServerResponse(), getProgressBar());
        return httpUtil.execute(getHttpExecutionMode());
    }

    /**
     * Investigation detail and offline data reads have no local-data or offline branch.
     */
    public void readInvestigationDetails(JSONInvestigationDetailsRequest readInvestigationDetailsRequest) {
        sendRequest(BaseServerRequestUtil.GET_INVESTIGATION_DETAILS_FUNCTION_NAME, readInvestigationDetailsRequest);
    }

    public void getInvestigationsOfflineData(JSONMultipleInvestigationDetailsRequest request) {
        sendRequest(GET_INVESTIGATIONS_OFFLINE_DATA_FUNCTION_NAME, request);
    }

    /**
     * In local-data mode the callback gets a bare success object and nothing is sent.
     */
    public void addClient(JSONAddExistingClientRequest addClientRequest) {
        if(isUseLocalData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SUCCESS_PARAM, true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
            return;
        }
        sendRequest(ADD_CLIENT_FUNCTION_NAME, addClientRequest);
    }

    public void updateClient(JSONUpdateClientRequest jsonUpdateClientRequest) {
        sendRequest(REQUEST_UPDATE_CLIENT, jsonUpdateClientRequest);
    }

    /**
     * In local-data mode the reply is the bundled client-search asset, whatever the criteria.
     * Otherwise the criteria object is turned into a string map, and the search is tied to the
     * given related type and ID.
     */
    public void searchPersons(JSONObject jsonObject, String relatedType, String relatedID) {
        if(isUseLocalData()) {
            JSONObject jsonObject1 =  AssetLoader.getJSONFromAsset(context, "demodata/ClientSearch.json");
            getServerResponse().onServerResponse(new HTTPResult(jsonObject1, true, ""));
            return;
        }
        // parse search criteria
        Map<String, String> params = new HashMap<>();
        try {
            Iterator<String> keysIterator = jsonObject.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                String value = jsonObject.getString(key);
                // Skips null, blank and "dummy" values, ignoring case. For example,
                // {"firstName":"Ann","lastName":" ","gender":"Dummy"} gives just firstName=Ann.
                if (value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("dummy")) {
                    params.put(key, value);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(this.getClass().getSimpleName(), e);
        }

        JSONClientSearchRequest searchClientRequest = new JSONClientSearchRequest();
        searchClientRequest.setSearchCriteria(params);
        searchClientRequest.setRelatedID(relatedID);
        searchClientRequest.setRelatedType(relatedType);

        sendRequest(SEARCH_CLIENTS_FUNCTION_NAME, searchClientRequest);
    }

    /**
     * In local-data mode the failure result is returned; there is no offline check.
     */
    public void getClientDetails(JSONGetClientDetailsRequest detailsRequest) {
        if(isUseLocalData()) {
            getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            return;
        }
        sendRequest(GET_CLIENT_DETAILS_FUNCTION_NAME, detailsRequest);
    }

    /**
     * In local-data mode it simulates the server: it copies the non-empty values, adds a
     * time-based clientID, an age when a dateOfBirth is given, and a registration time, then
     * reports success. Otherwise it sends the non-empty values as a client-data map, tied to the
     * relatable's ID and type.
     */
    public void addNewClient(JSONObject jsonObject, ClientRelatable relatable) {
        if(isUseLocalData()) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                Iterator<String> keysIterator = jsonObject.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    String value = jsonObject.optString(key);
                    if(!StringUtil.isNullOrEmpty(value))
                        jsonObject1.put(key, value);
                }
                // add client id
                jsonObject1.put("clientID", String.valueOf(new Date().getTime()));
                // add age
                String dobStr = jsonObject.optString("dateOfBirth");
                if(!StringUtil.isNullOrEmpty(dobStr))
                    jsonObject1.put("age", DateUtil.calculateAge(DateUtil.parseISODateString(dobStr)));
                // add registration date time
                jsonObject1.put("registrationDateTime", new Date());

                getServerResponse().onServerResponse(new HTTPResult(jsonObject1, true, ""));
            } catch (JSONException e) {
                LogUtil.error(this.getClass().getSimpleName(), e);
                // Any JSON failure while building the simulated client becomes a failure result,
                // instead of a partial success.
                getServerResponse().onServerResponse(new HTTPResult(null, false, ""));
            }
            return;
        }
        // parse JSONObject into Map.
       Map<String, String> clientDataMap = new HashMap<>();
        try {
            Iterator<String> keysIterator = jsonObject.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                String value = jsonObject.getString(key);
                if(!StringUtil.isNullOrEmpty(value)) {
                    clientDataMap.put(key, value);
                }
            }
            // Put after the loop, so it replaces any registrationDateTime the caller supplied with
            // the current UTC time.
            clientDataMap.put("registrationDateTime", DateUtil.getUTCDateTimeString(new Date()));
        } catch (JSONException e) {
            LogUtil.error(this.getClass().getSimpleName(), e);
        }

        JSONAddNewClientRequest addNewClientRequest = new JSONAddNewClientRequest();
        addNewClientRequest.setRelatedID(relatable.getSORID());
        addNewClientRequest.setRelatedType(relatable.getClientRelatableType());
        addNewClientRequest.setClientData(clientDataMap);

        sendRequest(ADD_NEW_CLIENT_FUNCTION_NAME, addNewClientRequest);
    }

    /**
     * In local-data mode the callback gets a bare success object; otherwise the combined client
     * registration and case creation request is sent.
     */
    public void registerClientAndCase(JSONRegisterClientCaseRequest registerClientCaseRequest) {
        if(isUseLocalData()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(SUCCESS_PARAM, true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            getServerResponse().onServerResponse(new HTTPResult(jsonObject, true, ""));
            return;
        }
        sendRequest(REGISTER_CLIENT_CREATE_CASE_FUNCTION_NAME, registerClientCaseRequest);
    }

    /**
     * Reopen, assign and form pre-population are passed through with no local-data branch.
     */
    public void reopenCase(JSONCaseReopenRequest caseReopenRequest) {
        sendRequest(REOPEN_CASE_FUNCTION_NAME, caseReopenRequest);
    }

    public void assignCase(JSONCaseAssignRequest caseAssignRequest) {
        sendRequest(ASSIGN_CASE_FUNCTION_NAME, caseAssignRequest);
    }

    public void prePopulateForm(JSONPrePopulateFormRequest prePopulateFormRequest) {
        sendRequest(PRE_POPULATE_FORM_FUNCTION_NAME, prePopulateFormRequest);
    }

    /**
     * Adds the stored time of the last message to the request when one exists; when it is null,
     * the request goes without a date time.
     */
    public void sendListMessagesRequest() {
        JSONListMessages request = new JSONListMessages();
        String lastMessageDateTime = sharedPreferences.lastMessageDateTime();
        if (lastMessageDateTime != null) {
            request.setDateTime(lastMessageDateTime);
        }
        sendRequest(BaseServerRequestUtil.LIST_MESSAGES, request);
    }

    /**
     * Gets the function name through an overridable method, so subclasses can route case searches
     * to a different server function.
     */
    public void searchCases(HashMap<String, String> map) {
        JSONCaseSearchRequest caseSearchRequest = new JSONCaseSearchRequest();
        caseSearchRequest.setSearchCriteria(map);
        sendRequest(getSearchCasesURL(), caseSearchRequest);
    }

    /**
     * Default case search function name.
     */
    protected String getSearchCasesURL() {
        return "caseSearch";
    }

    /**
     * Protected access so subclasses can use the same injected preferences.
     */
    protected LanbedexSharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * In local-data mode it returns silently without calling any callback. With no session or no
     * token, it only records that push registration is still needed. Otherwise it sends the token
     * and platform, replying to the given callback or, when that is null, to this instance's own.
     */
    public void updateGCMRegistrationToken(String gcmRegistrationToken,
                                   ServerResponse serverResponse) {
        if (isUseLocalData()) {
            return;
        }
        JSONUpdateRegistrationIdRequest updateRegistrationIdRequest =
                new JSONUpdateRegistrationIdRequest();
        updateRegistrationIdRequest.setDeviceRegistrationToken(gcmRegistrationToken);
        updateRegistrationIdRequest.setPlatform(PLATFORM);

        LanbedexSharedPreferences lanbedexSharedPreferences = getSharedPreferences();

        // Either missing piece blocks the send. For example, an empty session ID with a valid
        // token still takes the flag branch.
        if (lanbedexSharedPreferences.getSessionID().isEmpty()
                || StringUtil.isNullOrEmpty(gcmRegistrationToken)) {
            // set the 'push registration needed' flag.
            lanbedexSharedPreferences.setPushRegistrationRequired(true);
        } else {
            sendRequest(SEND_UPDATE_REGISTRATION, updateRegistrationIdRequest, false, false, false, null, false,
                    serverResponse != null ? serverResponse : getServerResponse());
        }
    }

    /**
     * Needs the progress bar and callback from init. The no-argument Handler binds to the calling
     * thread's Looper, so it must be called on a Looper thread such as the main thread.
     */
    public void childSearch(HashMap<String, String> map) {
        // serves the bundled sample result after a short delay
        progressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // The asset load and the two-second wait run on the I/O executor, so the calling thread is
        // not blocked.
        DMExecutors.ioThread(() -> {
            JSONObject jsonObject = AssetLoader.getJSONFromAsset(context, "child_search.json");
            SystemClock.sleep(TimeUnit.SECONDS.toMillis(2));
            // Posts back through the handler so that the callback and the progress bar change run
            // on the thread that made the call.
            handler.post(() -> {
                serverResponse.onServerResponse(new HTTPResult(jsonObject, true, null));
                progressBar.setVisibility(View.GONE);
            });
        });
    }

    /**
     * The location image, dynamic screen and intake calls below use the plain sendRequest path
     * with no local-data branch.
     */
    public void sendGetLocationImageRequest(JSONGetLocationImageRequest request) {
        sendRequest(BaseServerRequestUtil.GET_LOCATION_IMAGE, request);
    }

    public void deleteDynamicScreenItem(JSONDeleteDynamicScreenItemRequest request) {
        sendRequest(DELETE_DYNAMIC_SCREEN_ITEM, request);
    }

    public void createDynamicScreenItem(
            JSONCreateDynamicScreenItemRequest jsonCreateDynamicScreenItemRequest) {
        sendRequest(CREATE_DYNAMIC_SCREEN_ITEM, jsonCreateDynamicScreenItemRequest);
    }

    public void updateDynamicScreenItem(
            JSONUpdateDynamicScreenItemRequest jsonUpdateDynamicScreenItemRequest) {
        sendRequest(UPDATE_DYNAMIC_SCREEN_ITEM, jsonUpdateDynamicScreenItemRequest);
    }

    public void sendUpdateIntakeInitialResponse(
            JSONUpdateInitialResponseRequest jsonUpdateInitialResponseRequest) {
        sendRequest(UPDATE_INITIAL_RESPONSE, jsonUpdateInitialResponseRequest);
    }

    /**
     * Wraps the location in a session-location request before sending.
     */
    public void sendLocationRequest(JSONLocation location) {
        JSONSetSessionLocationRequest sessionLocationRequest = new JSONSetSessionLocationRequest(location);
        sendRequest(SET_SESSION_LOCATION, sessionLocationRequest);
    }

    /**
     * The placement list request is created empty here; only the default parameters are added on
     * sending.
     */
    public void sendListPlacementClientsRequest() {
        JSONListPlacementClientsRequest request = new JSONListPlacementClientsRequest();
        sendRequest(LIST_PLACEMENT_CLIENTS, request);
    }

    /**
     * The search criteria map is passed through unfiltered, unlike searchPersons.
     */
    public void sendPlacementClientsSearchRequest(HashMap<String, String> map) {
        JSONPlacementClientsSearchRequest placementClientsSearchRequest = new JSONPlacementClientsSearchRequest();
        placementClientsSearchRequest.setSearchCriteria(map);
        sendRequest(BaseServerRequestUtil.SEARCH_PLACEMENT_CLIENTS, placementClientsSearchRequest);
    }

    /**
     * The client ID becomes the only content of the request, apart from the defaults.
     */
    public void sendAddToCaseLoadRequest(String clientID) {
        JSONAddToCaseLoadRequest addToCaseLoadRequest = new JSONAddToCaseLoadRequest(clientID);
        sendRequest(BaseServerRequestUtil.ADD_TO_CASE_LOAD, addToCaseLoadRequest);
    }

    /**
     * Same function name as addNewClient's network path, but sends the caller's prepared request
     * without the map building or local-data simulation.
     */
    public void createClient(JSONAddNewClientRequest jsonAddNewClientRequest) {
        sendRequest(ADD_NEW_CLIENT_FUNCTION_NAME, jsonAddNewClientRequest);
    }

    /**
     * The emergency case reads and writes below use the plain sendRequest path.
     */
    public void loadEmergencyCaseDetails(JSONReadEmergencyCaseDetailsRequest jsonReadEmergencyCaseDetailsRequest) {
        sendRequest(READ_EMERGENCY_CASE, jsonReadEmergencyCaseDetailsRequest);
    }

    public void createEmergencyCase(JSONCreateEmergencyCase jsonCreateEmergencyCase) {
        sendRequest(ADD_EMERGENCY_CASE, jsonCreateEmergencyCase);
    }

    public void modifyEmergencyCase(JSONModifyEmergencyCase jsonModifyEmergencyCase) {
        sendRequest(EDIT_EMERGENCY_CASE, jsonModifyEmergencyCase);
    }

    public void deleteEmergencyCase(JSONDeleteEmergencyCase jsonDeleteEmergencyCase) {
        sendRequest(DELETE_EMERGENCY_CASE, jsonDeleteEmergencyCase);
    }

    /**
     * Function name passed as a literal; the case ID is wrapped in its request.
     */
    public void getTransferCaseID(String caseID) {
        JSONGetTransferCaseIDRequest jsonGetTransferCaseIDRequest = new JSONGetTransferCaseIDRequest(caseID);
        sendRequest("getTransferCaseID", jsonGetTransferCaseIDRequest);
    }

    public void transferEmergencyCase(JSONTransferEmergencyCaseRequest transferEmergencyCaseRequest) {
        sendRequest(TRANSFER_EMERGENCY_CASE, transferEmergencyCaseRequest);
    }

    public void transferEmergencyCaseToNewCase(JSONTransferToNewCaseRequest transferToNewCaseRequest) {
        sendRequest("transferToNewCase", transferToNewCaseRequest);
    }

    /**
     * Insert and update differ only in the function name passed to sendImageAnnotationRequest.
     */
    public void insertImageAnnotation(JSONAnnotationRequest request,
                                             UploadableFile imageFile,
                                             UploadableFile annotationFile,
                                             UploadableFile thumbnailFile) {
        String functionName = "insertImageAnnotation";
        sendImageAnnotationRequest(request, imageFile, annotationFile, thumbnailFile, functionName);
    }

    public void updateImageAnnotation(JSONAnnotationRequest request,
                                             UploadableFile imageFile,
                                             UploadableFile annotationFile,
                                             UploadableFile thumbnailFile) {
        String functionName = "updateImageAnnotation";
        sendImageAnnotationRequest(request, imageFile, annotationFile, thumbnailFile, functionName);
    }

    /**
     * Uploads the image and the annotation, in that order, followed by the thumbnail only when one
     * is given. The order is the order of the list HTTPUtil receives. The file count flag is
     * turned off for these uploads.
     */
    private void sendImageAnnotationRequest(JSONAnnotationRequest request,
                                        UploadableFile imageFile,
                                        UploadableFile annotationFile,
                                        UploadableFile thumbnailFile,
                                        String functionName) {
        setDefaultRequestParams(request);
        HTTPUtil httpUtil = new HTTPUtil(functionName, request, getContext(), getServerResponse(), getProgressBar());
        List<UploadableFile> files = new ArrayList<>();
        // The image and annotation files are added even when null; only the thumbnail is checked.
        files.add(imageFile);
        files.add(annotationFile);
        if (thumbnailFile != null) {
            files.add(thumbnailFile);
        }
        httpUtil.setUploadableFiles(files);
        httpUtil.setSendNoOfFiles(false);
        httpUtil.execute(getHttpExecutionMode());
    }

    public void sendUpdateDynamicTableRequest (JSONUpdateDynamicTableRequest updateDynamicTableRequest) {
        sendRequest("updateDynamicTableScreen", updateDynamicTableRequest);
    }

    /**
     * Sends only the image file with the removal, again without the file count flag.
     */
    public void removeImageAnnotation(JSONAnnotationRequest jsonAnnotationRequest, UploadableFile imageFile) {
        setDefaultRequestParams(jsonAnnotationRequest);
        HTTPUtil httpUtil = new HTTPUtil("removeImageAnnotation", jsonAnnotationRequest, getContext(), getServerResponse(), getProgressBar());
        httpUtil.setUploadableFiles(Collections.singletonList(imageFile));
        httpUtil.setSendNoOfFiles(false);
        httpUtil.execute(getHttpExecutionMode());
    }

    public void sendVerifyMultiFactorAuthCode(JSONVerifyMultiFactorAuthRequest request) {
        sendRequest("verifyMFACode", request);
    }

    /**
     * Hook read by the login and biometric login calls; subclasses return true to make HTTPUtil
     * save the login response to a file.
     */
    protected boolean saveLoginResponseToFile() {
        return false;
    }

    /**
     * The form callout function name is public, so other classes can recognise it.
     */
    public void sendFormCalloutRequest(JSONFormCalloutRequest request) {
        sendRequest(FORM_CALL_OUT, request);
    }

    public void sendUserDynamicScreenRequest(JSONUserDynamicListRequest request) {
        sendRequest("listUserDynamicScreenItems", request);
    }

    /**
     * Each concrete subclass returns a new instance of itself. Callers then run init on it with
     * their own callback.
     */
    public abstract BaseServerRequestUtil newInstance();

    /**
     * The storyboard calls below only map their request to a literal function name.
     */
    public void sendDeleteStoryboardRequest(JSONDeleteStoryboardRequest request) {
        sendRequest("deleteStoryboard", request);
    }

    public void sendReadStoryboardRequest(JSONReadStoryboardRequest request) {
        sendRequest("readStoryboard",request);
    }

    public void sendCopyStoryboardRequest(JSONCopyStoryboardRequest request) {
        sendRequest("copyStoryboardAsNew", request);
    }

    public void sendDownloadStoryboardRequest(JSONDownloadStoryboardRequest request) {
        sendRequest("getStoryboardPDF", request);
    }

}
