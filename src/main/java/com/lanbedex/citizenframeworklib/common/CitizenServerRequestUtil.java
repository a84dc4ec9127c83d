/*
 * Turns each screen-level call into a request to a named server endpoint, or, when local demo data
 * is on, into a canned answer read from bundled JSON assets. Most methods build a request object
 * and pass it either to the inherited sendRequest or to sendRequestInternal, which checks
 * isUseLocalData() and in demo mode picks an asset by endpoint name and request type. Demo answers
 * reach the same ServerResponse callback a real call would, wrapped in a successful HTTPResult,
 * with date tokens rewritten first. Demo PIN state is kept in a private "demo" SharedPreferences
 * file, so the set-PIN, remove-PIN, authenticate and login answers agree with each other. Form and
 * upload methods build HTTPUtil themselves so they can attach files before executing it in the
 * inherited execution mode.
 */
package com.lanbedex.citizenframeworklib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.JSONGetApplicationDocumentRequest;
import com.lanbedex.citizenframeworklib.applications.JSONGetCitizenFormDocumentRequest;
import com.lanbedex.citizenframeworklib.applications.JSONGetReportDocumentRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCSEApplicationRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitCitizenFormRequest;
import com.lanbedex.citizenframeworklib.applications.JSONSubmitReportRequest;
import com.lanbedex.citizenframeworklib.applications.JSONWithdrawRequest;
import com.lanbedex.citizenframeworklib.cases.JSONReadCaseDetailsRequest;
import com.lanbedex.citizenframeworklib.cases.documents.JSONCaseDocumentsRequest;
import com.lanbedex.citizenframeworklib.chats.JSONCreateChatPostParams;
import com.lanbedex.citizenframeworklib.chats.JSONGetChatDetailsParams;
import com.lanbedex.citizenframeworklib.chats.JSONGetChatMessageAttachment;
import com.lanbedex.citizenframeworklib.chats.newchat.JSONNewChatRequest;
import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.JSONGetClearanceLetterParams;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.JSONDeleteClearanceListParams;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.JSONGetClearanceListDetailsParams;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.JSONCreateClearanceListParams;
import com.lanbedex.citizenframeworklib.clearances.firms.JSONGetFirmDetails;
import com.lanbedex.citizenframeworklib.clearances.firms.JSONRemoveFirmFromClearanceListParams;
import com.lanbedex.citizenframeworklib.clearances.firms.JSONSearchFirms;
import com.lanbedex.citizenframeworklib.clearances.firms.add.JSONAddFirmToClearanceListParams;
import com.lanbedex.citizenframeworklib.connectaccount.JSONConnectAccountRequest;
import com.lanbedex.citizenframeworklib.createaccount.JSONCreateAccount;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.JSONLoadThumbnailsRequest;
import com.lanbedex.citizenframeworklib.documents.JSONDocumentRequest;
import com.lanbedex.citizenframeworklib.documents.JSONNoticeRequest;
import com.lanbedex.citizenframeworklib.documents.JSONReadDocumentRequest;
import com.lanbedex.citizenframeworklib.documents.JSONReadENoticeDocumentRequest;
import com.lanbedex.citizenframeworklib.dynamic.JSONListDynamicScreenItemsRequest;
import com.lanbedex.citizenframeworklib.dynamic.JSONListDynamicTableDataRequest;
import com.lanbedex.citizenframeworklib.dynamic.JSONUpdateDynamicTableRequest;
import com.lanbedex.citizenframeworklib.dynamic.modal.JSONInsertDynamicModalScreenDataParams;
import com.lanbedex.citizenframeworklib.forgotpassword.JSONForgotPasswordRequest;
import com.lanbedex.citizenframeworklib.forgotpassword.JSONResetPasswordRequest;
import com.lanbedex.citizenframeworklib.forms.JSONDeleteFormRequest;
import com.lanbedex.citizenframeworklib.forms.JSONInProgressFormRequest;
import com.lanbedex.citizenframeworklib.forms.JSONListFormsRequest;
import com.lanbedex.citizenframeworklib.help.JSONSubmitFeedbackParams;
import com.lanbedex.citizenframeworklib.login.JSONGetQuckInfoRequest;
import com.lanbedex.citizenframeworklib.messages.JSONMessageRequest;
import com.lanbedex.citizenframeworklib.password.JSONChangePasswordRequest;
import com.lanbedex.citizenframeworklib.payments.JSONPaymentRequest;
import com.lanbedex.citizenframeworklib.profile.JSONUpsertProfileItemRequest;
import com.lanbedex.citizenframeworklib.profileV2.JSONGetProfileV2ItemParams;
import com.lanbedex.citizenframeworklib.requiredocuments.JSONListRequiredDocumentsForForm;
import com.lanbedex.citizenframeworklib.settings.JSONChangePINRequest;
import com.lanbedex.citizenframeworklib.settings.JSONSetPINRequest;
import com.lanbedex.citizenframeworklib.settings.JSONVerifyPINRequest;
import com.lanbedex.citizenframeworklib.settings.JSONVerifyPasswordRequest;
import com.lanbedex.citizenframeworklib.uploads.JSONReadUploadedDocumentRequest;
import com.lanbedex.citizenframeworklib.uploads.JSONUploadCompleteRequest;
import com.lanbedex.citizenframeworklib.uploads.JSONUploadHeaderRequest;
import com.lanbedex.dm.core.data.AssetLoader;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.networking.UploadableFile;
import com.lanbedex.dm.core.networking.progress.DownloadProgressCallback;
import com.lanbedex.dm.framework.json.JSONBaseRequest;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.login.IntegrityToken;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds citizen self-service endpoints to the base request utility. The endpoint strings double as
 * demo asset names, because sendRequestInternal's default demo branch reads "<endpoint>.json".
 */
public class CitizenServerRequestUtil extends BaseServerRequestUtil {

    /**
     * Server operation names. GET_MESSAGE_LIST, GET_DOCUMENTS_LIST and QUICK_INFO also select
     * special demo handling in sendRequestInternal instead of a plain asset read.
     */
    private static final String GET_MESSAGE_LIST = "listMessages";
    private static final String GET_DOCUMENT_CONTENTS = "readDocumentContents";
    private static final String GET_E_NOTICE_CONTENTS = "getENoticeDocumentContents";

