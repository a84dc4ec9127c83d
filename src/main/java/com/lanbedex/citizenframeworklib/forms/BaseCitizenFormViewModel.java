/*
 * Android view model base for citizen form screens: it prepares a form before loading, creates a
 * server copy of a newly loaded form, downloads form documents into an encrypted local cache, and
 * deletes forms locally or on the server. Work runs on IO threads through DMExecutors and database
 * transactions, and results go back to the screen only through LiveData and single-shot events.
 * The request fields submittedID, applicationID and documentID are set just before a download
 * request and read by the matching response callback, so only one download can run at a time;
 * downloadInProgress enforces this. preLoad must run before onFormLoaded, because it sets the
 * isNewForm flag that onFormLoaded reads.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.FormDocumentFile;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.screenrefreshmanager.ScreenRefreshManager;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.data.AlertData;
import com.lanbedex.dm.core.data.SingleLiveEvent;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.JSONPrePopulateFormRequest;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

import org.javarosa.core.services.PropertyManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.FormController;

public abstract class BaseCitizenFormViewModel extends BaseViewModel {

    /**
     * Shared request helper: each downloadDocument call re-initialises it with the callback for
     * that request, while onFormLoaded and deleteForm take fresh instances from it so their
     * callbacks stay separate.
     */
    @Inject
    CitizenServerRequestUtil serverRequestUtil;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    CitizenSharedPreferences sharedPreferences;

    @Inject
    CitizenDataAccess citizenDataAccess;

    /**
     * Download gate: null or false means idle. It is set to true on the main thread before a
     * request is sent, and every response path sets it back to false.
     */
    protected final MutableLiveData<Boolean> downloadInProgress = new MutableLiveData<>();

    /**
     * Server id of the submitted form whose document is being fetched; documentDownloadResponse
     * uses it to find the row and then clears it.
     */
    private String submittedID;

    /**
     * Server case form instance id of the in-progress application whose document is being fetched;
     * it is read and then cleared by inProgressApplicationDocumentDownloadResponse.
     */
    private String applicationID;

    /**
     * Null or empty means the whole-form document; otherwise it names one application document,
     * and the file details are stored under this key.
     */
    private String documentID;

    private CitizenFormInstance citizenFormInstance;

    /**
     * Set by preLoad. It becomes the inverse resume flag on the prepopulate request, and
     * onFormLoaded reads it to decide whether to insert the form on the server.
     */
    private boolean isNewForm;

    /**
     * The next three fields stay null until a prepopulate response succeeds; the properties object
     * is split out of the external data there.
     */
    private JSONObject prePopulatedExternalData;

    private String prePopulatedFormInstance;

    private JSONObject prePopulatedProperties;

    /**
     * Tells the screen that the form may load: it is posted with true when no prepopulate is
     * needed, and fired with postCall after a successful prepopulate.
     */
    private final SingleLiveEvent<Boolean> onPreloadEvent = new SingleLiveEvent<>();

    private final SingleLiveEvent<Void> onPostLoadComplete = new SingleLiveEvent<>();

    private final SingleLiveEvent<Void> onFormDeleted = new SingleLiveEvent<>();

    /**
     * Shared by prepopulate failures, offline prepopulate, failed server inserts in onFormLoaded,
     * and failed remote deletes.
     */
    private final SingleLiveEvent<AlertData> onPreloadErrorEvent = new SingleLiveEvent<>();

    private final SingleLiveEvent<AlertData> onErrorEvent = new SingleLiveEvent<>();

    private final SingleLiveEvent<FormDocumentFile> onDocumentDownloadedEvent = new SingleLiveEvent<>();

    /**
     * Response key whose value holds the document body as Base64 text.
     */
    private static final String BINARY_DATA = "binaryData";

    public BaseCitizenFormViewModel(Application application) {
        super(application);
    }

    public JSONObject getPrePopulatedExternalData() {
        return prePopulatedExternalData;
    }

    public String getPrePopulatedFormInstance() {
        return prePopulatedFormInstance;
    }

    public JSONObject getPrePopulatedProperties() {
        return prePopulatedProperties;
    }

    protected void showError(String message) {
        onErrorEvent.setValue(new AlertData(message, null));
    }

    /**
     * A null document id selects the whole-form document, not an application document.
     */
    public void downloadDocument(SubmittedForm form) {
        downloadDocument(form, null);
    }

    /**
     * Resolution order: a cached application document under documentID, then a whole file already
     * downloaded, then a server request. For example, if documentID "D1" already has file details
     * on the form, it is shown with no network call.
     */
    public void downloadDocument(SubmittedForm form, String documentID) {
        FormDocumentFile documentFile = form.getApplicationDocumentFile(documentID);
        if (documentFile != null) {
            showDocument(documentFile);
        }
        else if (form.isFileDownloaded() == true) {
            showDocument(form);
        }
        else {
            // getValue returns null before the first set, so null counts as idle.
            Boolean downloadInProgress = this.downloadInProgress.getValue();

            if (downloadInProgress == null || downloadInProgress == false) {
                // setValue requires the main thread, so callers must invoke this method from the
                // main thread.
                this.downloadInProgress.setValue(true);
                serverRequestUtil.init(getContext(), documentDownloadResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                // The ids are stored for the response callback, which runs later and looks the
                // form up again by submittedID.
                submittedID = form.getSubmittedID();
                this.documentID = documentID;
                // The form type picks the endpoint; only APPLICATION passes documentID, and FORM
                // and REPORT fetch one document for the whole submission.
                switch (form.getType()) {
                    case "FORM":
                        serverRequestUtil.sendGetFormDocumentRequest(submittedID);
                        break;
                    case "APPLICATION":
                        serverRequestUtil.sendGetApplicationDocumentRequest(submittedID, documentID);
                        break;
                    case "REPORT":
                        serverRequestUtil.sendGetReportDocumentRequest(submittedID);
                        break;
                }
            }
        }
    }

    /**
     * Variant for an application still in progress. It has no whole-file flag to check, and the
     * server is asked by the instance's case form instance id.
     */
    public void downloadDocument(CitizenFormInstance formInstance, String documentID) {
        FormDocumentFile documentFile = formInstance.getApplicationDocumentFile(documentID);
        if (documentFile != null) {
            showDocument(documentFile);
        }
        else {
            Boolean downloadInProgress = this.downloadInProgress.getValue();

            if (downloadInProgress == null || downloadInProgress == false) {
                this.downloadInProgress.setValue(true);
                serverRequestUtil.init(getContext(), inProgressApplicationDocumentDownloadResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                applicationID = formInstance.getSORCaseFormInstanceID();
                this.documentID = documentID;
                serverRequestUtil.sendGetApplicationDocumentRequest(applicationID, documentID);
            }
        }
    }

    /**
     * Builds the descriptor from the name, extension and title stored when the file was first
     * downloaded.
     */
    private void showDocument(SubmittedForm form) {
        FormDocumentFile documentFile = new FormDocumentFile(form.getFileName(), form.getFileExtension(), form.getFileTitle());
        onDocumentDownloadedEvent.setValue(documentFile);
    }

    private void showDocument(FormDocumentFile documentFile) {
        onDocumentDownloadedEvent.setValue(documentFile);
    }

    /**
     * Runs the work on an IO thread: it re-reads the form row, decodes and encrypts the document,
     * saves it, records the file details, and posts display and gate updates to the main thread
     * through mainHandler.
     */
    private final ServerResponse documentDownloadResponse = (result) -> {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {
            if (result.isSuccess()) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        SubmittedFormDao formDao = SubmittedFormDao.getInstance();
                        SubmittedForm form = formDao.readAtMostOneBySORID(submittedID);
                        JSONObject jsonResponse = result.getJsonResponse();
                        String errorMessage;
                        String userMessage;

                        // A document is stored only if the response carries binaryData; otherwise,
                        // if the server sent an alert, that alert is shown instead.
                        if (result.isSuccess() && jsonResponse != null && jsonResponse.has(BINARY_DATA)) {
                            // Convert and encrypt the data.
                            byte[] binaryBytes = Base64.decode(jsonResponse.optString(BINARY_DATA), Base64.DEFAULT);
                            // The decoded bytes are encrypted before saving, so the cached file
                            // holds only ciphertext; the display side must decrypt it with the
                            // same CipherUtil.
                            byte[] encryptedBytes = CipherUtil.getInstance().encryptBytes(binaryBytes, getContext());
                            // The saved file's name is what gets recorded on the row, linking the
                            // row to the cache entry.
                            File downloadFile = fileCacheUtil.saveInternalFile(null, null, encryptedBytes, true);

                            // A non-empty documentID stores details for that application document
                            // only; otherwise the whole-form fields and the downloaded flag are
                            // set, and later calls reuse these details.
                            if (StringUtil.isNotNullOrEmpty(documentID)) {

                                FormDocumentFile documentFile = new FormDocumentFile(downloadFile.getName(), jsonResponse.optString("documentExtension"), jsonResponse.optString("documentName"));
                                form.setApplicationDocumentFileDetails(documentID, documentFile);

                                formDao.update(form);

                                // showDocument calls setValue, so it is posted to the main looper
                                // instead of being called from the IO thread.
                                mainHandler.post(() -> {
                                   showDocument(documentFile);
                                });
                            }
                            else {
                                form.setFileDownloaded(true);
                                form.setFileName(downloadFile.getName());
                                form.setFileExtension(jsonResponse.optString("documentExtension"));
                                form.setFileTitle(jsonResponse.optString("documentName"));

                                formDao.update(form);

                                mainHandler.post(() -> {
                                   showDocument(form);
                                });
                            }
                        }
                        else if (jsonResponse != null && jsonResponse.has("alertMessage")) {
                            errorMessage = jsonResponse.getString("alertMessage");
                            userMessage = jsonResponse.optString("alertTitle");

                            onErrorEvent.postValue(new AlertData(errorMessage, userMessage));
                            downloadInProgress.postValue(false);
                        }
                    }
                });

                // The fields are cleared after the transaction, on both the stored and the alert
                // paths, so a stale id cannot leak into the next request.
                submittedID = null;
                documentID = null;

                // Resets the gate on the main thread; for an alert this follows the earlier
                // postValue(false), so the value ends up false either way.
                mainHandler.post(() -> {
                    downloadInProgress.setValue(false);
                });
            }
            else {
                // A failed request shows its message only if the message is non-empty and is not
                // flagged as a user error; the gate is reset in every case.
                mainHandler.post(() -> {
                    String errorMessage = result.getErrorMessage();
                    if (!StringUtil.isNullOrEmpty(errorMessage)) {
                        if (!result.isUserError()) {
                            AlertData errorData = new AlertData(errorMessage, null);
                            onErrorEvent.setValue(errorData);
                        }
                    }

                    downloadInProgress.setValue(false);
                });

            }
        });
    };

    /**
     * Mirrors documentDownloadResponse for in-progress applications: it looks up the
     * CitizenFormInstance by applicationID and always stores per-document details under
     * documentID.
     */
    private final ServerResponse inProgressApplicationDocumentDownloadResponse = (result) -> {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {
            if (result.isSuccess()) {
                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws Exception {
                        CitizenFormInstanceDao formInstanceDao = CitizenFormInstanceDao.getInstance();
                        CitizenFormInstance formInstance = formInstanceDao.readAtMostOneBySORID(applicationID);
                        JSONObject jsonResponse = result.getJsonResponse();
                        String errorMessage;
                        String userMessage;

                        if (result.isSuccess() && jsonResponse != null && jsonResponse.has(BINARY_DATA)) {
                            // Convert and encrypt the data.
                            byte[] binaryBytes = Base64.decode(jsonResponse.optString(BINARY_DATA), Base64.DEFAULT);
                            byte[] encryptedBytes = CipherUtil.getInstance().encryptBytes(binaryBytes, getContext());
                            File downloadFile = fileCacheUtil.saveInternalFile(null, null, encryptedBytes, true);

                            FormDocumentFile documentFile = new FormDocumentFile(downloadFile.getName(), jsonResponse.optString("documentExtension"), jsonResponse.optString("documentName"));
                            formInstance.setApplicationDocumentFileDetails(documentID, documentFile);

                            formInstanceDao.update(formInstance);

                            mainHandler.post(() -> {
                                showDocument(documentFile);
                            });

                        }
                        else if (jsonResponse != null && jsonResponse.has("alertMessage")) {
                            errorMessage = jsonResponse.getString("alertMessage");
                            userMessage = jsonResponse.optString("alertTitle");

                            onErrorEvent.postValue(new AlertData(errorMessage, userMessage));
                            downloadInProgress.postValue(false);
                        }
                    }
                });

                // Cleared after the transaction so the next in-progress download starts from fresh
                // ids.
                applicationID = null;
                documentID = null;

                mainHandler.post(() -> {
                    downloadInProgress.setValue(false);
                });
            }
            else {
                mainHandler.post(() -> {
                    String errorMessage = result.getErrorMessage();
                    if (!StringUtil.isNullOrEmpty(errorMessage)) {
                        if (!result.isUserError()) {
                            AlertData errorData = new AlertData(errorMessage, null);
                            onErrorEvent.setValue(errorData);
                        }
                    }

                    downloadInProgress.setValue(false);
                });

            }
        });
    };

    /**
     * Stores the instance and new-form flag, then on an IO thread reads the form type and its
     * latest version. It either sends a prepopulate request, reports that prepopulating needs a
     * connection, or signals at once that the form can load.
     */
    public void preLoad(Context context, CitizenFormInstance citizenFormInstance, boolean isNewForm) {
        this.citizenFormInstance = citizenFormInstance;
        this.isNewForm = isNewForm;
        DMExecutors.ioThread(() -> {
            CaseFormType citizenFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                @Override
                public CaseFormType get() throws Exception {
                    return citizenFormInstance.getCaseFormType();
                }
            });
            FormTypeVersion latestFormTypeVersion = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
                @Override
                public FormTypeVersion get() throws Exception {
                    return citizenFormType.getFormType().getLatestFormTypeVersion();
                }
            });

            // The server is contacted only when the form type asks to prepopulate or to get data
            // on resume; any other form goes straight to onPreloadEvent with true.
            if (citizenFormType.isPrePopulate() || citizenFormType.isGetDataOnResume()) {
                if (ConnectionUtil.getInstance().isOnline()) {
                    JSONPrePopulateFormRequest prePopulateFormRequest = Transaction.get(new Transaction.Getter<JSONPrePopulateFormRequest>() {
                        @Override
                        public JSONPrePopulateFormRequest get() throws Exception {
                            JSONPrePopulateFormRequest request = new JSONPrePopulateFormRequest();

                            FormType formType = citizenFormType.getFormType();
                            request.setRelatedType("USER");
                            request.setFormDefinitionName(formType.getName());
                            // The version number comes from the form type's latest version, not
                            // from the version the instance was created with.
                            request.setFormDefinitionVersionNumber(latestFormTypeVersion.getFormTypeVersionNumber());

                            request.setResumeForm(!isNewForm);

                            String formID = citizenFormInstance.getSORID();

                            // The form id and type are sent only once the instance has a server
                            // id, meaning it was saved remotely before.
                            if (StringUtil.isNotNullOrEmpty(formID)) {
                                request.setFormID(formID);
                                request.setFormType(citizenFormInstance.getType());
                            }

                            return request;
                        }
                    });

                    // A new helper per call binds prePopulateFormServerResponse without disturbing
                    // the shared helper used by downloads.
                    CitizenServerRequestUtil prePopulateServerRequestUtil = new CitizenServerRequestUtil(context, prePopulateFormServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                    LogUtil.debug("FORM_LOADING", "Sending prepopulate server call.");
                    // The request is sent from the main looper, so prePopulateFormServerResponse
                    // can use setValue, which it does in its error branch.
                    new Handler(Looper.getMainLooper()).post(() -> prePopulateServerRequestUtil.prePopulateForm(prePopulateFormRequest));
                }
                else {
                    // Offline with a form that needs server data: the error goes through postValue
                    // because this runs on the IO thread.
                    String errorMessage =context.getString(R.string.pre_populate_form_offline_message);
                    onPreloadErrorEvent.postValue(new AlertData(errorMessage, null));
                }
            }
            else {
                onPreloadEvent.postValue(true);
            }
        });
    }

    /**
     * After the form engine has loaded, a new form whose type is not saved on the device is
     * inserted on the server. Once the insert succeeds, the server ids are applied, the local row
     * is updated and onPostLoadComplete fires. All other forms fire onPostLoadComplete at once.
     */
    public void onFormLoaded(CitizenFormInstance citizenFormInstance, String formInstanceData) {
        LogUtil.debug("FORM_LOADING", "Form loaded successfully.");
        String instanceType = citizenFormInstance.getType();
        // Applications use the application preference and every other type uses the forms
        // preference; true means in-progress work stays on the device only.
        boolean isPreLoadInProgress = "APPLICATION".equals(instanceType) ? sharedPreferences.getSaveInProgressApplicationsOnDevice() :sharedPreferences.getSaveInProgressFormsOnDevice();

        if (isNewForm && !isPreLoadInProgress) {
            DMExecutors.ioThread(() -> {
                CaseFormType citizenFormType = Transaction.get(new Transaction.Getter<CaseFormType>() {
                    @Override
                    public CaseFormType get() throws Exception {
                        return citizenFormInstance.getCaseFormType();
                    }
                });

                // A fresh helper, so this insert callback does not replace the callback set on the
                // shared helper by downloadDocument.
                CitizenServerRequestUtil citizenServerRequestUtil = serverRequestUtil.newCitizenServerRequestUtilInstance();

                citizenServerRequestUtil.init(getContext(), (result) -> {
                    if (result.isSuccess()) {
                        // onFormSaveResult only changes the object in memory; updateInProgressForm
                        // then persists those changes before the screen is told that loading is
                        // done.
                        onFormSaveResult(result.getJsonResponse(), citizenFormInstance, citizenFormType);

                        citizenDataAccess.updateInProgressForm(citizenFormInstance);
                        onPostLoadComplete.postCall();
                    }
                    else {
                        String errorMessage = result.getErrorMessage();
                        onPreloadErrorEvent.postValue(new AlertData(errorMessage, null ));
                    }
                }, null, HTTPExecutionMode.ASYNCHRONOUS);

                FormInstance formInstance = Transaction.get(new Transaction.Getter<FormInstance>() {
                    @Override
                    public FormInstance get() throws Exception {
                        return citizenFormInstance.getFormInstance();
                    }
                });
                FormTypeVersion formTypeVersion = Transaction.get(new Transaction.Getter<FormTypeVersion>() {
                    @Override
                    public FormTypeVersion get() throws Exception {
                        return formInstance.getFormTypeVersion();
                    }
                });
                // The created time is formatted twice: reports send the full UTC date time in the
                // second date slot with null in the first, and other types send the ISO date in
                // the first slot with null in the second.
                Date createdDateTime = citizenFormInstance.getCreatedDateTime();
                String isoDate = DateUtil.getISODateString(createdDateTime);
                String fullIsoDate = DateUtil.getUTCDateTimeString(createdDateTime);
                boolean isReport = "REPORT".equals(instanceType);
                String lastSavedFormIndex = null;

                // Only form types that resume from the last saved point send a position: the
                // current index of the ODK Collect form controller, serialised.
                if (citizenFormType.isResumeFromLastSaved()) {
                     lastSavedFormIndex = FormController.serializeFormIndex(Collect.getInstance().getFormController().getFormIndex());
                }

                // The version is the saved number plus one, for example 0 becomes "1".
                // onFormSaveResult raises the stored number to the same value after success, so
                // the two stay in step.
                JSONInProgressFormRequest request = new JSONInProgressFormRequest(null, null, null, citizenFormType.getName(),
                        String.valueOf(formTypeVersion.getFormTypeVersionNumber()), !isReport ? isoDate : null,
                        !isReport ? null : fullIsoDate, formInstanceData, formInstance.getSummary(), String.valueOf(citizenFormInstance.getSavedVersionNumber() + 1),
                        lastSavedFormIndex, null
                );

                // The form's data directory is read inside a transaction and handed to the insert
                // call with the request.
                citizenServerRequestUtil.sendInsertFormRequest(request, instanceType, Transaction.get(new Transaction.Getter<String>() {
                    @Override
                    public String get() throws Exception {
                        return formInstance.getFormDataDir();
                    }
                }));
            });
        }
        else {
            onPostLoadComplete.postCall();
        }
    }

    /**
     * Applies a successful save: it raises the saved version by one and clears the local-changes
     * flag. When there is a response, it copies the server id and the documents list onto the
     * instance. The caller must persist the instance.
     */
    public void onFormSaveResult(JSONObject jsonResponse, CitizenFormInstance citizenFormInstance, CaseFormType caseFormType) {
        // Update saved version number.
        int saveVersionNumber = citizenFormInstance.getSavedVersionNumber();
        citizenFormInstance.setSavedVersionNumber(saveVersionNumber + 1);
        citizenFormInstance.setLocalChanges(false);

        if (jsonResponse != null) {
            String instanceType = caseFormType.getType();
            String instanceID;
            String sorid;

            // Each type returns its id under its own key: APPLICATION reads applicationID, REPORT
            // reads reportID, and any other type reads selfServiceFormID.
            if ("APPLICATION".equals(instanceType)) {
                instanceID = "applicationID";
            } else if ("REPORT".equals(instanceType)) {
                instanceID = "reportID";
            } else {
                instanceID = "selfServiceFormID";
            }

            // optString returns an empty string for a missing key, so the check below leaves the
            // existing id unchanged.
            sorid = jsonResponse.optString(instanceID);

            if (!StringUtil.isNullOrEmpty(sorid)) {
                citizenFormInstance.setSORCaseFormInstanceID(sorid);
                // The id is also set as a JavaRosa property, so form logic can read it as
                // instanceSORID.
                PropertyManager.__().setProperty("instanceSORID", sorid);
            }

            JSONArray documentArr = jsonResponse.optJSONArray("applicationDocuments");
            if (documentArr != null) {
                // The documents array is kept as its JSON text; the per-document file details are
                // later added to it by setApplicationDocumentFileDetails.
                citizenFormInstance.setApplicationDocuments(documentArr.toString());
            }
        }
    }

    /**
     * Chooses an error message first, then loads or fails. A response body, or a success with no
     * body, uses the body's userMessage, which may be empty. Only a failure with no body uses the
     * generic prepopulate error string.
     */
    private final ServerResponse prePopulateFormServerResponse = (result) -> {
        LogUtil.debug("FORM_LOADING", "Prepopulate response received.");
        JSONObject jsonResponse = result.getJsonResponse();
        String errorMessage;

        // Example: a success with a null body gives a null message, so the success branch runs,
        // stores nothing and still fires onPreloadEvent.
        if (jsonResponse != null || result.isSuccess()) {
            errorMessage = jsonResponse != null ? jsonResponse.optString("userMessage") : null;
        } else {
            errorMessage = getContext().getString(R.string.form_prepopulate_error);
        }

        if (errorMessage != null && !errorMessage.isEmpty()) {
            // Error message received, prepopulate failed.
            LogUtil.debug("FORM_LOADING", "Error message returned. ");
            String alertTitle = jsonResponse != null ? jsonResponse.optString("alertTitle", "") : "";
            // setValue here requires this callback to arrive on the main thread.
            onPreloadErrorEvent.setValue(new AlertData(errorMessage, alertTitle, null));
        } else {
            // Prepopulate successful.
            LogUtil.debug("FORM_LOADING", "Prepopulate call successful.");

            if (jsonResponse != null) {
                // optString gives an empty string rather than null when formData is absent, so
                // callers see "" as no prepopulated instance.
                prePopulatedFormInstance = jsonResponse.optString("formData");
                prePopulatedExternalData = jsonResponse.optJSONObject("externalData");

                if (prePopulatedExternalData != null) {
                    // The properties object is split off and removed, so prePopulatedExternalData
                    // keeps only the remaining external data; this removal changes the parsed
                    // response object.
                    prePopulatedProperties = prePopulatedExternalData.optJSONObject("properties");
                    prePopulatedExternalData.remove("properties");
                }
            }

            onPreloadEvent.postCall();
        }
    };

    public LiveData<FormDocumentFile> getOnDocumentDownloadedEvent() {
        return onDocumentDownloadedEvent;
    }

    public LiveData<AlertData> getOnErrorEvent() {
        return onErrorEvent;
    }

    public LiveData<Boolean> getOnPreloadEvent() {
        return onPreloadEvent;
    }

    public LiveData<AlertData> getOnPreloadErrorEvent() {
        return onPreloadErrorEvent;
    }

    public LiveData<Boolean> getDownloadInProgress() {
        return downloadInProgress;
    }

    public LiveData<Void> getOnPostLoadCompleteEvent() {
        return onPostLoadComplete;
    }

    public LiveData<Void> getOnFormDeletedEvent() {
        return onFormDeleted;
    }

    /**
     * Refreshes the instance first, so the server id check sees the latest stored state, for
     * example an id assigned by the insert in onFormLoaded. It then deletes only locally, deletes
     * on the server and then locally, or when offline shows a notice.
     */
    public void deleteForm(CitizenFormInstance formInstance) {
        LogUtil.debug("FORM_LOADING", "Start BaseCitizenFormViewModel#deleteForm.");
        String formInstanceType = formInstance.getType();

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // We refresh the form instance here to get its latest version.
                CitizenFormInstanceDao.getInstance().refresh(formInstance);
            }
        });

        // Check if we should delete form remotely or just delete locally.
        boolean isSavedOnDevice = "APPLICATION".equals(formInstanceType) ? sharedPreferences.getSaveInProgressApplicationsOnDevice() : sharedPreferences.getSaveInProgressFormsOnDevice();
        boolean instanceCreated = !StringUtil.isNullOrEmpty(formInstance.getSORID());

        // Example: forms kept on the device, or an instance with no server id, are deleted locally
        // at once; an instance with id "X" and server storage needs a remote delete first.
        if (isSavedOnDevice || !instanceCreated) {
            deleteLocalForm(formInstance, formInstanceType);
            onFormDeleted.postCall();
        }
        else {
            if (ConnectionUtil.getInstance().isOnline()) {
                LogUtil.debug("FORM_LOADING", "Deleting remotely.");
                // The callback moves to an IO thread because deleteLocalForm runs a database
                // transaction; the local row is removed only after the server confirms.
                ServerResponse serverResponse = (result) -> {
                    // Delete here.
                    DMExecutors.ioThread(() -> {
                        if (result.isSuccess()) {
                            deleteLocalForm(formInstance, formInstanceType);
                            onFormDeleted.postCall();
                        }
                        else {
                            String errorMessage = result.getErrorMessage();
                            if (StringUtil.isNullOrEmpty(errorMessage)) {
                                errorMessage = getContext().getString(R.string.error_occured);
                            }
                            AlertData alertData = new AlertData(errorMessage, null);
                            onPreloadErrorEvent.postValue(alertData);
                        }
                    });
                };

                CitizenServerRequestUtil citizenServerRequestUtil = serverRequestUtil.newCitizenServerRequestUtilInstance();
                String selfServiceFormID = null;
                String applicationID = null;
                String reportID = null;
                String sorid = formInstance.getSORID();

                // Only the id slot that matches the type is filled and the other two stay null; a
                // type outside these three sends all three as null.
                switch (formInstanceType) {
                    case "FORM":
                        selfServiceFormID = sorid;
                        break;
                    case "APPLICATION":
                        applicationID = sorid;
                        break;
                    case "REPORT":
                        reportID = sorid;
                        break;
                }

                JSONDeleteFormRequest request = new JSONDeleteFormRequest(selfServiceFormID, applicationID, reportID);

                citizenServerRequestUtil.init(getContext(), serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
                citizenServerRequestUtil.sendDeleteFormRequest(request, formInstanceType);
            }
            else {
                // Toast needs the main looper. onFormDeleted still fires so observers are
                // notified, although nothing was deleted locally or remotely.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Toast.makeText(getContext(), R.string.delete_form_offline, Toast.LENGTH_LONG).show();
                    onFormDeleted.postCall();
                });
            }
        }
    }

    /**
     * Deletes the row in a transaction, then raises the refresh trigger for its type; REPORT
     * raises none.
     */
    private void deleteLocalForm(CitizenFormInstance formInstance, String formInstanceType) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws SQLException {
                LogUtil.debug("FORM_LOADING", "Start local delete form.");
                CitizenFormInstanceDao.getInstance().delete(formInstance);
                LogUtil.debug("FORM_LOADING", "End local delete form.");
            }
        });
        // Refresh screen.
        switch (formInstanceType) {
            case "FORM":
                ScreenRefreshManager.handleRefreshTriggerEvent("FORM_DELETED");
                break;
            case "APPLICATION":
                ScreenRefreshManager.handleRefreshTriggerEvent("APP_DELETED");
                break;
            case "REPORT":
                break;
        }
    }
}
