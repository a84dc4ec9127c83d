/*
 * Fetches forms, applications and reports from the server, stores them locally, and reads or
 * prunes the locally stored form definitions and in-progress forms. Each load method sends an
 * asynchronous request, and its response handler passes the JSON to
 * parseSubmittedFormsServerResponse, which works on an IO thread. That method stores the
 * informational text, splits the data array into submitted forms and in-progress form instances,
 * saves both through the injected CitizenDataAccess, marks the screen loaded and broadcasts the
 * outcome. The injected fields are filled by the constructor, so instance methods rely on
 * construction having finished. Static helpers walk the case form type categories and map status
 * codes to localised text.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.applications.ApplicationDocument;
import com.lanbedex.citizenframeworklib.applications.JSONSubmittedForm;
import com.lanbedex.citizenframeworklib.applications.JSONWithdrawRequest;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.forms.JSONInProgressForm;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.avatars.JSONClientAndCaseID;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.json.FormLoader;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.screenmanager.ScreenManager;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.progressgrouplib.data.ProgressGroupLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormsLoader {

    /**
     * Response key whose string is saved to preferences under a per-form-type key, such as
     * "formsFORM" for form loads.
     */
    private static final String INFORMATIONAL_MESSAGE = "informationalText";

    /**
     * Callback for iterateCaseFormTypes; returning false lets the walk go on to the next matching
     * definition.
     */
    private interface FormDefinitionListener {
        boolean onFormDefinitionRead(CaseFormType caseFormType);
    }

    /**
     * The four injected fields are assigned during the constructor by the citizen component, not
     * by callers.
     */
    @Inject
    CitizenDataAccess citizenDataAccess;
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    CitizenSharedPreferences sharedPreferences;
    @Inject
    CitizenServerRequestUtil serverRequestUtil;

    /**
     * Used for string resources, preferences and every server request this loader sends.
     */
    private final Context context;
    /**
     * Passed to each request util built by the load methods; the withdraw request passes null in
     * that position instead.
     */
    private final ProgressBar progressBar;

    public FormsLoader(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        // Injection is the last constructor step, so the injected fields are null until it
        // returns.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this);
    }

    /**
     * Shared handler for the forms request: the response is stored under type "FORM" and reported
     * against the "FORMS" screen.
     */
    private final ServerResponse formsServerResponse =
            result -> parseSubmittedFormsServerResponse(result.getJsonResponse(), "FORM", "FORMS");

    /**
     * Same as the forms handler, but stores type "REPORT" and reports against the "REPORTS"
     * screen.
     */
    private final ServerResponse reportsServerResponse =
            result -> parseSubmittedFormsServerResponse(result.getJsonResponse(), "REPORT", "REPORTS");

    /**
     * The listener returns true on the first match, so at most one definition is collected; the
     * result is true when any active definition matches the type.
     */
    public static boolean hasFormDefinitions(String type) throws SQLException {
        List<CaseFormType> caseFormTypes = new ArrayList<>();
        iterateCaseFormTypes(false,  ctf -> {
            caseFormTypes.add(ctf);
            return true;
        }, type);
        return caseFormTypes.size() > 0;
    }

    /**
     * The listener returns false, so the walk covers every active category and collects each
     * active definition that matches the type.
     */
    public static List<CaseFormType> listValidCaseFormTypes(String type) throws SQLException {
        List<CaseFormType> caseFormTypes = new ArrayList<>();
        iterateCaseFormTypes(false,  ctf -> {
            caseFormTypes.add(ctf);
            return false;
        }, type);
        return caseFormTypes;
    }


    /**
     * Passes includeInactive as true, so inactive categories and inactive definitions are returned
     * too; the type filter still applies.
     */
    public static List<CaseFormType> listCaseFormTypes(String type) throws SQLException {
        List<CaseFormType> caseFormTypes = new ArrayList<>();
        iterateCaseFormTypes(true,  ctf -> {
            caseFormTypes.add(ctf);
            return false;
        }, type);
        return caseFormTypes;
    }

    // Stops iterating as soon as the listener returns true
    private static void iterateCaseFormTypes(boolean includeInactive, FormDefinitionListener formDefinitionListener, String type) throws SQLException {
        CaseFormTypeCategoryDao caseFormTypeCategoryDao = CaseFormTypeCategoryDao.getInstance();
        // With no DAO instance the walk does nothing, so hasFormDefinitions returns false and the
        // list methods return empty lists.
        if (caseFormTypeCategoryDao != null) {
            List<CaseFormTypeCategory> caseFormTypeCategories = caseFormTypeCategoryDao.readAll();
            for (CaseFormTypeCategory caseFormTypeCategory: caseFormTypeCategories) {
                if (!caseFormTypeCategory.isActive() && !includeInactive) {
                    continue;
                }
                // includeInactive is also passed to the category query, so inactive definitions
                // are asked for only when they will be kept.
                List<CaseFormType> caseFormTypes = caseFormTypeCategory.getCaseFormTypes(null, includeInactive);
                for (CaseFormType formType : caseFormTypes) {
                    // A definition with a null type matches any requested type; a non-null type
                    // must equal it exactly. For example, with type "FORM", a definition typed
                    // "APPLICATION" is skipped and an untyped one is kept.
                    if ((!formType.isActive() && !includeInactive) || (formType.getType() != null && !formType.getType().equals(type))) {
                        continue;
                    }
                    if (formDefinitionListener.onFormDefinitionRead(formType)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Chooses the lookup table by form type: "APPLICATION" uses DMApplicationStatus, "FORM" uses
     * DMFormStatus, and any other value, including null, uses DMReportStatus. An unknown status
     * returns an empty string, not null.
     */
    public static String getLocalisedStatus(String status, String formType, CodeLookupCollection codeLookupCollection) {
        CodeLookupEntry entry;
        if ("APPLICATION".equals(formType)) {
            entry = codeLookupCollection.get("DMApplicationStatus", status, true);
            if (entry == null) {
                return "";
            } else {
                return entry.getValue();
            }
        } else if ("FORM".equals(formType)) {
            entry = codeLookupCollection.get("DMFormStatus", status, true);
            if (entry == null) {
                return "";
            } else {
                return entry.getValue();
            }
        } else {
            entry = codeLookupCollection.get("DMReportStatus", status);
            if (entry == null) {
                return "";
            } else {
                return entry.getValue();
            }
        }
    }

    /**
     * Deletes local form instances of the given type whose age in calendar days has reached
     * expiryDays. Zero or a negative value turns expiry off. For example, with expiryDays 30, a
     * form created 30 calendar days ago is deleted and one created 29 days ago is kept.
     */
    public static void clearExpiredForms(String type, int expiryDays) throws SQLException {
        if (expiryDays > 0) {
            Date now = new Date();
            CitizenFormInstanceDao citizenFormInstanceDao = CitizenFormInstanceDao.getInstance();
            List<CitizenFormInstance> citizenFormInstances = citizenFormInstanceDao.listAll(type);
            for (CitizenFormInstance citizenFormInstance: citizenFormInstances) {
                long age = DateUtil.getCalendarDayDiff(citizenFormInstance.getCreatedDateTime(), now);
                if (age >= expiryDays) {
                    citizenFormInstanceDao.delete(citizenFormInstance);
                }
            }
        }
    }

    /**
     * The screen type names the screen that is marked as loaded and used for the forms-loaded broadcast.
     */
    private ServerResponse applicationsServerResponse(String screenType) {
        // Built per call, not held in a field, because the screen name differs between callers
        // while the stored type stays "APPLICATION".
        return result -> parseSubmittedFormsServerResponse(result.getJsonResponse(), "APPLICATION", screenType);
    }

    void loadForms() {
        // Asynchronous: the method returns at once, and the result arrives later in
        // formsServerResponse.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(context, formsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendFormsRequest();
    }

    void loadSubmittedApplications(String screen_type) {
        // The screen type given here decides which screen is marked loaded and which broadcast key
        // is used when the response comes back.
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(context, applicationsServerResponse(screen_type), progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendListCSEApplicationsRequest();
    }

    void loadSubmittedReports() {
        // Results arrive in reportsServerResponse and are stored under type "REPORT".
        CitizenServerRequestUtil citizenServerRequestUtil = new CitizenServerRequestUtil(context, reportsServerResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS);
        citizenServerRequestUtil.sendListReportsRequest();
    }

    private void parseSubmittedFormsServerResponse(final JSONObject response, String formType, String screenName) {
        // All parsing and database work runs on the IO thread, off the thread that delivered the
        // response.
        DMExecutors.ioThread(() -> {
            // A null response stores an empty list with a false flag and broadcasts false without
            // marking the screen loaded.
            boolean isValidResponse = response != null;
            if (isValidResponse) {
                String informationalText = response.optString(INFORMATIONAL_MESSAGE);
                // Persist our informational text
                CitizenSharedPreferences prefs = new CitizenSharedPreferences(context);
                prefs.setInformationalFor("forms" + formType, informationalText);

                // When "data" is absent nothing is parsed or saved, but the screen is still marked
                // loaded and true is broadcast.
                if (response.has("data"))  {
                    try {
                        ParsedForms parsedForms = parseJSONForSubmittedForms(response, formType);
                        // Submitted forms are saved before the in-progress instances, and each
                        // list is saved under the same form type.
                        citizenDataAccess.saveSubmittedForms(parsedForms.submittedForms(), formType);
                        citizenDataAccess.saveForms(formType, parsedForms.citizenFormInstances(), true);
                    } catch (JSONException e) {
                        LogUtil.error(getClass().getSimpleName(), e);
                        // On a parse failure an empty list is saved with a false flag, and the
                        // early return skips both setScreenLoaded and the broadcast.
                        citizenDataAccess.saveForms(formType, new ArrayList<>(), false);
                        return;
                    }
                }
                ScreenManager.setScreenLoaded(screenName, true);
            } else {
                citizenDataAccess.saveForms(formType, new ArrayList<>(), false);
            }
            // The broadcast value reports only whether the response was non-null, not whether any
            // forms were found.
            citizenDataAccess.sendBroadcast(CitizenDataAccess.getFormsLoadedBroadcastKey(screenName), isValidResponse);
        });
    }

    /**
     * Entries that have "formData" are in-progress forms and become CitizenFormInstance objects;
     * all other entries become SubmittedForm objects. cleanupForms runs even when "data" is
     * missing, and then it receives an empty id list.
     */
    private ParsedForms parseJSONForSubmittedForms(JSONObject jsonResponse, String formType) throws JSONException {
        List<SubmittedForm> submittedForms = new ArrayList<>();
        List<CitizenFormInstance> citizenFormInstances = new ArrayList<>();
        JSONArray jsonCitizenForms = jsonResponse.optJSONArray("data");
        List<String> formIDs = new ArrayList<>();
        if (jsonCitizenForms != null) {
            Gson gson = new Gson();
            for (int i = 0; i < jsonCitizenForms.length(); i++) {
                JSONObject formJson = jsonCitizenForms.optJSONObject(i);
                String jsonString = formJson.toString();
                if (formJson.has("formData")) {
                    // Each in-progress entry is handled in its own Transaction.run call, which
                    // groups the lookup, the deletion of the old record and the inserts for that
                    // one form.
                    Transaction.run(new Transaction.Work() {
                        @Override
                        public void work() throws Exception {

                            JSONInProgressForm jsonInProgressForm = gson.fromJson(jsonString, JSONInProgressForm.class);
                            String sorCaseFormInstanceID = jsonInProgressForm.getSorID();
                            // The id is recorded before the keep-or-replace check, so cleanupForms
                            // receives every in-progress id in the response, including forms whose
                            // local copy is kept.
                            formIDs.add(sorCaseFormInstanceID);
                            CitizenFormInstance existingCitizenFormInstance = citizenDataAccess.readInProgressForm(sorCaseFormInstanceID);
                            if (shouldUseNewForm(existingCitizenFormInstance, jsonInProgressForm)) {
                                CitizenFormInstance citizenFormInstance = parseCitizenFormInstance(jsonInProgressForm, existingCitizenFormInstance, formType);
                                // A null result means the form name matched no local definition;
                                // that entry is skipped, but its id is still in formIDs.
                                if (citizenFormInstance != null) {
                                    citizenFormInstances.add(citizenFormInstance);
                                }
                            }
                        }
                    });
                } else {
                    JSONSubmittedForm jsonSubmittedForm = gson.fromJson(jsonString, JSONSubmittedForm.class);
                    SubmittedForm submittedForm = jsonSubmittedForm.toSubmittedForm(formType);
                    JSONObject enrolmentProgressJson = formJson.optJSONObject("enrolmentProgress");
                    if (enrolmentProgressJson == null) {
                        // -1 is stored when the entry has no enrolment progress object.
                        submittedForm.setEnrolmentProgressID(-1L);
                    } else {
                        // The progress object is saved first, and its internal ID links it to this
                        // submitted form.
                        submittedForm.setEnrolmentProgressID(ProgressGroupLoader.INSTANCE.saveTrackedProgress(enrolmentProgressJson).getInternalID());
                    }
                    JSONArray customDataJSON = formJson.optJSONArray("customData");
                    if (customDataJSON != null) {
                        submittedForm.setCustomData(customDataJSON.toString()) ;
                    }

                    submittedForms.add(submittedForm);

                    if (formJson.has("programs")) {
                        // Programs are saved against the submitted ID with the fixed label
                        // "application", whatever the form type.
                        ProgramsLoader.savePrograms(formJson, submittedForm.getSubmittedID(), "application", citizenDataAccess);
                    }
                }
            }
        }
        citizenDataAccess.cleanupForms(formIDs, formType);
        return new ParsedForms(submittedForms, citizenFormInstances);
    }

    /**
     * Returns null, changing nothing, when no local definition matches the form name. Otherwise it
     * deletes any existing local record, builds a new one from the server copy and inserts its
     * form instance; the caller saves the returned record through saveForms.
     */
    private CitizenFormInstance parseCitizenFormInstance(JSONInProgressForm jsonInProgressForm, CitizenFormInstance existingCitizenFormInstance, String formType) throws SQLException {
        CaseFormType caseFormType = CaseFormTypeDao.getInstance().readAtMostOneByName(jsonInProgressForm.getFormName());
        if (caseFormType == null) {
            return null;
        }
        if (existingCitizenFormInstance != null) {
            // remove existing citizen form record
            CitizenFormInstanceDao.getInstance().delete(existingCitizenFormInstance);
        }
        CitizenFormInstance citizenFormInstance = new CitizenFormInstance();
        citizenFormInstance.setSORCaseFormInstanceID(jsonInProgressForm.getSorID());
        citizenFormInstance.setCanDelete(jsonInProgressForm.getCanDelete());
        citizenFormInstance.setLastFormIndex(jsonInProgressForm.getFormIndex());
        citizenFormInstance.setCaseFormType(caseFormType);
        String dateCreated = jsonInProgressForm.getDateCreated();
        String createdDateTime = jsonInProgressForm.getCreatedDateTime();
        // A non-empty dateCreated is preferred and parsed as an ISO date; otherwise a non-empty
        // createdDateTime is parsed as UTC date-time; otherwise the value is null.
        citizenFormInstance.setCreatedDateTime(!StringUtil.isNullOrEmpty(dateCreated) ? DateUtil.parseISODateString(dateCreated) : !StringUtil.isNullOrEmpty(createdDateTime) ? DateUtil.parseUTCDateTimeString(createdDateTime) : null);
        citizenFormInstance.setEditable(true);
        String status = jsonInProgressForm.getStatus();
        citizenFormInstance.setStatus(status);
        CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
        // Localised status is set only for a non-empty status, so an empty status leaves that
        // field unset.
        if (!StringUtil.isNullOrEmpty(status)) {
            citizenFormInstance.setLocalisedStatus(getLocalisedStatus(status, formType, codeLookupCollection));
        }
        citizenFormInstance.setSavedVersionNumber(jsonInProgressForm.getSavedVersionNumber());
        citizenFormInstance.setUsername(sharedPreferences.getCurrentAuthName());
        citizenFormInstance.setType(formType);
        citizenFormInstance.setLocalisedFormType(caseFormType.getLocaleName());
        List<JSONClientAndCaseID> clients = jsonInProgressForm.getClients();
        if (clients != null && !clients.isEmpty()) {
            List<PersonInfo> personInfoList = new ArrayList<>();
            for (int i = 0; i < clients.size(); i++) {
                JSONClientAndCaseID client = clients.get(i);
                // Each client is recorded with the role "CHILD" and an empty last argument,
                // whatever the server sent.
                personInfoList.add(new PersonInfo(client.getClientID(), client.getFirstName(), client.getLastName(), "CHILD", ""));
            }
            // Clients are stored as a JSON string; an empty or missing list stores null.
            citizenFormInstance.setClients(new Gson().toJson(personInfoList));
        } else {
            citizenFormInstance.setClients(null);
        }

        List<ApplicationDocument> applicationDocuments = jsonInProgressForm.getApplicationDocuments();
        if (applicationDocuments != null && !applicationDocuments.isEmpty()) {
            // The TypeToken gives Gson the generic list type, so the element type is kept during
            // serialisation.
            Type listType = new TypeToken<List<ApplicationDocument>>(){}.getType();
            citizenFormInstance.setApplicationDocuments(new Gson().toJson(applicationDocuments, listType));
        } else {
            citizenFormInstance.setApplicationDocuments(null);
        }

        FormType ft = caseFormType.getFormType();

        // The definition version is looked up by the form type and the server's form version
        // number.
        FormTypeVersion formTypeVersion = FormTypeVersionDao.getInstance().readExactlyOneByFormTypeAndVersionNumber(ft, jsonInProgressForm.getFormVersionNumber());
        FormInstance formInstance = new FormInstance();
        formInstance.setFormData(jsonInProgressForm.getFormData());
        formInstance.setFormTypeVersion(formTypeVersion);
        formInstance.setSummary(jsonInProgressForm.getSummary());
        // insert form instance
        FormInstanceDao.getInstance().insert(formInstance);
        citizenFormInstance.setFormInstance(formInstance);

        // Binaries are saved after the insert, against that same form instance.
        FormLoader.saveFormBinaries(fileCacheUtil, jsonInProgressForm.getBinaries(), formInstance);

        return citizenFormInstance;
    }

    /**
     * The server copy wins when there is no local record, when its saved version is higher, or
     * when the local copy has no local changes. Example: local version 3 with local changes and
     * server version 3 keeps the local copy; server version 4 replaces it.
     */
    private boolean shouldUseNewForm(CitizenFormInstance existingCitizenFormInstance, JSONInProgressForm jsonInProgressForm) {
        if (existingCitizenFormInstance == null) {
            return true;
        } else {
            return existingCitizenFormInstance.getSavedVersionNumber() < jsonInProgressForm.getSavedVersionNumber() || !existingCitizenFormInstance.hasLocalChanges();
        }
    }

    /**
     * When the device is offline, failure is reported on the calling thread; every other outcome
     * is reported on the IO thread.
     */
    public interface FormWithdrawCallback {
        void onWithdrawSuccess();
        void onWithdrawFailure(String message);
    }

    public void withdrawApplication(
            String applicationId,
            ProgramData programData,
            FormWithdrawCallback callback
    ) {
        // The offline check comes first, so no request is built when there is no connection.
        if (!ConnectionUtil.getInstance().isOnline()) {
            callback.onWithdrawFailure(context.getString(R.string.application_withdraw_error));
            return;
        }

        // A fresh request util is obtained for each withdrawal from the injected instance, and
        // init sets it up before the request is sent.
        CitizenServerRequestUtil serverRequestUtil = this.serverRequestUtil.newCitizenServerRequestUtilInstance();

        // A null programData sends a null program ID in the withdraw request.
        String programId = programData != null ? programData.getProgramID() : null;

        serverRequestUtil.init(
                context,
                result -> DMExecutors.ioThread(() -> {
                    if (result != null && result.isSuccess()) {
                        JSONObject response = result.getJsonResponse();
                        JSONObject application = response.optJSONObject("application");
                        String jsonString = application.toString();
                        Gson gson = new Gson();
                        JSONSubmittedForm jsonSubmittedForm = gson.fromJson(jsonString, JSONSubmittedForm.class);
                        // The updated application from the response replaces the local submitted
                        // record through saveSubmittedForm.
                        SubmittedForm submittedForm = jsonSubmittedForm.toSubmittedForm("APPLICATION");

                        // Parsing programs data using submitted application ID.
                        if (application.has("programs")) {
                            try {
                                ProgramsLoader.savePrograms(application, submittedForm.getSubmittedID(), "application", citizenDataAccess);
                            } catch (JSONException e) {
                                LogUtil.error(getClass().getSimpleName(), e);
                            }
                        }
                        JSONArray customDataJSON = application.optJSONArray("customData");
                        if (customDataJSON != null) {
                            submittedForm.setCustomData(customDataJSON.toString());
                        }
                        citizenDataAccess.saveSubmittedForm(submittedForm);
                        // Both flags are set so that the next application-details and
                        // application-list loads fetch fresh data.
                        sharedPreferences.setForceApplicationDetailsRefresh(true);
                        sharedPreferences.setForceFormsRefresh("APPLICATION", true);
                        callback.onWithdrawSuccess();
                    } else {
                        // A null result or an empty error message falls back to the generic
                        // withdraw error string.
                        callback.onWithdrawFailure(
                                StringUtil.isNullOrEmpty(result == null ? null : result.getErrorMessage())
                                        ? context.getString(R.string.application_withdraw_error)
                                        : result.getErrorMessage()
                        );
                    }
                }),
                null,
                HTTPExecutionMode.ASYNCHRONOUS
        );

        // The request carries the application ID and the program ID, which may be null.
        serverRequestUtil.sendWithdrawProgramRequest(new JSONWithdrawRequest(applicationId, programId));
    }

    /**
     * Carries both lists from one parse of the data array, so they can be saved one after the
     * other.
     */
    private record ParsedForms(
            List<SubmittedForm> submittedForms,
            List<CitizenFormInstance> citizenFormInstances
    ) {

    }
}