    private static final String GET_CASE_LIST = "listCases";
    private static final String GET_APPLICATIONCASE_LIST = "listApplications";
    private static final String GET_PROFILE = "listProfileItems";
    private static final String UPSERT_PROFILE_ITEM = "upsertProfileItem";
    private static final String GET_APPOINTMENTS_LIST = "listAppointments";
    private static final String GET_APPOINTMENTS_V2_LIST = "listAppointmentsV2";
    private static final String GET_FORMS_LIST = "listSelfServiceForms";
    private static final String GET_PAYMENT_LIST = "listPayments";
    private static final String GET_DOCUMENTS_LIST = "listDocuments";
    private static final String GET_NOTICES_LIST = "listENotices";
    private static final String LIST_SERVICES = "listServices";
    private static final String GET_UPLOADS = "listUploads";
    private static final String GET_HELP = "listHelp";
    private static final String CHANGE_PIN = "changePin";
    private static final String VERIFY_PASSWORD = "verifyPassword";
    private static final String SET_PIN = "setPin";
    private static final String REMOVE_PIN = "removePin";
    private static final String VERIFY_PIN = "verifyPin";
    /**
     * Not an endpoint but the boolean key in the "demo" preferences file that records whether a
     * demo PIN has been set.
     */
    private static final String HAS_PIN = "hasPIN";
    private static final String QUICK_INFO = "getQuickInfo";

    public static final String GET_UPLOAD_CONFIG = "getUploadsConfiguration";
    public static final String SEND_UPLOAD_HEADER = "uploadDocumentHeader";
    public static final String SEND_UPLOAD_DOCUMENTS = "uploadDocumentContents";
    public static final String COMPLETE_UPLOAD = "completeUpload";
    public static final String LIST_DASHBOARD_ITEMS = "listDashboardItems";
    private static final String CONNECT_ACCOUNT = "connectAccount";

    /**
     * Milliseconds before the demo location image answer is posted.
     */
    private static final int GET_SERVER_REQUEST_DEMO_DELAY = 200;
    /**
     * Milliseconds before demo answers to the upload header, profile update and connect-account
     * calls are posted; protected so subclasses can reuse the same delay.
     */
    protected static final int UPDATE_SERVER_REQUEST_DEMO_DELAY = 1000;

    public CitizenServerRequestUtil(Context context, ServerResponse serverResponse, ProgressBar progressBar,
                                    HTTPExecutionMode httpExecutionMode) {
        super(context, serverResponse, progressBar, httpExecutionMode);
    }

    /**
     * No-argument form that newInstance and newCitizenServerRequestUtilInstance build with; none
     * of another instance's constructor arguments are passed to it.
     */
    public CitizenServerRequestUtil() {
        super();
    }

    public void dashboardRequest() {
        JSONSelfServiceRequest dashboardRequest = new JSONSelfServiceRequest();
        sendRequestInternal(LIST_DASHBOARD_ITEMS, dashboardRequest, Requesttype.LIST);
    }

    /**
     * Chooses between a delta load and a full load. A non-empty stored last-payment timestamp goes
     * out as dateTime with REFRESH; null or an empty string sends LIST with no dateTime. In demo
     * mode REFRESH answers with emptyData.json and LIST with the asset named after
     * getPaymentRequestName().
     */
    public void sendPaymentRequest() {
        JSONPaymentRequest paymentRequest = new JSONPaymentRequest();

        String dateTime = new CitizenSharedPreferences(getContext()).lastPaymentDateTime();

        if (!StringUtil.isNullOrEmpty(dateTime)) { //If we get a date_time, we want to do a refresh call rather than a full data request
            paymentRequest.setDateTime(dateTime);
            sendRequestInternal(getPaymentRequestName(), paymentRequest, Requesttype.REFRESH);
        } else {
            sendRequestInternal(getPaymentRequestName(), paymentRequest, Requesttype.LIST);
        }
    }

    /**
     * Overridable endpoint name used by both branches of sendPaymentRequest; in demo mode the
     * asset file name follows whatever this returns.
     */
    protected String getPaymentRequestName() {
        return GET_PAYMENT_LIST;
    }

    public void sendProfileRequest() {
        JSONSelfServiceRequest profileRequest = new JSONSelfServiceRequest();
        sendRequestInternal(GET_PROFILE, profileRequest, Requesttype.LIST);
    }

    public void sendListProfileItemsV2Request() {
        // Calls the base sendRequest directly rather than sendRequestInternal, so this class
        // supplies no demo answer for it; the same holds for every other method that calls
        // sendRequest directly.
        sendRequest("listProfileItemsV2", new JSONSelfServiceRequest());
    }

    public void sendGetProfileItemV2Request(JSONGetProfileV2ItemParams requestParams) {
        sendRequest("getProfileItemData", requestParams);
    }

    public void sendUpdateProfileItemDataRequest(JSONBaseRequest requestParams) {
        sendRequest("updateProfileItemData", requestParams);
    }

    public void sendSetUserPhotoRequest(UploadableFile image) {
        // The photo travels as a one-element immutable list of uploadable files beside an empty
        // self-service request.
        sendRequest("setUserPhoto", new JSONSelfServiceRequest(), false, false, false, Collections.singletonList(image), false);
    }

    public void sendDeleteUserPhotoRequest() {
        sendRequest("deleteUserPhoto", new JSONSelfServiceRequest());
    }

    public void loadThumbnailImages(JSONLoadThumbnailsRequest request) {
        sendRequest("getPersonThumbnails", request);
    }

    /**
     * The endpoint comes from getCaseListEndpoint(), so a subclass can redirect case listing; in
     * demo mode the asset name follows it.
     */
    public void sendCasesRequest() {
        JSONSelfServiceRequest caseRequest = new JSONSelfServiceRequest();
        sendRequestInternal(getCaseListEndpoint(), caseRequest, Requesttype.LIST);
    }

    public void sendClientCasesRequest() {
        JSONSelfServiceRequest caseRequest = new JSONSelfServiceRequest();
        sendRequestInternal("listClientCases", caseRequest, Requesttype.LIST);
    }

    /**
     * Sends the case id inside the request object; in demo mode every case id gets the same
     * readCSECase.json answer.
     */
    public void sendCaseDetailsRequest(String caseId) {
        JSONReadCaseDetailsRequest caseRequest = new JSONReadCaseDetailsRequest(caseId);
        sendRequestInternal("readCSECase", caseRequest, Requesttype.LIST);
    }

    protected String getCaseListEndpoint() {
        return GET_CASE_LIST;
    }

    public void sendAppointmentsRequest() {
        JSONSelfServiceRequest appointmentRequest = new JSONSelfServiceRequest();
        sendRequestInternal(GET_APPOINTMENTS_LIST, appointmentRequest, Requesttype.LIST);
    }

    public void sendAppointmentsV2Request() {
        JSONSelfServiceRequest appointmentRequest = new JSONSelfServiceRequest();
        sendRequestInternal(GET_APPOINTMENTS_V2_LIST, appointmentRequest, Requesttype.LIST);
    }

    /**
     * Only a null timestamp leads to the full LIST load. Any other value, an empty string
     * included, is sent as dateTime with REFRESH. In demo mode LIST answers with
     * listMessages.json, after its E_NOTICE files are cached.
     */
    public void sendMessagesRequest() {

        JSONMessageRequest messageRequest = new JSONMessageRequest();

        String dateTime = new CitizenSharedPreferences(getContext()).lastMessageDateTime();

        if (dateTime != null) { //If we get a date_time, we want to do a refresh call rather than a full data request
            messageRequest.setDateTime(dateTime);
            sendRequestInternal(GET_MESSAGE_LIST, messageRequest, Requesttype.REFRESH);
        } else {
            sendRequestInternal(GET_MESSAGE_LIST, messageRequest, Requesttype.LIST);
        }
    }

    public void sendListChatsRequest() {
        sendRequest("listChats", new JSONSelfServiceRequest());
    }

    public void sendListChatTopicsRequest() {
        sendRequest("getClientChatTopics", new JSONSelfServiceRequest());
    }

    public void sendCreateChatRequest(JSONNewChatRequest newChatRequest, List<UploadableFile> attachments) {
        sendRequest("createClientChat", newChatRequest, false, false, true, attachments, false);
    }

    public void sendGetChatDetails(JSONGetChatDetailsParams requestParams) {
        sendRequest("getChatDetails", requestParams);
    }

    public void sendCreateChatPostRequest(JSONCreateChatPostParams requestParams, List<UploadableFile> attachments) {
        sendRequest("submitChatMessage", requestParams, false, false, false, attachments, false);
    }

    public void sendGetChatMessageAttachment(JSONGetChatMessageAttachment requestParams) {
        sendRequest("getChatMessageAttachment", requestParams);
    }

    public void sendGetClearanceListsRequest() {
        sendRequest("getClearanceLists", new JSONSelfServiceRequest());
    }

    public void sendGetClearanceListDetailsRequest(JSONGetClearanceListDetailsParams requestParams) {
        sendRequest("getClearanceListDetails", requestParams);
    }

    public void sendDeleteClearanceListRequest(JSONDeleteClearanceListParams requestParams) {
        sendRequest("deleteClearanceList", requestParams);
    }

    public void sendCreateClearanceListRequest(JSONCreateClearanceListParams requestParams) {
        sendRequest("insertClearanceList", requestParams);
    }

    public void sendGetClearanceLetterRequest(JSONGetClearanceLetterParams requestParams) {
        sendRequest("getClearanceLetter", requestParams);
    }

    public void sendSearchFirmsRequest(JSONSearchFirms requestParams) {
        sendRequest("searchFirms", requestParams);
    }

    public void sendGetFirmDetailsRequest(JSONGetFirmDetails requestParams) {
        sendRequest("getFirmDetails", requestParams);
    }

    public void sendRemoveFirmFromClearanceListRequest(JSONRemoveFirmFromClearanceListParams requestParams) {
        sendRequest("removeFirmFromClearanceList", requestParams);
    }

    public void sendAddFirmToClearanceListRequest(JSONAddFirmToClearanceListParams requestParams) {
        sendRequest("addFirmToClearanceList", requestParams);
    }

    public void sendSubmitFeedbackRequest(JSONSubmitFeedbackParams requestParams) {
        sendRequest("submitFeedback", requestParams);
    }

    public void sendApplicationRequest() {
        JSONSelfServiceRequest applicationRequest = new JSONSelfServiceRequest();
        sendRequestInternal(GET_APPLICATIONCASE_LIST, applicationRequest, Requesttype.LIST);
    }

    public void sendFormsRequest() {
        JSONListFormsRequest formsRequest = new JSONListFormsRequest();
        sendRequestInternal(GET_FORMS_LIST, formsRequest, Requesttype.LIST);
    }

    /**
     * Same delta-or-full choice as payments: a non-empty last-document timestamp gives REFRESH,
     * null or empty gives LIST. The demo LIST answer caches each listed document file before
     * responding.
     */
    public void sendDocumentRequest() {
        JSONDocumentRequest docRequest = new JSONDocumentRequest();

        String dateTime = new CitizenSharedPreferences(getContext()).lastDocumentDateTime();

        if (!StringUtil.isNullOrEmpty(dateTime)) { //If we get a date_time, we want to do a refresh call rather than a full data request
            docRequest.setDateTime(dateTime);
            sendRequestInternal(GET_DOCUMENTS_LIST, docRequest, Requesttype.REFRESH);
        } else {
            sendRequestInternal(GET_DOCUMENTS_LIST, docRequest, Requesttype.LIST);
        }
    }

    /**
     * A non-empty last-notice timestamp gives REFRESH with that dateTime; null or empty gives a
     * full LIST of e-notices.
     */
    public void sendNoticeRequest() {
        JSONNoticeRequest noticeRequest = new JSONNoticeRequest();

        String dateTime = new CitizenSharedPreferences(getContext()).lastNoticeDateTime();

        if (!StringUtil.isNullOrEmpty(dateTime)) { //If we get a date_time, we want to do a refresh call rather than a full data request
            noticeRequest.setDateTime(dateTime);
            sendRequestInternal(GET_NOTICES_LIST, noticeRequest, Requesttype.REFRESH);
        } else {
            sendRequestInternal(GET_NOTICES_LIST, noticeRequest, Requesttype.LIST);
        }
    }

    public void sendServicesRequest() {
        JSONSelfServiceRequest servicesRequest = new JSONSelfServiceRequest();
        sendRequestInternal(LIST_SERVICES, servicesRequest, Requesttype.LIST);
    }

    public void sendUploadsRequest() {
        JSONSelfServiceRequest uploadsRequest = new JSONSelfServiceRequest();
        sendRequestInternal(GET_UPLOADS, uploadsRequest, Requesttype.LIST);
    }

    /**
     * Hands back the HTTPUtil returned by the base sendRequest, so the caller keeps a handle on
     * the running read, unlike the void list methods.
     */
    public HTTPUtil sendReadDocumentRequest(JSONReadDocumentRequest readDocumentRequest) {
        return sendRequest(GET_DOCUMENT_CONTENTS, readDocumentRequest, true, false, true);
    }

    public HTTPUtil sendReadENoticeDocumentRequest(JSONReadENoticeDocumentRequest readDocumentRequest) {
        return sendRequest(GET_E_NOTICE_CONTENTS, readDocumentRequest, true, false, true);
    }

    /**
     * In demo mode the image answer is read from "binarydata/<imageBinaryID>.json" after
     * GET_SERVER_REQUEST_DEMO_DELAY; for example an ID of "7" reads binarydata/7.json. Otherwise
     * the request goes to getLocationImageByID.
     */
    @Override
    public void sendGetLocationImageRequest(JSONGetLocationImageRequest requestParams) {
        if (isUseLocalData()) {
            // A Handler built with no arguments binds to the calling thread's Looper, so this demo
            // branch must run on a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> respondWithDemoDataJSONFile("binarydata/" + requestParams.getImageBinaryID()),
                GET_SERVER_REQUEST_DEMO_DELAY);
        }
        else {
            sendRequest("getLocationImageByID", requestParams);
        }
    }

    @Override
    public BaseServerRequestUtil newInstance() {
        return new CitizenServerRequestUtil();
    }

    public CitizenServerRequestUtil newCitizenServerRequestUtilInstance() {
        return new CitizenServerRequestUtil();
    }

    /**
     * Demo mode answers with successResponse.json after the update delay; otherwise the header
     * goes to uploadDocumentHeader.
     */
    public void sendUploadHeaderRequest(JSONUploadHeaderRequest uploadHeaderRequest) {
        if (isUseLocalData()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> respondWithDemoDataJSONFile("successResponse"), UPDATE_SERVER_REQUEST_DEMO_DELAY);
        }
        else {
            sendRequest(SEND_UPLOAD_HEADER, uploadHeaderRequest);
        }
    }

    public void sendHelpRequest() {
        JSONSelfServiceRequest helpRequest = new JSONSelfServiceRequest();
        sendRequestInternal(GET_HELP, helpRequest, Requesttype.LIST);
    }


    /**
     * Sends one file of the upload identified by tID, building HTTPUtil directly so a progress
     * callback and the file can be attached. fileType must not be null, because it is lower-cased
     * before the PDF check. This method has no demo branch.
     */
    public void sendUploadDocumentsRequest(Uri fileUri, int index, String tID, DownloadProgressCallback callback,
                                           String urlStr, String fileType, int pagesInPdf) {
        try {
            JSONObject json = new JSONObject();
            // The session id comes from shared preferences, and index numbers this file within the
            // upload.
            json.put("sID", getSharedPreferences().getSessionID());
            json.put("index", index);
            json.put("tID", tID);
            // The page count is added only when fileType contains "pdf" in any case; for example
            // "application/PDF" adds numPagesInPDF and "image/jpeg" does not.
            if (fileType.toLowerCase().contains("pdf")) {
                json.put("numPagesInPDF", pagesInPdf);
            }

            // The request is bound to this instance's response callback and progress bar, so the
            // upload's answer reaches the same ServerResponse as the other calls.
            HTTPUtil uploadRequest = new HTTPUtil(SEND_UPLOAD_DOCUMENTS, json, getContext(),
                getServerResponse(), getProgressBar());

            // Upload the blob
            List<UploadableFile> urlList = new ArrayList<>();

            // Use the filename (as required) or blob if no filename is provided
            String fileUrl = StringUtil.isNullOrEmpty(urlStr) ? "blob" : urlStr;

            // The file goes in the part named "file"; its upload name is urlStr, or "blob" when
            // urlStr is null or empty.
            urlList.add(new UploadableFile(fileUrl, "file", fileUri, fileType));

            uploadRequest.setUploadableFiles(urlList);
            uploadRequest.setSendNoOfFiles(false);
            uploadRequest.setOnProgressListener(callback);

            // Runs in the execution mode this instance was constructed with.
            uploadRequest.execute(getHttpExecutionMode());

        } catch (JSONException e) {
            // Any JSONException from building the parameters is rethrown unchecked, so the caller
            // sees a RuntimeException rather than a failed response.
            throw new RuntimeException(e);
        }

    }

    /**
     * Checks BootstrapProperties for demo mode directly and answers synchronously, before this
     * method returns, unlike the Handler-posted demo answers elsewhere.
     */
    public void completeUpload(String tID) {

        if (BootstrapProperties.getInstance().useLocalData()) {

            respondWithDemoDataJSONFile("successResponse");

        } else {

            // The real request carries only the transaction id tID.
            JSONUploadCompleteRequest completeUploadRequest = new JSONUploadCompleteRequest();
            completeUploadRequest.settID(tID);

            sendRequest(COMPLETE_UPLOAD, completeUploadRequest);
        }
    }

    public void sendGetUploadConfigRequest() {
        JSONSelfServiceRequest uploadConfigRequest = new JSONSelfServiceRequest();
        sendRequestInternal(GET_UPLOAD_CONFIG, uploadConfigRequest, Requesttype.LIST);
    }

    /**
     * In demo mode the upsert is not stored anywhere; the caller only receives
     * successResponse.json after the update delay.
     */
    public void sendUpdateProfileItemRequest(JSONUpsertProfileItemRequest updateProfileRequest) {
        if (isUseLocalData()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> respondWithDemoDataJSONFile("successResponse"), UPDATE_SERVER_REQUEST_DEMO_DELAY);
        }
        else {
            sendRequest(UPSERT_PROFILE_ITEM, updateProfileRequest);
        }
    }

    /**
     * Login
     *
     * @param username
     * @param password
     * @param fcmToken
     * @return
     */
    @Override
    public HTTPUtil login(String username, String password, String fcmToken, String configDateTime, String deviceId, IntegrityToken integrityToken) {
        // In demo mode no HTTPUtil is created and null is returned, so callers must handle null.
        // An expired evaluation answers with APP_EXPIRED through the login answer path; otherwise
        // the initial data is sent.
        if (isUseLocalData()) {
            if (BootstrapProperties.getInstance().isAppExpired()) {
                respondWithExpiredAppMessage(true);
            }
            else {
                respondWithDemoInitialData();
            }
            return null;
        }
        else {
            return super.login(username, password, fcmToken, configDateTime, null, integrityToken);
        }
    }

    @Override
    public void login(String pinCode, String captchaTokenString) {
        if (isUseLocalData()) {
            if (BootstrapProperties.getInstance().isAppExpired()) {
                respondWithExpiredAppMessage(true);
            }
            else {
                respondWithDemoInitialData();
            }
        }
        else {
            super.login(pinCode, captchaTokenString);
        }
    }

    /**
     * pinAvailable mirrors the demo HAS_PIN flag, which is false until sendSetPINRequest stores
     * true. A JSONException from put is ignored, so the initial data still goes out, just without
     * the flag.
     */
    private void respondWithDemoInitialData() {
        JSONObject responseJson = readJSONObjectFromAssets("initialData");
        try {
            boolean demoPinAvailable = getDemoSharedPreferences().getBoolean(HAS_PIN, false);
            responseJson.put("pinAvailable", demoPinAvailable);
        } catch (JSONException ignored) {
        }
        respondWithDemoLoginJSON(responseJson);
    }

    /**
     * A login's ServerResponse reads the answer from the file named under "filePath" when
     * saveLoginResponseToFile() is on, as HTTPUtil hands a login answer on; the demo answer goes
     * the same way.
     */
    private void respondWithDemoLoginJSON(JSONObject responseJson) {
        // When the flag is off, the JSON itself is the answer. This class's override returns true,
        // so the file branch runs here unless a subclass turns the flag off.
        if (!saveLoginResponseToFile()) {
            respondWithDemoDataJSON(responseJson);
            return;
        }
        // Writes the UTF-8 bytes of the response to an internal file; the delivered answer then
        // holds only that file's absolute path under HTTPUtil.RESPONSE_FILE_PATH.
        File file = fileCacheUtil.saveInternalFile(null, null, responseJson.toString().getBytes(StandardCharsets.UTF_8), false);
        JSONObject json = new JSONObject();
        try {
            json.put(HTTPUtil.RESPONSE_FILE_PATH, file.getAbsolutePath());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        respondWithDemoDataJSON(json);
    }

    /**
     * Steers only the demo answers in sendRequestInternal: LIST reads the endpoint's asset,
     * REFRESH reads emptyData.json, and UPLOAD reads successResponse.json. The real-server branch
     * ignores it.
     */
    public enum Requesttype {
        LIST,
        REFRESH,
        UPLOAD
    }


    /**
     * Demo answers are posted to the calling thread's Handler rather than delivered inline, so the
     * ServerResponse callback runs after this method has returned. requestParams is used only on
     * the real-server branch.
     */
    protected void sendRequestInternal(final String endpoint, Object requestParams, Requesttype requesttype) {
        if (isUseLocalData()) {
            Handler handler = new Handler();
            handler.post(() -> {
                switch (requesttype) {
                    case LIST:
                        switch (endpoint) {
                            // Quick info dates are rewritten into readable text using the context,
                            // unlike the plain token replacement used for other assets.
                            case QUICK_INFO:
                                JSONObject responseJson = AssetLoader.getJSONFromAsset(getContext(), "getQuickInfo.json");
                                DateUtil.replaceDateTokensWithReadableDate(getContext(), responseJson);
                                respondWithDemoDataJSON(responseJson);
                                break;
                            // Date tokens are replaced and the E_NOTICE attachments are cached
                            // before responding, so those messages already carry downloaded and
                            // fileName.
                            case GET_MESSAGE_LIST:
                                responseJson = AssetLoader.getJSONFromAsset(getContext(), "listMessages.json");
                                DateUtil.replaceDateTokens(responseJson);
                                addENoticesToFileCache(responseJson);
                                respondWithDemoDataJSON(responseJson);
                                break;
                            // Each listed document's file is copied into the encrypted file cache
                            // first, so the list arrives already marked as downloaded.
                            case GET_DOCUMENTS_LIST:
                                responseJson = AssetLoader.getJSONFromAsset(getContext(), "listDocuments.json");
                                DateUtil.replaceDateTokens(responseJson);
                                addDocumentsToFileCache(responseJson);
                                respondWithDemoDataJSON(responseJson);
                                break;
                            // Any other endpoint reads its own asset; for example "listCases"
                            // reads listCases.json.
                            default:
                                respondWithDemoDataJSONFile(endpoint);
                                break;
                        }
                        break;
                    case UPLOAD:
                        respondWithDemoDataJSONFile("successResponse");
                        break;
                    // A refresh in demo mode always returns emptyData.json, whatever dateTime was
                    // sent.
                    case REFRESH:
                        respondWithDemoDataJSONFile("emptyData");
                        break;
                    default:
                        //Nothing
                        break;
                }
            });

        } else {
            sendRequest(endpoint, requestParams);
        }
    }

    /**
     * Takes a name without extension and appends ".json" through readJSONObjectFromAssets, then
     * sends the object that replaceDateTokens returns.
     */
    protected void respondWithDemoDataJSONFile(String fileName) {
        JSONObject responseJson = DateUtil.replaceDateTokens(readJSONObjectFromAssets(fileName));
        respondWithDemoDataJSON(responseJson);
    }

    /**
     * When no ServerResponse is set, the demo answer is dropped without notice. Every demo answer
     * is marked successful, with an empty string as the third HTTPResult argument.
     */
    private void respondWithDemoDataJSON(JSONObject responseJson) {
        ServerResponse serverResponse = getServerResponse();
        if (serverResponse != null) {
            serverResponse.onServerResponse(new HTTPResult(responseJson, true, ""));
        }
    }

    /**
     * Each "data" entry must have documentDataBinaryID and extension; otherwise getString throws
     * and the JSONException becomes a RuntimeException. For example, ID "42" with extension "pdf"
     * loads documents/42.pdf. Found bytes are encrypted with CipherUtil, saved through
     * SelfServiceFileCacheUtil, and the entry gets downloaded=true and the saved file's name.
     * Entries without an asset are left unchanged. The object is changed in place.
     */
    private JSONObject addDocumentsToFileCache(JSONObject responseJson) {
        try {
            JSONArray jsonArray = responseJson.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject doc = jsonArray.getJSONObject(i);
                String binaryID = doc.getString("documentDataBinaryID");
                String extension = doc.getString("extension");
                String pathname = "documents/" + binaryID + "." + extension;
                byte[] bytes = AssetLoader.getBytesFromAsset(getContext(), pathname);
                if (bytes != null) {
                    CipherUtil cipherUtil = CipherUtil.getInstance();
                    bytes = cipherUtil.encryptBytes(bytes, getContext());
                    File file = SelfServiceFileCacheUtil.getInstance().saveInternalFile(bytes);
                    doc.put("downloaded", true);
                    doc.put("fileName", file.getName());
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return responseJson;
    }

    /**
     * Every message needs a "type", but only "E_NOTICE" messages are handled. Their id and
     * extension come from the nested details object; for example "N1" with "pdf" loads
     * documents/N1.pdf. The downloaded and fileName flags go on the message itself, not on
     * details. The array is changed in place.
     */
    private JSONObject addENoticesToFileCache(JSONObject responseJson) {
        try {
            JSONArray jsonArray = responseJson.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject message = jsonArray.getJSONObject(i);
                String type = message.getString("type");
                if (type.equals("E_NOTICE")) {
                    JSONObject notice = message.getJSONObject("details");
                    String id = notice.getString("eNoticeDocumentID");
                    String extension = notice.getString("eNoticeDocumentExtension");
                    String pathname = "documents/" + id + "." + extension;
                    byte[] bytes = AssetLoader.getBytesFromAsset(getContext(), pathname);
                    if (bytes != null) {
                        CipherUtil cipherUtil = CipherUtil.getInstance();
                        bytes = cipherUtil.encryptBytes(bytes, getContext());
                        File file = SelfServiceFileCacheUtil.getInstance().saveInternalFile(bytes);
                        message.put("downloaded", true);
                        message.put("fileName", file.getName());
                    }
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return responseJson;
    }

    /**
     * Appends the extension; for example "successResponse" reads successResponse.json from assets.
     */
    private JSONObject readJSONObjectFromAssets(String fileName) {
        fileName = fileName + ".json";
        JSONObject json = AssetLoader.getJSONFromAsset(getContext(), fileName);

        return json;
    }

    /**
     * In demo mode any password is accepted, and the answer is delivered synchronously.
     */
    public void sendVerifyPasswordRequest(String password) {
        if (isUseLocalData()) {
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONVerifyPasswordRequest verifyPasswordRequest = new JSONVerifyPasswordRequest();
            verifyPasswordRequest.setPassword(password);
            sendRequest(VERIFY_PASSWORD, verifyPasswordRequest);
        }
    }

    /**
     * In demo mode the stored flag makes later authenticateDevice answers report loginType "PIN"
     * and login answers report pinAvailable true. The password and PIN are not stored.
     */
    public void sendSetPINRequest(String password, String pin) {
        if (isUseLocalData()) {
            getDemoSharedPreferences().edit()
                .putBoolean(HAS_PIN, true)
                .apply();

            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONSetPINRequest setPinRequest = new JSONSetPINRequest();
            setPinRequest.setPassword(password);
            setPinRequest.setPin(pin);
            sendRequest(SET_PIN, setPinRequest);
        }
    }

    /**
     * Removing the key makes later reads fall back to their default of false, which returns the
     * demo to DEFAULT login.
     */
    public void sendRemovePINRequest() {
        if (isUseLocalData()) {

            getDemoSharedPreferences().edit()
                .remove(HAS_PIN)
                .apply();

            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONSelfServiceRequest removeRequest = new JSONSelfServiceRequest();
            sendRequest(REMOVE_PIN, removeRequest);
        }
    }

    /**
     * In demo mode any PIN verifies successfully.
     */
    public void sendVerifyPINRequest(String pin) {
        if (isUseLocalData()) {
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONVerifyPINRequest verifyRequest = new JSONVerifyPINRequest();
            verifyRequest.setPin(pin);
            sendRequest(VERIFY_PIN, verifyRequest);
        }
    }

    /**
     * In demo mode neither PIN is checked and the HAS_PIN flag is not changed.
     */
    public void sendChangePINRequest(String oldPin, String newPin) {
        if (isUseLocalData()) {
            respondWithDemoDataJSONFile("successResponse");
        } else {
            JSONChangePINRequest changePinRequest = new JSONChangePINRequest();
            changePinRequest.setNewPin(newPin);
            changePinRequest.setOldPin(oldPin);
            sendRequest(CHANGE_PIN, changePinRequest);
        }
    }

    /**
     * An expired demo answers APP_EXPIRED through the non-login path, so the JSON is delivered
     * inline rather than as a file path.
     */
    @Override
    public void authenticateDevice() {
        if (isUseLocalData()) {
            if (BootstrapProperties.getInstance().isAppExpired()) {
                respondWithExpiredAppMessage();
            } else {
                respondWithAuthenticateJSON();
            }
        } else {
            super.authenticateDevice();
        }
    }

    /**
     * loginType is "PIN" when the demo HAS_PIN flag is set and "DEFAULT" otherwise; it is written
     * into authenticateDevice.json before the answer is sent.
     */
    private void respondWithAuthenticateJSON() {
        boolean hasPassword = getDemoSharedPreferences().getBoolean(HAS_PIN, false);
        String loginType = hasPassword ? "PIN" : "DEFAULT";
        JSONObject json = readJSONObjectFromAssets("authenticateDevice");
        try {
            json.put("loginType", loginType);

            respondWithDemoDataJSON(json);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to add login type to authenticate response", e);
        }
    }

    private void respondWithExpiredAppMessage() {
        respondWithExpiredAppMessage(false);
    }

    /**
     * With loginResponse true, the error goes through respondWithDemoLoginJSON and so arrives as a
     * file path, like other login answers; with false it is delivered as JSON directly.
     */
    private void respondWithExpiredAppMessage(boolean loginResponse) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", "APP_EXPIRED");
            json.put("message", "Your evaluation of Lanbedex Self Service has expired.");
            if (loginResponse) {
                respondWithDemoLoginJSON(json);
            } else {
                respondWithDemoDataJSON(json);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Carries the stored device auth key and the app's preferredLanguage string resource. The demo
     * answer is read from getQuickInfo.json with readable dates.
     */
    public void sendQuickInfoRequest() {
        JSONGetQuckInfoRequest quickInfoRequest = new JSONGetQuckInfoRequest();
        quickInfoRequest.setDeviceAuthKey(new CitizenSharedPreferences(getContext()).getAuthKey());
        quickInfoRequest.setPreferredLanguage(getContext().getString(R.string.preferredLanguage));
        sendRequestInternal(QUICK_INFO, quickInfoRequest, Requesttype.LIST);
    }

    /**
     * Private-mode preferences named "demo" that hold only the simulated PIN state used by this
     * class.
     */
    private SharedPreferences getDemoSharedPreferences() {
        return getContext().getSharedPreferences("demo", Context.MODE_PRIVATE);
    }

    /**
     * Demo mode answers with successResponse.json after the update delay; nothing is connected.
     */
    public void sendConnectAccountRequest(JSONConnectAccountRequest connectAccountRequest) {
        if (isUseLocalData()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> respondWithDemoDataJSONFile("successResponse"),
                UPDATE_SERVER_REQUEST_DEMO_DELAY);
        }
        else {
            sendRequest(CONNECT_ACCOUNT, connectAccountRequest);
        }
    }

    /**
     * Uses the passed context, not getContext(), for the language resource. It sends the device
     * UUID, the fixed platform "Android" and the integer app version code along with the form data
     * and captcha. There is no demo branch.
     */
    public void sendCreateAccountRequest(Context context, String formData, String captcha) {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        String preferredLanguage = context.getString(R.string.preferredLanguage);
        String deviceIdentifier = deviceUtil.getUUID();
        String platform = "Android";
        int appVersion = deviceUtil.getAppVersionCode();
        sendRequest("createAccount", new JSONCreateAccount(preferredLanguage, deviceIdentifier, platform, appVersion, formData, captcha));
    }

    public void sendForgotPasswordRequest(Context context, String email) {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        String preferredLanguage = context.getString(R.string.preferredLanguage);
        String deviceIdentifier = deviceUtil.getUUID();
        String platform = "Android";
        int appVersion = deviceUtil.getAppVersionCode();
        // Also sends the bootstrap server URL and reset-password deep link, alongside the same
        // device metadata as account creation.
        sendRequest("forgotPassword", new JSONForgotPasswordRequest(preferredLanguage,
            deviceIdentifier, platform, appVersion, email,
            BootstrapProperties.getInstance().getServerUrl(),
            BootstrapProperties.getInstance().getResetPasswordDeepLink()));
    }

    /**
     * Sends only the language, device UUID, code and new password; no platform or app version.
     */
    public void sendResetPasswordRequest(Context context, String code, String password) {
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        String preferredLanguage = context.getString(R.string.preferredLanguage);
        String deviceIdentifier = deviceUtil.getUUID();
        sendRequest("resetPassword", new JSONResetPasswordRequest(preferredLanguage,
            deviceIdentifier, code, password));
    }

    public void sendChangePasswordRequest(String oldPassword, String newPassword) {
        sendRequest("changePassword", new JSONChangePasswordRequest(oldPassword, newPassword));
    }

    public void sendListOfficesRequest() {
        sendRequest("listOffices", new JSONSelfServiceRequest());
    }

    public void sendListCSEApplicationsRequest() {
        sendRequest("listApplicationForms", new JSONSelfServiceRequest());
    }

    public void sendListReportsRequest() {
        sendRequestInternal("listReports", new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * Order matters here. Defaults are set before the request is wrapped, the files are attached
     * from the request's formDataDir, and only then is formDataDir cleared, just before execution.
     */
    public void submitApplication(JSONSubmitCSEApplicationRequest request) {
        String endpoint = "submitApplicationForm";

        setDefaultRequestParams(request);

        HTTPUtil util = new HTTPUtil(endpoint, request, getContext(), getServerResponse(),
            getProgressBar());

        addFormFiles(request.getFormDataDir(), util);
        util.setSendNoOfFiles(false);
        // Cleared only after addFormFiles has read it; moving this line above that call would pass
        // null to addFormFiles.
        request.setFormDataDir(null);
        util.execute(getHttpExecutionMode());
    }

    public void sendGetApplicationDocumentRequest(String applicationId, String documentId) {
        sendRequest("getApplicationFormDocument", new JSONGetApplicationDocumentRequest(applicationId, documentId));
    }

    public void sendGetReportDocumentRequest(String reportId) {
        sendRequest("getReportDocument", new JSONGetReportDocumentRequest(reportId));
    }

    /**
     * Same order as submitApplication: defaults, wrap, attach files from formDataDir, clear
     * formDataDir, then execute.
     */
    public void sendSubmitCitizenFormRequest(JSONSubmitCitizenFormRequest request) {
        String endpoint = "submitSelfServiceForm";

        setDefaultRequestParams(request);

        HTTPUtil util = new HTTPUtil(endpoint, request, getContext(), getServerResponse(),
            getProgressBar());

        addFormFiles(request.getFormDataDir(), util);
        util.setSendNoOfFiles(false);
        request.setFormDataDir(null);
        util.execute(getHttpExecutionMode());
    }

    /**
     * Report submission follows the same order; formDataDir must still be set when addFormFiles
     * runs.
     */
    public void sendSubmitReportRequest(JSONSubmitReportRequest request) {
        String endpoint = "submitReport";

        setDefaultRequestParams(request);

        HTTPUtil util = new HTTPUtil(endpoint, request, getContext(), getServerResponse(),
            getProgressBar());

        addFormFiles(request.getFormDataDir(), util);
        util.setSendNoOfFiles(false);
        request.setFormDataDir(null);
        util.execute(getHttpExecutionMode());
    }

    public void sendGetFormDocumentRequest(String formId) {
        sendRequest("getSelfServiceFormDocument", new JSONGetCitizenFormDocumentRequest(formId));
    }

    public void sendRequiredDocumentsRequest() {
        sendRequestInternal("listRequiredDocuments", new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * The request takes formId before formType, the reverse of this method's parameter order.
     */
    public void sendRequiredDocumentsRequest(String formType, String formId) {
        sendRequestInternal("listRequiredDocumentsForForm", new JSONListRequiredDocumentsForForm(formId, formType), Requesttype.LIST);
    }

    /**
     * Maps formType to an endpoint: "REPORT" gives insertReport, "APPLICATION" gives
     * insertApplicationForm, and anything else, null included, gives insertSelfServiceForm. Here
     * the directory is a separate argument and the request is not changed after wrapping.
     */
    public void sendInsertFormRequest(JSONInProgressFormRequest request, String formType, String formDataDir) {

        String endpoint;
        if ("REPORT".equals(formType)) {
            endpoint = "insertReport";
        }
        else if ("APPLICATION".equals(formType)) {
            endpoint = "insertApplicationForm";
        }
        else {
            endpoint = "insertSelfServiceForm";
        }

        setDefaultRequestParams(request);
        HTTPUtil util = new HTTPUtil(endpoint, request, getContext(), getServerResponse(),
            getProgressBar());

        addFormFiles(formDataDir, util);
        util.execute(getHttpExecutionMode());
    }

    /**
     * Uses the same formType mapping as insert and update, but sends no files.
     */
    public void sendDeleteFormRequest(JSONDeleteFormRequest request, String formType) {
        String endpoint;
        if ("REPORT".equals(formType)) {
            endpoint = "deleteReport";
        }
        else if ("APPLICATION".equals(formType)) {
            endpoint = "deleteApplicationForm";
        }
        else {
            endpoint = "deleteSelfServiceForm";
        }

        sendRequest(endpoint, request);
    }

    /**
     * Same formType-to-endpoint mapping as insert, with the update endpoints; files come from the
     * formDataDir argument.
     */
    public void sendUpdateFormRequest(JSONInProgressFormRequest request, String formType, String formDataDir) {

        String endpoint;
        if ("REPORT".equals(formType)) {
            endpoint = "updateReport";
        }
        else if ("APPLICATION".equals(formType)) {
            endpoint = "updateApplicationForm";
        }
        else {
            endpoint = "updateSelfServiceForm";
        }

        setDefaultRequestParams(request);
        HTTPUtil util = new HTTPUtil(endpoint, request, getContext(), getServerResponse(),
            getProgressBar());

        addFormFiles(formDataDir, util);
        util.execute(getHttpExecutionMode());
    }

    /**
     * Resolves formDataDir through fileCacheUtil and attaches only its direct entries. A missing
     * directory, a null listing or an empty listing leaves the form files unset. The
     * send-number-of-files flag is set to false in every case.
     */
    private void addFormFiles(String formDataDir, HTTPUtil util) {
        File formDataDirFile = fileCacheUtil.getInternalFile(formDataDir, false);
        if (formDataDirFile.exists()) {
            File[] files = formDataDirFile.listFiles();
            if (files != null && files.length > 0) {
                util.setFormFiles(Arrays.asList(files));
            }
        }
        util.setSendNoOfFiles(false);
    }

    public void sendListDynamicScreenItemsRequest(String frameworkID, String diffView, String formData) {
        sendRequest("listDynamicScreenItems", new JSONListDynamicScreenItemsRequest(
            frameworkID, diffView, formData));
    }

    public void sendListDynamicTableItemsRequest(String frameworkID, String diffView, String formData) {
        sendRequest("readDynamicTableScreen", new JSONListDynamicTableDataRequest(
            frameworkID, diffView, formData));
    }

    public void sendUpdateDynamicTableRequest(JSONUpdateDynamicTableRequest request) {
        sendRequest("updateDynamicTableScreen", request);
    }

    public void sendWithdrawProgramRequest(JSONWithdrawRequest request) {
        sendRequest("withdrawApplicationForm", request);
    }

    public void sendListBackEndSystemsRequest() {
        sendRequestInternal("listBackendSystems", new JSONSelfServiceRequest(), Requesttype.LIST);
    }

    /**
     * Returns the base HTTPUtil so the caller keeps a handle on the running document read.
     */
    public HTTPUtil sendReadUploadedDocumentRequest(JSONReadUploadedDocumentRequest readDocumentRequest) {
        return sendRequest("getUploadDocumentContents", readDocumentRequest, true, false, true);
    }

    public void sendCaseDocumentsRequest(String caseId) {
        sendRequestInternal("listCaseDocuments", new JSONCaseDocumentsRequest(caseId), Requesttype.LIST);
    }

    public void sendInsertDynamicModalScreenDataRequest(JSONInsertDynamicModalScreenDataParams requestParams) {
        sendRequest("insertDynamicModalScreenData", requestParams);
    }

    /**
     * Returning true makes respondWithDemoLoginJSON save demo login answers to a file and send
     * only the path; it overrides the base class setting.
     */
    @Override
    protected boolean saveLoginResponseToFile() {
        return true;
    }
}
