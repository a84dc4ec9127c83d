/*
 * Holds the entities the citizen app fetches from its server and serves them back to screens,
 * keeping each kind either in in-memory lists or in ORMLite tables, depending on the
 * device-data-in-memory preference. Most kinds follow one cycle: a public load method checks a
 * loaded flag, held in ScreenManager or in shared preferences, and either broadcasts success at
 * once or starts a loader. The matching save method takes results together with a success flag,
 * replaces or merges the stored items, sets the flag and posts a local broadcast. List and read
 * methods convert stored rows back into data objects through setDetailsFromDBObject, mostly via
 * the generic listDatabaseItems, resetDatabaseItems and addDatabaseItems helpers at the end.
 * Subclasses add dashboard card types through loadCustomDashboardItems.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2DashboardData;
import com.lanbedex.citizenframeworklib.appointmentsV2.AppointmentsV2Loader;
import com.lanbedex.citizenframeworklib.chats.ChatListLoader;
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListLoader;
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.Application;
import com.lanbedex.citizenframeworklib.data.db.ApplicationDao;
import com.lanbedex.citizenframeworklib.data.db.Appointment;
import com.lanbedex.citizenframeworklib.data.db.AppointmentDao;
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2;
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2Dao;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystem;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemsDao;
import com.lanbedex.citizenframeworklib.data.db.Case;
import com.lanbedex.citizenframeworklib.data.db.CaseDao;
import com.lanbedex.citizenframeworklib.data.db.CaseDocument;
import com.lanbedex.citizenframeworklib.data.db.CaseDocumentDao;
import com.lanbedex.citizenframeworklib.data.db.Chat;
import com.lanbedex.citizenframeworklib.data.db.ChatDao;
import com.lanbedex.citizenframeworklib.data.db.ChatMessage;
import com.lanbedex.citizenframeworklib.data.db.ChatMessageDao;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.ClearanceList;
import com.lanbedex.citizenframeworklib.data.db.ClearanceListDao;
import com.lanbedex.citizenframeworklib.data.db.ClearanceListOrder;
import com.lanbedex.citizenframeworklib.data.db.ClearanceListOrderDao;
import com.lanbedex.citizenframeworklib.data.db.Client;
import com.lanbedex.citizenframeworklib.data.db.ClientDao;
import com.lanbedex.citizenframeworklib.data.db.ClientGroup;
import com.lanbedex.citizenframeworklib.data.db.ClientGroupDao;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.citizenframeworklib.data.db.DashboardDao;
import com.lanbedex.citizenframeworklib.data.db.Document;
import com.lanbedex.citizenframeworklib.data.db.DocumentDao;
import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.data.db.Firm;
import com.lanbedex.citizenframeworklib.data.db.FirmDao;
import com.lanbedex.citizenframeworklib.data.db.HelpTopic;
import com.lanbedex.citizenframeworklib.data.db.HelpTopicDao;
import com.lanbedex.citizenframeworklib.data.db.Message;
import com.lanbedex.citizenframeworklib.data.db.MessageDao;
import com.lanbedex.citizenframeworklib.data.db.Notice;
import com.lanbedex.citizenframeworklib.data.db.NoticeDao;
import com.lanbedex.citizenframeworklib.data.db.Office;
import com.lanbedex.citizenframeworklib.data.db.OfficeDao;
import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.citizenframeworklib.data.db.PaymentDao;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.db.Profile;
import com.lanbedex.citizenframeworklib.data.db.ProfileDao;
import com.lanbedex.citizenframeworklib.data.db.ProfileV2Item;
import com.lanbedex.citizenframeworklib.data.db.ProfileV2ItemDao;
import com.lanbedex.citizenframeworklib.data.db.ProfileV2ItemType;
import com.lanbedex.citizenframeworklib.data.db.ProfileV2ItemTypeDao;
import com.lanbedex.citizenframeworklib.data.db.Program;
import com.lanbedex.citizenframeworklib.data.db.ProgramDao;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocument;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentDao;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentGroup;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentGroupDao;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao;
import com.lanbedex.citizenframeworklib.data.db.Upload;
import com.lanbedex.citizenframeworklib.data.db.UploadDao;
import com.lanbedex.citizenframeworklib.data.db.ViewedFirm;
import com.lanbedex.citizenframeworklib.data.db.ViewedFirmDao;
import com.lanbedex.citizenframeworklib.data.models.help.HelpLoader;
import com.lanbedex.citizenframeworklib.data.models.help.HelpQuestion;
import com.lanbedex.citizenframeworklib.data.models.help.HelpTopicData;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity;
import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.citizenframeworklib.profileV2.ProfileV2Loader;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemListData;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader;
import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.TextFormatter;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.BaseDMDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.RefreshTrigger;
import com.lanbedex.dm.framework.db.RefreshTriggerDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.Transaction.Getter;
import com.lanbedex.dm.framework.db.Transaction.Work;
import com.lanbedex.dm.framework.db.TransactionWorkException;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.json.FormLoader;
import com.lanbedex.dm.framework.screenmanager.ScreenManager;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.ComparatorUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * A class that contains the local data access required for this client.
 * Any entity that has been retrieved from our server should be stored here for listing
 * or viewing single items in other activities/fragments.
 */
public abstract class CitizenDataAccess {

    /**
     * In-memory payment store, used only when isInMemoryStorage is true. savePayments appends an
     * item only if no equal item is already present, listAllPayments returns all of them
     * unfiltered, and clearInMemoryData empties the list.
     */
    protected final List<PaymentData> payments = new ArrayList<>();

    //Payable types are kept only in memory, not in the database.
    private final List<PayableType> payableTypes = new ArrayList<>();
    /**
     * Each list from here down to dynamicScreenItems is written only on the in-memory branch of
     * its save and update methods. In database mode the matching DAO tables are used instead and
     * these lists are not filled. clearInMemoryData empties every one of them.
     */
    private final List<CaseData> cases = new ArrayList<>();
    private final List<DashboardData> dashboardItems = new ArrayList<>();
    private final List<MessageData> messages = new ArrayList<>();
    private final List<DocumentData> documents = new ArrayList<>();
    private final List<NoticeData> notices = new ArrayList<>();
    private final List<ProfileData> profiles = new ArrayList<>();
    private final List<UploadData> uploads = new ArrayList<>();
    private final List<ApplicationData> applications = new ArrayList<>();
    private final List<HelpTopicData> helpTopics = new ArrayList<>();
    private final List<AppointmentData> appointments = new ArrayList<>();
    private final List<OfficeData> offices = new ArrayList<>();
    private final List<DynamicScreenItem> dynamicScreenItems = new ArrayList<>();

    /**
     * IDs of the most recent upsertRequiredDocuments batch. listRequiredDocuments(true) reads back
     * only these rows. Each upsert call clears the list first, and neither clearData nor
     * clearInMemoryData touches it.
     */
    private final List<String> forFormRequiredDocuments = new ArrayList<>();
    /**
     * Group IDs of the most recent upsertRequiredDocumentGroups batch, used by
     * listRequiredDocumentGroups(true). The list is maintained the same way as
     * forFormRequiredDocuments.
     */
    private final List<String> forFormRequiredDocumentGroups = new ArrayList<>();

    public static final String TAG = "CitizenDataAccess";

    /**
     * Extra keys that sendBroadcast puts on every result intent: a boolean success flag, and an
     * error string that is null unless the caller passed one.
     */
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_ERROR = "error";
    /**
     * Prefix only. getCaseDocumentsLoadedBroadcast appends the case ID with no separator, so case
     * "42" gives the action "caseDocumentsLoaded42".
     */
    public static final String BROADCAST_CASE_DOCUMENTS_LOADED = "caseDocumentsLoaded";
    public static final String BROADCAST_BACK_END_SYSTEMS_LOADED = "backEndSystemsLoaded";

    /**
     * Marked DMExclude so that DMExclusionStrategy skips it. This object holds the storage mode,
     * the messages-loaded flag, the per-case document flags, the dynamic screen and table flags,
     * the user tags and the current auth name.
     */
    @DMExclusionStrategy.DMExclude
    protected final CitizenSharedPreferences sharedPreferences;
    /**
     * Maps a Dashboard row's type string to the DashboardData subclass that listDashboardItems
     * instantiates by reflection. Rows whose type has no entry are left out of the dashboard.
     */
    private final Map<String, Class<? extends DashboardData>> dashboardDataClasses;

    @DMExclusionStrategy.DMExclude
    protected final Context applicationContext;

    /**
     * Supplied by the subclass. clearData clears it whichever storage mode is active.
     */
    private final BaseFileCacheUtil fileCacheUtil;

    /**
     * The built-in card types are registered first and the subclass's custom pairs after them, so
     * a custom pair with an existing key such as "ALERT" replaces the built-in class.
     * loadCustomDashboardItems runs inside this constructor, before the subclass's own field
     * initializers, so an override cannot rely on subclass fields.
     */
    protected CitizenDataAccess(Context applicationContext, BaseFileCacheUtil fileCacheUtil) {
        this.applicationContext = applicationContext;
        this.sharedPreferences = new CitizenSharedPreferences(applicationContext);
        this.fileCacheUtil = fileCacheUtil;

        dashboardDataClasses = new HashMap<>();
        dashboardDataClasses.put("PAYMENTS", PaymentDashboardData.class);
        dashboardDataClasses.put("MESSAGES", MessageDashboardData.class);
        dashboardDataClasses.put("APPOINTMENTS", AppointmentDashboardData.class);
        dashboardDataClasses.put("APPOINTMENTSV2", AppointmentsV2DashboardData.class);
        dashboardDataClasses.put("EBT", BalanceDashboardData.class);
        dashboardDataClasses.put("CONNECT_ACCOUNT", ConnectAccountDashboardData.class);
        dashboardDataClasses.put("REQUIRED_DOCUMENTS", RequiredDocumentsDashboardData.class);
        dashboardDataClasses.put("ALERTS", AlertGroupDashboardData.class);
        dashboardDataClasses.put("ALERT", AlertDashboardData.class);
        dashboardDataClasses.put("EBTCARDS", EBTCardGroupDashboardData.class);
        dashboardDataClasses.put("EBTCARD", EBTCardDashboardData.class);
        for (Pair<String, Class<? extends DashboardData>> item : loadCustomDashboardItems()) {
            dashboardDataClasses.put(item.first, item.second);
        }
    }

    /**
     * Builds the action for a dynamic list screen. For example ("INCOME", "CASE", "7") gives
     * "broadcast_list_INCOME_CASE_7". The load and save methods both pass contextType.toString(),
     * so sender and receiver produce the same string.
     */
    public static String getDynamicScreenBroadcastAction(String activityKey, String contextType, String contextID) {
        return "broadcast_list_" + activityKey + "_" + contextType + "_" + contextID;
    }

    /**
     * Same scheme as the list action, but with a "broadcast_table_" prefix, so table results and
     * list results for the same key never share an action.
     */
    public static String getDynamicTableScreenBroadcastAction(String activityKey, String contextType, String contextID) {
        return "broadcast_table_" + activityKey + "_" + contextType + "_" + contextID;
    }

    /**
     * Shared by loadForms, loadSubmittedApplications and loadSubmittedReports. For the cached
     * path, "REPORTS" gives "formsLoaded_REPORTS".
     */
    public static String getFormsLoadedBroadcastKey(String activityKey) {
        return "formsLoaded_" + activityKey;
    }

    /**
     * The preference is read on every call, so a change of mode applies to the next access. Data
     * already held in the other store is not moved across.
     */
    protected boolean isInMemoryStorage() {
        return sharedPreferences.isDeviceDataInMemory();
    }

    /**
     * In memory mode the lists are emptied and, if a database helper exists, only the DocumentType
     * table is cleared. In database mode the whole database is cleared instead. The file cache and
     * payable types are cleared in both modes, while ScreenManager loaded flags are not reset
     * here.
     */
    public void clearData() {
        if (isInMemoryStorage()) {
            clearInMemoryData();
            if (SelfServiceDatabaseHelper.hasInstance()) {
                Transaction.run(new Work() {
                    @Override
                    public void work() throws Exception {
                        TableUtils.clearTable(SelfServiceDatabaseHelper.getInstance().getConnectionSource(), DocumentType.class);
                    }
                });
            }
        } else if (SelfServiceDatabaseHelper.hasInstance()) {
            SelfServiceDatabaseHelper.getInstance().clearDB();
        }

        fileCacheUtil.clear();
        payableTypes.clear();
    }

    /**
     * Does not cover payableTypes or the for-form ID lists; clearData handles payableTypes
     * separately.
     */
    protected void clearInMemoryData() {
        cases.clear();
        dashboardItems.clear();
        messages.clear();
        documents.clear();
        notices.clear();
        profiles.clear();
        uploads.clear();
        applications.clear();
        helpTopics.clear();
        appointments.clear();
        payments.clear();
        offices.clear();
        dynamicScreenItems.clear();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    protected void sendBroadcast(String action, boolean success) {
        sendBroadcast(action, success, null);
    }

    /**
     * Posts to the main looper, so the intent is built and sent on the main thread whichever
     * thread saved the data. Receivers therefore always get results asynchronously, even on the
     * cached path of a load method.
     */
    protected void sendBroadcast(String action, boolean success, String error) {
        new Handler(applicationContext.getMainLooper()).post(() -> {
            Intent intent = new Intent(action);
            intent.putExtra(KEY_SUCCESS, success);
            intent.putExtra(KEY_ERROR, error);
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
        });
    }

    /**
     * A SQLException is swallowed and reported as zero clients, so callers cannot tell an empty
     * table from a failed count.
     */
    public Long countClients() {
        try {
            return ClientDao.Companion.getInstance().count();
        } catch (SQLException e) {
            return 0L;
        }
    }

    /**
     * Clients are always read from the database, whatever the storage mode.
     */
    public List<ClientData> listClients() {
        return Collections.unmodifiableList(listDatabaseItems(ClientData.class, ClientDao.Companion.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * Returns null for a null ID or when no row matches; otherwise it wraps the row in a new
     * ClientData.
     */
    public ClientData readClient(final String clientID) {
        if (clientID == null) {
            return null;
        }

        final Client client = Transaction.get(
                new Getter<Client>() {
                    @Override
                    public Client get() throws Exception {
                        return ClientDao.Companion.getInstance().readClientWithClientID(clientID);
                    }
                });

        if (client == null) {
            return null;
        }

        ClientData data = new ClientData();
        data.setDetailsFromDBObject(client);
        return data;
    }

    /**
     * The clients and their groups come with the client cases; saveClientGroups reports the load.
     */
    public void loadClients() {
        new CaseLoader(applicationContext, null, "CLIENT_CASES").loadClients();
    }

    /**
     * Always written to the database, whatever the storage mode. No broadcast is sent from here.
     */
    void saveClients(List<ClientData> clients) {
        resetDatabaseItems(Client.class, ClientDao.Companion.getInstance(), clients);
    }

    /**
     * On failure the stored groups are left as they were, but "ClientsLoaded" is broadcast either
     * way with the success flag. This is the broadcast that loadClients waits for.
     */
    public void saveClientGroups(List<ClientGroupData> clients, boolean success) {
        if (success) {
            resetDatabaseItems(ClientGroup.class, ClientGroupDao.Companion.getInstance(), clients);
        }
        sendBroadcast("ClientsLoaded", success);
    }

    /**
     * Read from the database in every storage mode.
     */
    public List<ClientGroupData> listClientGroups() {
        return Collections.unmodifiableList(listDatabaseItems(ClientGroupData.class, ClientGroupDao.Companion.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * This is the pattern every load method follows. If the screen key is already flagged loaded
     * and no refresh is asked for, success is broadcast from the cache; otherwise a loader is
     * started. Either way the result arrives only as an "ApplicationsLoaded" broadcast, never as a
     * return value.
     */
    public void loadApplications(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("APPLICATIONS") && !isRefresh) {
            sendBroadcast("ApplicationsLoaded", true);
        } else {
            new ApplicationLoader(applicationContext, progressBar).loadApplicationCases();
        }
    }

    /**
     * On success the whole set is replaced and the APPLICATIONS key is flagged, so the next
     * non-refresh load takes the cached path. On failure the old data and flag stay and only the
     * failed broadcast is sent.
     */
    void saveApplications(List<ApplicationData> applications, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                this.applications.clear();
                this.applications.addAll(applications);
            } else {
                resetDatabaseItems(Application.class, ApplicationDao.getInstance(), applications);
            }
            ScreenManager.setScreenLoaded("APPLICATIONS", true);
        }
        sendBroadcast("ApplicationsLoaded", success);
    }

    public List<ApplicationData> listApplications() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(applications);
        }
        return Collections.unmodifiableList(listDatabaseItems(ApplicationData.class, ApplicationDao.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * The screenID is used only for the loaded check and for the cached broadcast key.
     */
    public void loadForms(String screenID, boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded(screenID) && !isRefresh) {
            sendBroadcast(getFormsLoadedBroadcastKey(screenID), true);
        } else {
            new FormsLoader(applicationContext, progressBar).loadForms();
        }
    }

    public void loadSubmittedApplications(String screenID, boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded(screenID) && !isRefresh) {
            sendBroadcast(getFormsLoadedBroadcastKey(screenID), true);
        } else {
            new FormsLoader(applicationContext, progressBar).loadSubmittedApplications(screenID);
        }
    }

    public void loadSubmittedReports(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("REPORTS") && !isRefresh) {
            sendBroadcast(getFormsLoadedBroadcastKey("REPORTS"), true);
        } else {
            new FormsLoader(applicationContext, progressBar).loadSubmittedReports();
        }
    }

    /**
     * Inside one transaction, completed forms for the activity key are deleted first. Then each
     * incoming form removes any row with the same SOR instance ID before it is inserted, so the
     * server copy replaces a local one. No broadcast is sent, and when success is false nothing is
     * stored.
     */
    void saveForms(final String activityKey, final List<CitizenFormInstance> formInstances, boolean success) {
        if (success) {
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            CitizenFormInstanceDao dao = CitizenFormInstanceDao.getInstance();
                            dao.deleteCompleteForms(activityKey);
                            for (CitizenFormInstance formInstance : formInstances) {
                                CitizenFormInstance existingItem = dao.readAtMostOneBySORID(formInstance.getSORCaseFormInstanceID());
                                if (existingItem != null) {
                                    dao.delete(existingItem);
                                }
                                dao.insert(formInstance);
                            }
                        }
                    });
        }
    }

    /**
     * There is no success flag: every row of the activity key's type is deleted and the given list
     * inserted, in one transaction. An empty list therefore clears that type.
     */
    void saveSubmittedForms(final List<SubmittedForm> submittedForms, final String activityKey) {
        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        SubmittedFormDao dao = SubmittedFormDao.getInstance();
                        dao.deleteForType(activityKey);
                        for (SubmittedForm submittedForm : submittedForms) {
                            dao.insert(submittedForm);
                        }
                    }
                });
    }

    /**
     * Upserts by submitted ID: any row with the same ID is deleted and the new object inserted,
     * within a single transaction.
     */
    public void saveSubmittedForm(final SubmittedForm submittedForm) {
        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        SubmittedFormDao dao = SubmittedFormDao.getInstance();
                        SubmittedForm existingItem = dao.readAtMostOneBySORID(submittedForm.getSubmittedID());
                        if (existingItem != null) {
                            dao.delete(existingItem);
                        }
                        dao.insert(submittedForm);
                    }
                });
    }

    /**
     * Returns null when the DAO instance is unavailable or no row has that submitted ID.
     */
    public SubmittedForm readSubmittedForm(final String submittedID) {
        return Transaction.get(
                new Getter<SubmittedForm>() {
                    @Override
                    public SubmittedForm get() throws Exception {
                        SubmittedFormDao submittedFormDao = SubmittedFormDao.getInstance();
                        return submittedFormDao == null ? null : submittedFormDao.readAtMostOneBySORID(submittedID);
                    }
                });
    }

    /**
     * Does nothing when the activity uses local forms. Otherwise it deletes the current user's
     * instances whose SOR ID is not in validInstanceIDs. Instances with a null or empty SOR ID are
     * kept, since the check skips them.
     */
    public void cleanupForms(final List<String> validInstanceIDs, final String activityKey) {
        if (CitizenFormInstanceActivity.useLocalForms(activityKey, sharedPreferences)) {
            return;
        }
        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        String userID = sharedPreferences.getCurrentAuthName();
                        //check forms
                        CitizenFormInstanceDao dao = CitizenFormInstanceDao.getInstance();
                        List<CitizenFormInstance> instances = dao.listAllForUser(userID, activityKey);
                        for (CitizenFormInstance instance : instances) {
                            String instanceID = instance.getSORCaseFormInstanceID();
                            if (!StringUtil.isNullOrEmpty(instanceID) && !validInstanceIDs.contains(instanceID)) {
                                dao.delete(instance);
                            }
                        }
                    }
                });
    }

    /**
     * Merges the current user's in-progress instances with the submitted forms of the same
     * activity key into one list. updateStatus is called on each item before it is added. The
     * merged list is then sorted by order date.
     */
    public List<FormInstanceListRow> listForms(final String activityKey) {
        return Transaction.get(
                new Getter<List<FormInstanceListRow>>() {
                    @Override
                    public List<FormInstanceListRow> get() throws Exception {
                        String userID = sharedPreferences.getCurrentAuthName();
                        List<CitizenFormInstance> instances = CitizenFormInstanceDao.getInstance().listAllForUser(userID, activityKey);
                        List<FormInstanceListRow> listRows = new ArrayList<>();
                        for (CitizenFormInstance instance : instances) {
                            instance.updateStatus();
                            listRows.add(instance);
                        }

                        List<SubmittedForm> submittedForms = SubmittedFormDao.getInstance().listAllForType(activityKey);
                        for (SubmittedForm submittedForm : submittedForms) {
                            submittedForm.updateStatus();
                            listRows.add(submittedForm);
                        }

                        // The comparator reads o2's date into date1 and o1's into date2, which
                        // gives newest first with undated rows ahead of all dated ones. For
                        // example, dates {Jan, null, Mar} sort as null, Mar, Jan.
                        Collections.sort(listRows, new Comparator<FormInstanceListRow>() {
                            @Override
                            public int compare(FormInstanceListRow o1, FormInstanceListRow o2) {
                                Date date1 = o2.getOrderDate();
                                Date date2 = o1.getOrderDate();
                                if (date2 == null && date1 == null) {
                                    return 0;
                                } else if (date1 == null) {
                                    return 1;
                                } else if (date2 == null) {
                                    return -1;
                                }
                                return date1.compareTo(date2);
                            }
                        });

                        return listRows;
                    }
                });
    }

    /**
     * Upserts each program by the pair of program ID and related type, deleting a matching row
     * before inserting, all in one transaction.
     */
    public void savePrograms(final List<Program> programs) {
        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        ProgramDao dao = ProgramDao.getInstance();
                        for (Program program : programs) {
                            Program existingProgram = dao.readAtMostOneByProgramID(program.getProgramID(), program.getRelatedType());
                            if (existingProgram != null) {
                                dao.delete(existingProgram);
                            }
                            dao.insert(program);
                        }
                    }
                });

    }

    /**
     * Reads the row matched by program ID and related type and wraps it in a new ProgramData.
     */
    public ProgramData getProgram(final String programID, final String relatedType) {
        return Transaction.get(
                new Getter<ProgramData>() {
                    @Override
                    public ProgramData get() throws Exception {
                        ProgramDao dao = ProgramDao.getInstance();
                        Program program = dao.readAtMostOneByProgramID(programID, relatedType);
                        ProgramData data = new ProgramData();
                        data.setDetailsFromDBObject(program);
                        return data;
                    }
                });
    }

    /**
     * Fetches the rows for the related ID and type in one transaction, then converts them outside
     * it. The result is a mutable list.
     */
    public List<ProgramData> listPrograms(final String relatedID, final String relatedType) {
        List<Program> programs = Transaction.get(
                new Getter<List<Program>>() {
                    @Override
                    public List<Program> get() throws Exception {
                        ProgramDao dao = ProgramDao.getInstance();
                        return dao.listByRelatedID(relatedID, relatedType);
                    }
                });

        List<ProgramData> list = new ArrayList<>();
        for (Program program : programs) {
            ProgramData data = new ProgramData();
            data.setDetailsFromDBObject(program);
            list.add(data);
        }

        return list;
    }

    public CitizenFormInstance readInProgressForm(final String formInstanceID) {
        return Transaction.get(
                new Getter<CitizenFormInstance>() {
                    @Override
                    public CitizenFormInstance get() throws Exception {
                        final CitizenFormInstanceDao dao = CitizenFormInstanceDao.getInstance();
                        return dao.readAtMostOneBySORID(formInstanceID);
                    }
                });
    }

    /**
     * A TransactionWorkException is logged as a warning and not rethrown, so the caller gets no
     * sign that the update failed.
     */
    public void updateInProgressForm(final CitizenFormInstance citizenFormInstance) {
        try {
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            final CitizenFormInstanceDao formInstanceDao = CitizenFormInstanceDao.getInstance();
                            formInstanceDao.update(citizenFormInstance);
                        }
                    });

        } catch (TransactionWorkException e1) {
            LogUtil.warn(getClass().getSimpleName(), "Unable to update form. Exception: " + e1.getMessage());
        }
    }

    /**
     * Uses the CASES screen key. The result is broadcast as "CaseLoaded", the same action
     * loadClientCases uses.
     */
    public void loadCases(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("CASES") && !isRefresh) {
            sendBroadcast("CaseLoaded", true);
        } else {
            new CaseLoader(applicationContext, progressBar, "CASES").loadCases();
        }
    }

    /**
     * Uses its own CLIENT_CASES flag but the shared "CaseLoaded" action, so a receiver cannot tell
     * from the action which list finished.
     */
    public void loadClientCases(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("CLIENT_CASES") && !isRefresh) {
            sendBroadcast("CaseLoaded", true);
        } else {
            new CaseLoader(applicationContext, progressBar, "CLIENT_CASES").loadClientCases();
        }
    }

    /**
     * The shortcut depends on the details-loaded flag carried by the CaseData object itself, not
     * on a ScreenManager key.
     */
    public void loadCaseDetails(CaseData caseData, ProgressBar progressBar) {
        if (caseData.isDetailsLoaded()) {
            sendBroadcast("CaseDetailsLoaded", true);
        } else {
            loadCaseDetails(caseData.getCaseID(), progressBar);
        }
    }

    /**
     * Always fetches, with no cached path, and always uses the CASES loader key.
     */
    public void loadCaseDetails(String caseID, ProgressBar progressBar) {
        new CaseLoader(applicationContext, progressBar, "CASES").loadCaseDetails(caseID);
    }

    /**
     * Upserts a single case. In memory it replaces the first case with the same caseID or appends
     * it. In the database it looks up by caseID, expecting at most one row. When shouldBroadcast
     * is set, "CaseDetailsLoaded" is sent with the success flag and error message even if nothing
     * was saved.
     */
    public void saveCase(final CaseData caseData, boolean success, boolean shouldBroadcast, String errorMessage) {
        if (success) {
            if (isInMemoryStorage()) {
                int indexFound = -1;
                for (int caseIdx = 0; caseIdx < cases.size(); caseIdx++) {
                    if (cases.get(caseIdx).getCaseID().equals(caseData.getCaseID())) {
                        indexFound = caseIdx;
                        break;
                    }
                }

                if (indexFound == -1) {
                    cases.add(caseData);
                } else {
                    cases.set(indexFound, caseData);
                }

            } else {
                Transaction.run(
                        new Work() {
                            @Override
                            public void work() throws Exception {
                                CaseDao dao = CaseDao.getInstance();
                                QueryBuilder<Case, Long> statement = dao.getORMLiteDao()
                                        .queryBuilder();
                                statement.where().eq("caseID",
                                        caseData.getCaseID());
                                Case dbObject = dao
                                        .readAtMostOneCheck(
                                                statement.query(),
                                                "caseID field should be unique");

                                // An existing row is updated in place, so it keeps its database
                                // primary key while assignDetailsToDBObject overwrites its fields.
                                boolean newItem = dbObject == null;
                                if (newItem) {
                                    dbObject = new Case();
                                }

                                caseData.assignDetailsToDBObject(dbObject);

                                if (newItem) {
                                    dao.insert(dbObject);
                                } else {
                                    dao.update(dbObject);
                                }
                            }
                        });
            }

        }
        if (shouldBroadcast) {
            sendBroadcast("CaseDetailsLoaded", success, errorMessage);
        }
    }

    /**
     * The activity argument names the ScreenManager key to flag, such as "CASES" or
     * "CLIENT_CASES", so the same save serves both loaders.
     */
    void saveCases(List<CaseData> caseData, boolean success, String activity) {
        if (success) {
            if (isInMemoryStorage()) {
                cases.clear();
                cases.addAll(caseData);
            } else {
                resetDatabaseItems(Case.class, CaseDao.getInstance(), caseData);
            }
            ScreenManager.setScreenLoaded(activity, true);
        }
        sendBroadcast("CaseLoaded", success);
    }

    public List<CaseData> listCases() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(cases);
        }
        return Collections.unmodifiableList(listDatabaseItems(CaseData.class, CaseDao.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * In memory this is a linear scan comparing caseID to each case's ID. In the database it
     * returns null when the DAO is missing or no row matches, and otherwise wraps the row in a new
     * CaseData.
     */
    public CaseData readCase(final String caseID) {
        if (isInMemoryStorage()) {
            for (CaseData item : listCases()) {
                if (caseID.equals(item.getCaseID())) {
                    return item;
                }
            }
            return null;
        }

        final Case dbObject = Transaction.get(
                new Getter<Case>() {
                    @Override
                    public Case get() throws Exception {
                        final CaseDao dao = CaseDao.getInstance();
                        return dao == null ? null : dao.readAtMostOneByCaseID(caseID);
                    }
                });

        if (dbObject == null) {
            return null;
        }

        CaseData item = new CaseData();
        item.setDetailsFromDBObject(dbObject);
        return item;
    }

    public void loadDashBoardItems(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("DASHBOARD") && !isRefresh) {
            sendBroadcast("DashboardLoaded", true);
        } else {
            new DashboardLoader(applicationContext, progressBar).loadDashboard();
        }
    }

    /**
     * Storing runs on the DMExecutors IO thread, so this method returns before the data is saved.
     * The broadcast is posted to the main looper after the store finishes, and sendBroadcast then
     * posts to the main looper once more before sending.
     */
    void saveDashboardItems(List<DashboardData> dashboardItems, boolean success) {
        DMExecutors.ioThread(() -> {
            if (success) {
                if (isInMemoryStorage()) {
                    this.dashboardItems.clear();
                    this.dashboardItems.addAll(dashboardItems);
                } else {
                    resetDatabaseItems(Dashboard.class, DashboardDao.getInstance(), dashboardItems);
                }
                ScreenManager.setScreenLoaded("DASHBOARD", true);
            }

            new Handler(Looper.getMainLooper()).post(() ->
                    sendBroadcast("DashboardLoaded", success)
            );
        });
    }

    /**
     * In memory mode this returns a mutable copy of every stored card, with no tag or visibility
     * filtering. The database path rebuilds cards by type, drops those the user's tags exclude,
     * and keeps only those whose shouldShowCard accepts the account-connected status.
     */
    public List<DashboardData> listDashboardItems() {
        List<DashboardData> cards = new ArrayList<>();

        if (isInMemoryStorage()) {
            cards.addAll(Collections.unmodifiableList(dashboardItems));

            return cards;
        }

        List<Dashboard> dashboardItems = Transaction.get(
                new Getter<List<Dashboard>>() {
                    @Override
                    public List<Dashboard> get() throws Exception {
                        DashboardDao dashboardDao = DashboardDao.getInstance();
                        return dashboardDao == null
                                ? new ArrayList<Dashboard>()
                                : dashboardDao.readAll();
                    }
                });

        List<DashboardData> filteredDashboardItems = new ArrayList<>();
        Map<String, Class<? extends DashboardData>> classMap = getDashboardDataClasses();
        // The connected status and user tags are read once here and reused for every card.
        boolean accountConnectedStatus = ConnectAccountData.isAccountConnected();
        List<String> userTags = sharedPreferences.getUserTags();
        // For example, a card tagged {"A","B"} is kept for user tags {"B"} and dropped for user
        // tags {}. A card with no tags is never dropped by the tag check.
        for (Dashboard dashboard : dashboardItems) {
            try {

                Class<? extends DashboardData> dataClass = classMap.get(dashboard.getType());
                if (dataClass == null) {
                    continue;
                }
                // Every class in the type map needs a public no-argument constructor. Any
                // reflection or conversion failure is rethrown as a RuntimeException, which ends
                // the whole listing rather than skipping one card.
                DashboardData data = dataClass.getConstructor().newInstance();
                data.setDetailsFromDBObject(dashboard);
                String[] tags = data.getTags();
                if (tags != null && tags.length > 0) {
                    boolean shouldFilter = true;
                    for (String tag : tags) {
                        if (userTags.contains(tag)) {
                            shouldFilter = false;
                            break;
                        }
                    }
                    if (shouldFilter) {
                        continue;
                    }
                }
                if (data.shouldShowCard(accountConnectedStatus)) {
                    filteredDashboardItems.add(data);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        cards.addAll(Collections.unmodifiableList(filteredDashboardItems));

        return cards;
    }

    /**
     * Produces one row per card returned by listDashboardItems, in the same order. Text, icons and
     * actions are resolved against the given context.
     */
    public List<DashboardRow> listDashboardRows(Context context) {
        List<DashboardData> items = listDashboardItems();
        List<DashboardRow> rows = new ArrayList<>();
        for (DashboardData item : items) {
            rows.add(new DashboardRow(
                    item.getDashboardID(),
                    item.getPrimaryText(context),
                    item.getSecondaryText(context),
                    item.getSecondaryText(context),
                    item.getDescriptionText(context),
                    item.getFooterText(context),
                    item.getIcon(context),
                    item.getIconPersonInfo(),
                    item.getDescriptionMaxLines(),
                    item.listActions(context),
                    item.cardAction(context),
                    item.getCustomText(context),
                    item.getAvatarList()
            ));
        }
        return rows;
    }

    /**
     * Acts only when the dashboard is flagged loaded. It inspects listDashboardItems, so in
     * database mode only cards that pass the tag and visibility filters count. Clearing the flag
     * makes the next loadDashBoardItems call fetch again.
     */
    public void resetDashboardIfRequired() {
        if (ScreenManager.isScreenLoaded("DASHBOARD")) {
            List<DashboardData> items = listDashboardItems();
            for (DashboardData data : items) {
                if (data instanceof RequiredDocumentsDashboardData) {
                    //If dashboard has the required documents section, mark it for reload so the data stays relevant.
                    ScreenManager.setScreenLoaded("DASHBOARD", false);
                    return;
                }
            }
        }
    }

    /**
     * Clears the MESSAGES dashboard count before loading but passes false, so in database mode the
     * messages themselves are not marked read. The loaded state comes from a shared-preferences
     * flag rather than from ScreenManager.
     */
    public void loadMessages(boolean isRefresh, ProgressBar progressBar) {
        markAllMessagesAsRead(false);
        if (sharedPreferences.isMessagesLoaded() && !isRefresh) {
            sendBroadcast("MessagesLoaded", true);
        } else {
            new MessagesLoader(applicationContext, progressBar).loadMessages();
        }
    }

    /**
     * In memory every message is marked not new and the MESSAGES card count is cleared, whatever
     * changeIndicator says. In the database the flag decides only whether messages are marked
     * read, while the MESSAGES count is cleared whenever the message DAO exists.
     */
    public void markAllMessagesAsRead(boolean changeIndicator) {
        if (isInMemoryStorage()) {
            for (MessageData messageData : messages) {
                messageData.setNew(false);
            }
            for (DashboardData dashboardData : dashboardItems) {
                String type = dashboardData.getType();
                if (type != null && type.equals("MESSAGES")) {
                    dashboardData.clearCount();
                }
            }
        } else {
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            MessageDao messageDao = MessageDao.getInstance();
                            if (messageDao != null) {
                                if (changeIndicator) {
                                    messageDao.markAllAsRead();
                                }

                                DashboardDao dashboardDao = DashboardDao.getInstance();
                                dashboardDao.clearCountForType("MESSAGES");
                            }

                        }
                    });
        }
    }

    /**
     * Adds to the stored messages instead of replacing them: in memory the batch is placed at the
     * front, and in the database the rows are inserted. If an SQLiteDiskIOException reaches here,
     * the error is logged and the method returns with no loaded flag and no broadcast.
     */
    void saveMessages(List<MessageData> messageData, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                this.messages.addAll(0, messageData);
            } else {
                try {
                    addDatabaseItems(Message.class, MessageDao.getInstance(), messageData);
                } catch (SQLiteDiskIOException e) {
                    LogUtil.error(this.getClass().getSimpleName(), e);
                    return;
                }
            }
            sharedPreferences.setMessagesLoaded(true);
        }
        sendBroadcast("MessagesLoaded", success);
    }

    /**
     * In memory the message is matched with indexOf, which uses equals, and nothing happens if it
     * is absent. In the database the row is found by messageID and updated only if it exists.
     * SQLException from the query goes to the caller.
     */
    public void updateMessage(MessageData data) throws SQLException {
        if (isInMemoryStorage()) {
            int index = messages.indexOf(data);
            if (index > -1) {
                messages.set(index, data);
            }
        } else {
            MessageDao messageDao = MessageDao.getInstance();
            QueryBuilder<Message, Long> statement = messageDao.getORMLiteDao().queryBuilder();
            statement.where().eq("messageID", data.getMessageID());
            Message message = messageDao.readAtMostOneCheck(statement.query(), "messageID field should be unique");
            if (message != null) {
                data.assignDetailsToDBObject(message);
                MessageDao.getInstance().update(message);
            }
        }
    }

    /**
     * In memory this returns a snapshot copy, so later saves do not change the returned list. The
     * database path orders by sentDateTime, newest first.
     */
    public List<MessageData> listMessages() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(new ArrayList<>(messages));
        }

        QueryBuilder<Message, Long> statement = MessageDao.getInstance().getORMLiteDao().queryBuilder();
        statement.orderBy("sentDateTime", false);
        return Collections.unmodifiableList(listDatabaseItems(MessageData.class, statement));
    }

    public void loadDocuments(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("DOCUMENTS") && !isRefresh) {
            sendBroadcast("DocumentsLoaded", true);
        } else {
            new DocumentLoader(applicationContext, progressBar).loadDocuments();
        }
    }

    /**
     * The loaded flag is kept per case in shared preferences, so one case being cached does not
     * short-circuit another.
     */
    public void loadCaseDocuments(boolean isRefresh, ProgressBar progressBar, String caseID) {
        if (sharedPreferences.isCaseDocumentsLoaded(caseID) && !isRefresh) {
            sendBroadcast(getCaseDocumentsLoadedBroadcast(caseID), true);
        } else {
            new CaseDocumentLoader(applicationContext, progressBar).loadCaseDocuments(caseID);
        }
    }

    /**
     * When isRefresh is true the stored documents are replaced. Otherwise the batch is added: in
     * memory ahead of the existing items, in the database as extra rows. The DOCUMENTS flag is set
     * either way on success.
     */
    public void saveDocuments(List<DocumentData> documents, boolean success, boolean isRefresh) {
        if (success) {
            if (isInMemoryStorage()) {
                if (isRefresh) {
                    this.documents.clear();
                }
                this.documents.addAll(0, documents);
            } else {
                if (isRefresh) {
                    resetDatabaseItems(Document.class, DocumentDao.getInstance(), documents);
                } else {
                    addDatabaseItems(Document.class, DocumentDao.getInstance(), documents);
                }
            }
            ScreenManager.setScreenLoaded("DOCUMENTS", true);
        }
        sendBroadcast("DocumentsLoaded", success);
    }

    /**
     * Always written to the database. Rows already present for the same case and document header
     * ID are left untouched, so only new documents are inserted. caseID is stamped on each new
     * document before it is copied into its row.
     */
    public void saveCaseDocuments(final List<CaseDocumentData> documents, boolean success, final String caseID) {
        if (success) {
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            CaseDocumentDao dao = CaseDocumentDao.getInstance();
                            for (CaseDocumentData document : documents) {
                                CaseDocument dbObject = dao.readAtMostOneByCaseIDAndDocumentHeaderID(caseID, document.getDocumentHeaderID());
                                if (dbObject == null) {
                                    document.setCaseID(caseID);
                                    dbObject = new CaseDocument();
                                    document.assignDetailsToDBObject(dbObject);
                                    dao.insert(dbObject);
                                }
                            }
                        }
                    });
            sharedPreferences.setCaseDocumentsLoaded(caseID);
        }
        sendBroadcast(getCaseDocumentsLoadedBroadcast(caseID), success);
    }

    public String getCaseDocumentsLoadedBroadcast(String caseID) {
        return BROADCAST_CASE_DOCUMENTS_LOADED + caseID;
    }

    /**
     * The database path orders by createdDateTime, newest first, and calls updateAge on each item
     * at every call. The in-memory path returns the stored list as is.
     */
    public List<DocumentData> listDocuments() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(documents);
        }

        QueryBuilder<Document, Long> statement =
                DocumentDao.getInstance().getORMLiteDao().queryBuilder();
        statement.orderBy("createdDateTime", false);
        List<DocumentData> list = listDatabaseItems(DocumentData.class, statement);
        for (DocumentData dd : list) {
            dd.updateAge();
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Always read from the database: the case's documents, newest createdDateTime first, returned
     * from inside the transaction as an unmodifiable list.
     */
    public List<CaseDocumentData> listCaseDocuments(final String caseID) {
        final CaseDocumentDao dao = CaseDocumentDao.getInstance();

        return Transaction.get(
                new Getter<List<CaseDocumentData>>() {
                    @Override
                    public List<CaseDocumentData> get() throws Exception {
                        QueryBuilder<CaseDocument, Long> statement = dao.getORMLiteDao().queryBuilder();
                        statement.where().eq("caseID", caseID);
                        statement.orderBy("createdDateTime", false);
                        return Collections.unmodifiableList(listDatabaseItems(CaseDocumentData.class, statement));
                    }
                });
    }

    /**
     * In memory the document is replaced at the index found by equals. In the database the row is
     * found by document header ID, has its fields overwritten, and is updated.
     */
    public void updateDocument(final DocumentData document) {
        if (isInMemoryStorage()) {
            int index = documents.indexOf(document);
            documents.set(index, document);
        } else {
            final DocumentDao dao = DocumentDao.getInstance();
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            Document dbObject = dao.readByDocumentHeaderID(document.getDocumentHeaderID());
                            document.assignDetailsToDBObject(dbObject);
                            DocumentDao.getInstance().update(dbObject);
                        }
                    });
        }
    }

    /**
     * Finds the row by the document's own caseID and header ID, copies the fields onto it and
     * updates it, in one transaction.
     */
    public void updateCaseDocument(final CaseDocumentData document) {
        final CaseDocumentDao dao = CaseDocumentDao.getInstance();
        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        CaseDocument caseDocument = dao.readByCaseIDAndDocumentHeaderID(document.getCaseID(), document.getDocumentHeaderID());
                        document.assignDetailsToDBObject(caseDocument);
                        dao.update(caseDocument);
                    }
                });

    }

    /**
     * In memory this scans for a matching header ID and returns the stored object itself, or null.
     * The database path wraps whatever the DAO returns in a new DocumentData.
     */
    public DocumentData readDocument(final String documentHeaderID) {
        if (isInMemoryStorage()) {
            for (DocumentData item : documents) {
                if (item.getDocumentHeaderID().equals(documentHeaderID)) {
                    return item;
                }
            }
            return null;
        }

        final Document dbObject = Transaction.get(
                new Getter<Document>() {
                    @Override
                    public Document get() throws Exception {
                        final DocumentDao dao = DocumentDao.getInstance();
                        return dao.readByDocumentHeaderID(documentHeaderID);
                    }
                });

        DocumentData data = new DocumentData();
        data.setDetailsFromDBObject(dbObject);
        return data;
    }

    /**
     * Same lookup pattern as readDocument, keyed by notice ID.
     */
    public NoticeData readNotice(final String noticeID) {
        if (isInMemoryStorage()) {
            for (NoticeData item : notices) {
                if (item.getNoticeID().equals(noticeID)) {
                    return item;
                }
            }
            return null;
        }

        final Notice dbObject = Transaction.get(
                new Getter<Notice>() {
                    @Override
                    public Notice get() throws Exception {
                        return NoticeDao.getInstance().readAtMostOneByNoticeID(noticeID);
                    }
                });

        NoticeData data = new NoticeData();
        data.setDetailsFromDBObject(dbObject);
        return data;
    }

    /**
     * Always read from the database, keyed by both case ID and document header ID.
     */
    public CaseDocumentData readCaseDocument(final String caseID, final String documentHeaderID) {
        final CaseDocument dbObject = Transaction.get(
                new Getter<CaseDocument>() {
                    @Override
                    public CaseDocument get() throws Exception {
                        final CaseDocumentDao dao = CaseDocumentDao.getInstance();
                        return dao.readByCaseIDAndDocumentHeaderID(caseID, documentHeaderID);
                    }
                });


        CaseDocumentData data = new CaseDocumentData();
        data.setDetailsFromDBObject(dbObject);
        return data;
    }

    public void loadNotices(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("NOTICES") && !isRefresh) {
            sendBroadcast("NoticesLoaded", true);
        } else {
            new NoticeLoader(applicationContext, progressBar).loadNotices();
        }
    }

    /**
     * In the database this is insert-only by notice ID, so existing notices keep their stored
     * state, including the read flag. In memory the whole batch is placed ahead of the existing
     * notices as given.
     */
    void saveNotices(final List<NoticeData> notices, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                this.notices.addAll(0, notices);
            } else {
                final NoticeDao noticeDao = NoticeDao.getInstance();
                Transaction.run(
                        new Work() {
                            @Override
                            public void work() throws Exception {
                                for (NoticeData data : notices) {
                                    Notice dbObject = noticeDao.readAtMostOneByNoticeID(data.getNoticeID());
                                    if (dbObject == null) {
                                        dbObject = new Notice();
                                        data.assignDetailsToDBObject(dbObject);
                                        noticeDao.insert(dbObject);
                                    }
                                }
                            }
                        });
            }
            ScreenManager.setScreenLoaded("NOTICES", true);
        }
        sendBroadcast("NoticesLoaded", success);
    }

    /**
     * Database results are ordered by createdDateTime, newest first, and updateAge runs on each
     * item at every call.
     */
    public List<NoticeData> listNotices() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(notices);
        }

        QueryBuilder<Notice, Long> statement =
                NoticeDao.getInstance().getORMLiteDao().queryBuilder();
        statement.orderBy("createdDateTime", false);
        List<NoticeData> list = listDatabaseItems(NoticeData.class, statement);
        for (NoticeData nd : list) {
            nd.updateAge();
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * In the database the eNoticeID column is matched against the notice's document header ID.
     * readExactlyOneCheck is used, so exactly one row is expected.
     */
    public void updateNotice(final NoticeData updatedNotice) {
        if (isInMemoryStorage()) {
            int index = notices.indexOf(updatedNotice);
            notices.set(index, updatedNotice);
        } else {
            final NoticeDao noticeDao = NoticeDao.getInstance();
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            QueryBuilder<Notice, Long> statement = noticeDao.getORMLiteDao().queryBuilder();
                            statement.where().eq("eNoticeID", updatedNotice.getDocumentHeaderID());
                            Notice dbObject = noticeDao.readExactlyOneCheck(statement.query(),
                                    "eNoticeID field should be unique");
                            updatedNotice.assignDetailsToDBObject(dbObject);
                            NoticeDao.getInstance().update(dbObject);
                        }
                    });
        }
    }

    /**
     * The unread counter is decremented only when a notice changes from unread to read, so repeat
     * calls do not count twice. In the database the eNoticeID column is matched against fileID,
     * and the row is updated even when it was already read.
     */
    public void markNoticeAsRead(final String fileID) {
        if (isInMemoryStorage()) {
            for (NoticeData item : notices) {
                if (item.getFileID().equals(fileID)) {
                    if (!item.isFileRead()) {
                        item.setFileRead(true);
                        decreaseUnreadNoticeCount();
                    }
                    break;
                }
            }
        } else {
            final NoticeDao noticeDao = NoticeDao.getInstance();
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            QueryBuilder<Notice, Long> statement = noticeDao.getORMLiteDao().queryBuilder();
                            statement.where().eq("eNoticeID", fileID);
                            Notice dbObject = noticeDao.readAtMostOneCheck(statement.query(),
                                    "eNoticeID field should be unique");
                            if (dbObject != null) {
                                if (!dbObject.isFileRead()) {
                                    dbObject.setFileAsRead(true);
                                    decreaseUnreadNoticeCount();
                                }
                                NoticeDao.getInstance().update(dbObject);
                            }
                        }
                    });
        }

    }

    /**
     * Reads and writes the counter through a fresh CitizenSharedPreferences. The counter never
     * goes below zero: 3 becomes 2 and a "refreshNavDrawer" broadcast is sent, while at 0 nothing
     * happens. This broadcast is sent directly, not through the main looper.
     */
    private void decreaseUnreadNoticeCount() {

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(applicationContext);
        int unreadNoticeCount = sharedPreferences.getUnreadNoticesCount();
        if (unreadNoticeCount > 0) {
            unreadNoticeCount--;
            sharedPreferences.setUnreadNoticesCount(unreadNoticeCount);
            LocalBroadcastManager
                    .getInstance(getApplicationContext())
                    .sendBroadcast(new Intent("refreshNavDrawer"));
        }
    }

    public void loadProfile(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("PROFILE") && !isRefresh) {
            sendBroadcast("ProfileLoaded", true);
        } else {
            new ProfileLoader(applicationContext, progressBar).loadProfile();
        }
    }

    /**
     * Before storing, each profile item with an update script has that script saved as a form
     * under the key "profile_" plus its item ID; item 12 gives "profile_12". The returned internal
     * form type ID is kept on the item. An item with no script, or whose script saved no form,
     * gets -1. The set is then replaced.
     */
    void saveProfile(List<ProfileData> profileItems, boolean success) {
        if (success) {
            final FormTypeDao formTypeDao = FormTypeDao.getInstance();
            final FormTypeVersionDao formTypeVersionDao = FormTypeVersionDao.getInstance();
            for (ProfileData data : profileItems) {
                final String updateScript = data.getUpdateScript();
                if (StringUtil.isNotNullOrEmpty(updateScript)) {
                    FormType formType = Transaction.get(
                            new Getter<FormType>() {
                                @Override
                                public FormType get() throws Exception {
                                    return FormLoader.saveFormScript(formTypeDao, formTypeVersionDao, "profile_" + data.getProfileItemID(),
                                            SelfServiceFileCacheUtil.getInstance(), data.getTitle(), updateScript, new ArrayList<>());
                                }
                            });
                    if (formType != null) {
                        data.setFormTypeID(formType.getInternalFormTypeID());
                    } else {
                        data.setFormTypeID(-1);
                    }
                } else {
                    data.setFormTypeID(-1);
                }
            }
            if (isInMemoryStorage()) {
                this.profiles.clear();
                this.profiles.addAll(profileItems);
            } else {
                resetDatabaseItems(Profile.class, ProfileDao.getInstance(), profileItems);
            }
            ScreenManager.setScreenLoaded("PROFILE", true);
        }
        sendBroadcast("ProfileLoaded", success);
    }

    public List<ProfileData> listProfile() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(profiles);
        }

        return Collections.unmodifiableList(listDatabaseItems(ProfileData.class, ProfileDao.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * Delegates the update to a new ProfileLoader; this object stores nothing at this point.
     */
    public void updateProfile(final ProfileData updatedProfileItem, final JSONObject updateJson, final String key, ProgressBar progressBar) {
        new ProfileLoader(applicationContext, progressBar).updateProfileItem(updatedProfileItem, updateJson, key);
    }

    public void loadProfileV2Items(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("PROFILEV2") && !isRefresh) {
            sendBroadcast("ProfileV2ItemsLoaded", true);
        } else {
            new ProfileV2Loader(applicationContext, progressBar).loadProfileItems();
        }
    }

    /**
     * Profile V2 items live only in the database, whatever the storage mode.
     */
    public void saveProfileV2Items(List<ProfileV2ItemData> profileItems, boolean success) {
        if (success) {
            resetDatabaseItems(ProfileV2Item.class, ProfileV2ItemDao.Companion.getInstance(), profileItems);
            ScreenManager.setScreenLoaded("PROFILEV2", true);
        }
        sendBroadcast("ProfileV2ItemsLoaded", success);
    }

    public List<ProfileV2ItemData> readProfileV2Items() {
        return Collections.unmodifiableList(listDatabaseItems(ProfileV2ItemData.class, ProfileV2ItemDao.Companion.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * Returns null when no row has the ID, otherwise a new ProfileV2ItemData.
     */
    public ProfileV2ItemData readProfileV2Item(final String itemID) {
        ProfileV2Item item = Transaction.get(
                new Getter<ProfileV2Item>() {
                    @Override
                    public ProfileV2Item get() throws Exception {
                        return ProfileV2ItemDao.Companion.getInstance().readProfileItemWithID(itemID);
                    }
                });

        if (item == null) {
            return null;
        }

        ProfileV2ItemData data = new ProfileV2ItemData();
        data.setDetailsFromDBObject(item);
        return data;
    }

    /**
     * The row is located by originalItemID before profileItemData's fields are copied onto it, so
     * the lookup does not depend on the ID carried inside profileItemData. A null ID or a missing
     * row is ignored.
     */
    public void updateProfileV2Item(final String originalItemID, final ProfileV2ItemData profileItemData) {
        if (originalItemID == null) {
            return;
        }

        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        ProfileV2ItemDao dao = ProfileV2ItemDao.Companion.getInstance();
                        final ProfileV2Item profileItem = dao.readProfileItemWithID(originalItemID);
                        if (profileItem == null) {
                            return;
                        }

                        profileItemData.assignDetailsToDBObject(profileItem);

                        dao.update(profileItem);
                    }
                });
    }

    /**
     * Types with an update script get a form saved under "profileType_" plus the type code, and
     * take its internal ID, or -1 when no form was returned. Types without a script keep whatever
     * formTypeID they already carry. All types are then replaced in the database.
     */
    public void saveProfileV2ItemTypes(List<ProfileV2ItemTypeData> profileItemTypes) {
        final FormTypeDao formTypeDao = FormTypeDao.getInstance();
        final FormTypeVersionDao formTypeVersionDao = FormTypeVersionDao.getInstance();
        profileItemTypes.forEach(profileItemType -> {
            final String updateScript = profileItemType.getUpdateScript();
            if (StringUtil.isNotNullOrEmpty(updateScript)) {
                FormType formType = Transaction.get(
                        new Getter<FormType>() {
                            @Override
                            public FormType get() throws Exception {
                                return FormLoader.saveFormScript(formTypeDao, formTypeVersionDao, "profileType_" + profileItemType.getProfileItemType(),
                                        SelfServiceFileCacheUtil.getInstance(), profileItemType.getTitle(), updateScript, new ArrayList<>());
                            }
                        });
                profileItemType.setFormTypeID(formType == null ? -1 : formType.getInternalFormTypeID());
            }
        });
        resetDatabaseItems(ProfileV2ItemType.class, ProfileV2ItemTypeDao.Companion.getInstance(), profileItemTypes);
    }

    /**
     * Keyed by profile item type. Collectors.toMap throws IllegalStateException if two stored rows
     * share a type, so the types must be unique.
     */
    public Map<String, ProfileV2ItemTypeData> readProfileV2ItemTypes() {
        return listDatabaseItems(ProfileV2ItemTypeData.class, ProfileV2ItemTypeDao.Companion.getInstance().getORMLiteDao().queryBuilder()).stream().collect(Collectors.toMap(ProfileV2ItemTypeData::getProfileItemType, p -> p));
    }

    /**
     * Returns null when no row exists for the type.
     */
    public ProfileV2ItemTypeData readProfileV2ItemType(String profileType) {
        ProfileV2ItemType profileV2ItemType = Transaction.get(
                new Getter<ProfileV2ItemType>() {
                    @Override
                    public ProfileV2ItemType get() throws Exception {
                        return ProfileV2ItemTypeDao.Companion.getInstance().readProfileItemType(profileType);
                    }
                });

        if (profileV2ItemType == null) {
            return null;
        }

        ProfileV2ItemTypeData data = new ProfileV2ItemTypeData();
        data.setDetailsFromDBObject(profileV2ItemType);
        return data;
    }

    public void loadHelpTopics(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("HELP") && !isRefresh) {
            sendBroadcast("helpLoaded", true);
        } else {
            new HelpLoader(applicationContext, progressBar).loadHelpTopics();
        }
    }

    /**
     * On success the topics are replaced and the HELP flag is set; "helpLoaded" is broadcast with
     * the success flag either way.
     */
    public void saveHelpTopics(List<HelpTopicData> topics, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                this.helpTopics.clear();
                this.helpTopics.addAll(topics);
            } else {
                resetDatabaseItems(HelpTopic.class, HelpTopicDao.getInstance(), topics);
            }
            ScreenManager.setScreenLoaded("HELP", true);
        }
        sendBroadcast("helpLoaded", success);
    }

    /**
     * Comparing o2 to o1 reverses ComparatorUtil's order. In memory the stored list is sorted in
     * place and returned without tag filtering. The database path also drops topics whose tags are
     * non-empty and include none of the user's tags, and it returns a mutable list.
     */
    public List<HelpTopicData> listHelpTopics() {
        if (isInMemoryStorage()) {
            Collections.sort(helpTopics, (o1, o2) -> ComparatorUtil.compare(o2.getOrder(), o1.getOrder()));
            return Collections.unmodifiableList(helpTopics);
        }

        HelpTopicDao helpTopicDao = HelpTopicDao.getInstance();
        if (helpTopicDao == null) { //If the DB instance is not set up, we don't need to throw an exception; return an empty list
            return new ArrayList<>();
        }
        List<HelpTopicData> list = listDatabaseItems(HelpTopicData.class, helpTopicDao.getORMLiteDao().queryBuilder());
        Collections.sort(list, (o1, o2) -> ComparatorUtil.compare(o2.getOrder(), o1.getOrder()));

        List<String> userTags = sharedPreferences.getUserTags();
        // For example, a topic tagged ["FOOD"] stays only if the user has the "FOOD" tag, while a
        // topic with no tags always stays.
        list.removeIf(item -> !item.getTags().isEmpty() && item.getTags().stream().noneMatch(userTags::contains));

        return list;
    }

    /**
     * Collects the questions flagged as top questions across all visible topics, in topic order
     * and then question order.
     */
    public List<HelpQuestion> listTopQuestions() {
        List<HelpTopicData> helpTopics = listHelpTopics();

        List<HelpQuestion> topQuestions = new ArrayList<>();
        for (HelpTopicData topic : helpTopics) {
            List<HelpQuestion> helpQuestions = topic.getHelpQuestions();
            for (HelpQuestion question : helpQuestions) {
                if (question.isTopQuestionInd()) {
                    topQuestions.add(question);
                }
            }
        }
        return topQuestions;
    }

    /**
     * Returns the questions of the first topic whose name equals topTopicName exactly, or a new
     * empty list when no topic matches.
     */
    public List<HelpQuestion> listQuestionsForTopic(String topTopicName) {
        List<HelpTopicData> helpTopics = listHelpTopics();
        for (HelpTopicData helpTopic : helpTopics) {
            if (helpTopic.getName().equals(topTopicName)) {
                return helpTopic.getHelpQuestions();
            }
        }
        return new ArrayList<>();
    }

    public void loadUploadConfig(ProgressBar progressBar) {
        new UploadLoader(applicationContext, progressBar).loadUploadConfiguration();
    }

    public void loadUploads(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("UPLOADS") && !isRefresh) {
            sendBroadcast("UploadsLoaded", true);
        } else {
            new UploadLoader(applicationContext, progressBar).loadUploads();
        }
    }

    /**
     * Always read from the database. Returns null for a null or empty ID, or when no upload has
     * that document ID.
     */
    public UploadData readUploadByDocumentID(String documentID) {
        if (StringUtil.isNullOrEmpty(documentID)) {
            return null;
        }

        return Transaction.get(
                new Getter<UploadData>() {
                    @Override
                    public UploadData get() throws Exception {
                        final UploadDao dao = UploadDao.getInstance();
                        final Upload upload = dao.readByDocumentID(documentID);
                        if (upload == null) {
                            return null;
                        }
                        UploadData data = new UploadData();
                        data.setDetailsFromDBObject(upload);
                        return data;
                    }
                });
    }

    void saveUploads(List<UploadData> uploads, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                this.uploads.clear();
                this.uploads.addAll(uploads);
            } else {
                resetDatabaseItems(Upload.class, UploadDao.getInstance(), uploads);
            }

            ScreenManager.setScreenLoaded("UPLOADS", true);
        }

        sendBroadcast("UploadsLoaded", success);
    }

    /**
     * Adds a single upload without removing any earlier entry for the same document.
     */
    public void saveUpload(UploadData upload) {
        if (isInMemoryStorage()) {
            this.uploads.add(upload);
        } else {
            addDatabaseItems(Upload.class, UploadDao.getInstance(), java.util.Collections.singletonList(upload));
        }
    }

    /**
     * Sorted newest upload time first, which needs every upload to have an upload time. In the
     * database path each upload also gets "<documentTypeCode>_view" as its view screen when that
     * dynamic screen has fields; code "W2" would give "W2_view", and otherwise null. updateAge is
     * then refreshed.
     */
    public List<UploadData> listUploads() {
        Comparator<UploadData> comparator = (o1, o2) -> {
            Date upload1Date = o1.getUploadDataTime();
            return o2.getUploadDataTime().compareTo(upload1Date);
        };
        if (isInMemoryStorage()) {
            Collections.sort(uploads, comparator);
            return Collections.unmodifiableList(uploads);
        }

        List<UploadData> list = listDatabaseItems(UploadData.class, UploadDao.getInstance().getORMLiteDao().queryBuilder());
        Collections.sort(list, comparator);
        for (UploadData d : list) {
            String viewScreenID = d.getDocumentTypeCode() + "_view";
            if (DynamicScreenLoader.hasDynamicScreenWithFields(viewScreenID)) {
                d.setViewScreenID(viewScreenID);
            } else {
                d.setViewScreenID(null);
            }
            d.updateAge();
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * In the database the row is matched on internalUploadID and updated only if it is found.
     */
    public void updateUpload(final UploadData upload) {
        if (isInMemoryStorage()) {
            int index = uploads.indexOf(upload);
            uploads.set(index, upload);
        } else {
            final UploadDao dao = UploadDao.getInstance();
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            QueryBuilder<Upload, Long> statement = dao.getORMLiteDao().queryBuilder();
                            statement.where().eq("internalUploadID", upload.getInternalID());
                            Upload dbObject = dao
                                    .readAtMostOneCheck(
                                            statement.query(),
                                            "There should only be one Upload with the ID " + upload.getInternalID());
                            if (dbObject != null) {
                                upload.assignDetailsToDBObject(dbObject);
                                dao.update(dbObject);
                            }
                        }
                    });
        }
    }

    public void loadAppointments(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("APPOINTMENTS") && !isRefresh) {
            sendBroadcast("appointmentsLoaded", true);
        } else {
            new AppointmentsLoader(applicationContext, progressBar).loadAppointments();
        }
    }

    /**
     * On success the appointments are replaced and the APPOINTMENTS flag is set;
     * "appointmentsLoaded" is broadcast with the success flag either way.
     */
    void saveAppointments(List<AppointmentData> appointments, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                this.appointments.clear();
                this.appointments.addAll(appointments);
            } else {
                resetDatabaseItems(Appointment.class, AppointmentDao.getInstance(), appointments);
            }

            ScreenManager.setScreenLoaded("APPOINTMENTS", true);
        }

        sendBroadcast("appointmentsLoaded", success);
    }

    public List<AppointmentData> listAppointments() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(appointments);
        }

        return Collections.unmodifiableList(listDatabaseItems(AppointmentData.class, AppointmentDao.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * isRefresh is a boxed Boolean. Because the condition short-circuits, it is unboxed only when
     * the screen is already flagged loaded.
     */
    public void loadAppointmentsV2(Boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("APPOINTMENTSV2") && !isRefresh) {
            sendBroadcast("appointmentsV2Loaded", true);
        } else {
            AppointmentsV2Loader appointmentsV2Loader = new AppointmentsV2Loader(applicationContext, progressBar);
            appointmentsV2Loader.sendRequest();
        }
    }

    /**
     * Inserts one row with no duplicate check; an existing row with the same appointment is not
     * removed.
     */
    public void saveAppointmentV2(AppointmentV2Data appointment) {
        addDatabaseItems(AppointmentV2.class, AppointmentV2Dao.Companion.getInstance(), Collections.singletonList(appointment));
    }

    /**
     * Appointments V2 are stored only in the database. On success they are replaced and the
     * APPOINTMENTSV2 flag is set.
     */
    public void saveAppointmentsV2(List<AppointmentV2Data> appointmentData, boolean success) {
        if (success) {
            resetDatabaseItems(AppointmentV2.class, AppointmentV2Dao.Companion.getInstance(), appointmentData);
            ScreenManager.setScreenLoaded("APPOINTMENTSV2", true);
        }
        sendBroadcast("appointmentsV2Loaded", success);
    }

    /**
     * Reads every row inside a transaction and converts each one outside it into an unmodifiable
     * list.
     */
    public List<AppointmentV2Data> readAppointmentsV2() {
        AppointmentV2Dao dao = AppointmentV2Dao.Companion.getInstance();
        List<AppointmentV2> events = Transaction.get(
                new Getter<List<AppointmentV2>>() {
                    @Override
                    public List<AppointmentV2> get() throws Exception {
                        return dao.readAll();
                    }
                });

        List<AppointmentV2Data> appointments = new ArrayList<>();
        for (AppointmentV2 event : events) {
            AppointmentV2Data data = new AppointmentV2Data();
            data.setDetailsFromDBObject(event);
            appointments.add(data);
        }

        return Collections.unmodifiableList(appointments);
    }

    public AppointmentV2Data readAppointmentV2(final String appointmentID) {
        if (appointmentID == null) {
            return null;
        }

        AppointmentV2 dbItem = Transaction.get(
                new Getter<AppointmentV2>() {
                    @Override
                    public AppointmentV2 get() throws Exception {
                        AppointmentV2Dao dao = AppointmentV2Dao.Companion.getInstance();
                        return dao.readEventWithID(appointmentID);
                    }
                });

        if (dbItem == null) {
            return null;
        }

        AppointmentV2Data data = new AppointmentV2Data();
        data.setDetailsFromDBObject(dbItem);
        return data;
    }

    public void loadChats(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("CHAT") && !isRefresh) {
            sendBroadcast("ChatsLoaded", true);
        } else {
            ChatListLoader chatsLoader = new ChatListLoader(applicationContext, progressBar);
            chatsLoader.loadChats();
        }
    }

    /**
     * Chats live only in the database. On success the set is replaced and the CHAT flag is set,
     * and the result is broadcast either way.
     */
    public void saveChats(List<ChatData> chatData, boolean success) {
        if (success) {
            resetDatabaseItems(Chat.class, ChatDao.Companion.getInstance(), chatData);
            ScreenManager.setScreenLoaded("CHAT", true);
        }

        sendBroadcast("ChatsLoaded", success);
    }

    /**
     * The row is built before the transaction. Any row with the same chat ID is then deleted and
     * the new one inserted, so the stored chat gets a new primary key on every upsert.
     */
    public void upsertChat(ChatData chatData) {
        if (chatData == null) {
            return;
        }
        final Chat dbObject = new Chat();
        chatData.assignDetailsToDBObject(dbObject);

        ChatDao dao = ChatDao.Companion.getInstance();
        Transaction.run(new Work() {
            @Override
            public void work() throws Exception {
                Chat existingItem = dao.readChatWithID(dbObject.getChatID());
                if (existingItem != null) {
                    dao.delete(existingItem);
                }
                dao.insert(dbObject);
            }
        });
    }

    public List<ChatData> readChats() {
        ChatDao dao = ChatDao.Companion.getInstance();
        List<Chat> events = Transaction.get(
                new Getter<List<Chat>>() {
                    @Override
                    public List<Chat> get() throws Exception {
                        return dao.readAll();
                    }
                });

        List<ChatData> chats = new ArrayList<>();
        for (Chat event : events) {
            ChatData data = new ChatData();
            data.setDetailsFromDBObject(event);
            chats.add(data);
        }

        return Collections.unmodifiableList(chats);
    }

    /**
     * Returns the DAO's unread total. The boxed Integer from the transaction is unboxed on return.
     */
    public int totalUnreadChatMessages() {
        ChatDao dao = ChatDao.Companion.getInstance();
        return Transaction.get(
                new Getter<Integer>() {
                    @Override
                    public Integer get() throws Exception {
                        return dao.sumUnreadChatMessages();
                    }
                });
    }

    public ChatData readChat(final String chatID) {
        if (chatID == null) {
            return null;
        }

        Chat dbItem = Transaction.get(
                new Getter<Chat>() {
                    @Override
                    public Chat get() throws Exception {
                        ChatDao dao = ChatDao.Companion.getInstance();
                        return dao.readChatWithID(chatID);
                    }
                });

        if (dbItem == null) {
            return null;
        }

        ChatData data = new ChatData();
        data.setDetailsFromDBObject(dbItem);
        return data;
    }

    /**
     * Each message is upserted in its own transaction: delete by message ID, then insert. An error
     * part-way through therefore does not undo the messages already written.
     */
    public void upsertChatMessages(List<ChatMessageData> chatMessages) {
        ChatMessageDao dao = ChatMessageDao.Companion.getInstance();

        for (ChatMessageData chatMessageData : chatMessages) {
            final ChatMessage message = new ChatMessage();
            chatMessageData.assignDetailsToDBObject(message);
            Transaction.run(new Work() {
                @Override
                public void work() throws Exception {
                    ChatMessage existingItem = dao.readChatMessageWithID(message.getChatMessageID());
                    if (existingItem != null) {
                        dao.delete(existingItem);
                    }
                    dao.insert(message);
                }
            });
        }
    }

    public ChatMessageData readChatMessage(final String messageID) {
        if (messageID == null) {
            return null;
        }

        ChatMessage dbItem = Transaction.get(
                new Getter<ChatMessage>() {
                    @Override
                    public ChatMessage get() throws Exception {
                        ChatMessageDao dao = ChatMessageDao.Companion.getInstance();
                        return dao.readChatMessageWithID(messageID);
                    }
                });

        if (dbItem == null) {
            return null;
        }

        ChatMessageData data = new ChatMessageData();
        data.setDetailsFromDBObject(dbItem);
        return data;
    }

    /**
     * A null chat ID gives an immutable empty list; otherwise a new mutable list holds the chat's
     * messages in DAO order.
     */
    public List<ChatMessageData> readChatMessages(final String chatID) {
        if (chatID == null) {
            return Collections.emptyList();
        }

        List<ChatMessage> events = Transaction.get(
                new Getter<List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> get() throws Exception {
                        ChatMessageDao dao = ChatMessageDao.Companion.getInstance();
                        return dao.readAll(chatID);
                    }
                });

        List<ChatMessageData> chatMessages = new ArrayList<>();
        for (ChatMessage event : events) {
            ChatMessageData data = new ChatMessageData();
            data.setDetailsFromDBObject(event);
            chatMessages.add(data);
        }

        return chatMessages;
    }

    /**
     * Rows come in DAO order without any ordering applied; readOrderedClearanceLists adds the
     * user's order.
     */
    public List<ClearanceListData> readClearanceLists() {
        return listDatabaseItems(ClearanceListData.class, ClearanceListDao.Companion.getInstance().getORMLiteDao().queryBuilder());
    }

    private List<ClearanceListOrder> readClearanceListOrders() {
        ClearanceListOrderDao dao = ClearanceListOrderDao.Companion.getInstance();
        List<ClearanceListOrder> orders = Transaction.get(
                new Getter<List<ClearanceListOrder>>() {
                    @Override
                    public List<ClearanceListOrder> get() throws Exception {
                        return dao.readAll();
                    }
                });
        return orders;
    }

    private void insertClearanceListOrders(List<ClearanceListOrder> orders) {
        final ClearanceListOrderDao dao = ClearanceListOrderDao.Companion.getInstance();

        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        for (ClearanceListOrder order : orders) {
                            dao.insert(order);
                        }
                    }
                });
    }

    private void deleteClearanceListOrders(List<ClearanceListOrder> orders) {
        final ClearanceListOrderDao dao = ClearanceListOrderDao.Companion.getInstance();

        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        for (ClearanceListOrder order : orders) {
                            dao.delete(order);
                        }
                    }
                });
    }

    /**
     * Keeps the user's list order across refreshes. Lists already ordered keep their number, new
     * lists are numbered after the current maximum, and order rows for lists that are gone are
     * deleted; then the lists themselves are replaced. For example, orders {A:0, B:1} with
     * incoming {B, C, D} give C:2 and D:3, drop A's row and keep B at 1.
     */
    public void saveClearanceLists(List<ClearanceListData> clearanceListData) {
        List<ClearanceListOrder> currentOrderValues = readClearanceListOrders();
        // toMap requires a unique clearance list ID per order row; a duplicate makes it throw
        // IllegalStateException.
        Map<String, ClearanceListOrder> clearanceListOrderMap = currentOrderValues.stream().collect(Collectors.toMap(ClearanceListOrder::getClearanceListID, p -> p));
        List<ClearanceListOrder> newOrderValues = identifyNewListOrders(clearanceListData, clearanceListOrderMap);
        if (!newOrderValues.isEmpty()) {
            insertClearanceListOrders(newOrderValues);
        }

        Set<String> clearanceListIDs = clearanceListData.stream().map(ClearanceListData::getClearanceListID).collect(Collectors.toSet());
        List<ClearanceListOrder> ordersToDelete = currentOrderValues.stream().filter(p -> !clearanceListIDs.contains(p.getClearanceListID())).collect(Collectors.toList());
        if (!ordersToDelete.isEmpty()) {
            deleteClearanceListOrders(ordersToDelete);
        }

        resetDatabaseItems(ClearanceList.class, ClearanceListDao.Companion.getInstance(), clearanceListData);

        ScreenManager.setScreenLoaded("CLEARANCES", true);
    }

    /**
     * Returns order rows only for list IDs that have none yet, in the order of the incoming lists.
     * For example, if the current maximum is 4 and two lists are new, they get 5 and 6. The map is
     * not updated inside the loop.
     */
    private List<ClearanceListOrder> identifyNewListOrders(List<ClearanceListData> newClearanceLists, Map<String, ClearanceListOrder> currentOrderValues) {
        List<ClearanceListOrder> newOrderValues = new ArrayList<>();
        int order = currentOrderValues.values().stream().mapToInt(ClearanceListOrder::getOrder).max().orElse(-1);//With no existing orders, numbering starts at 0
        for (ClearanceListData newClearanceListData : newClearanceLists) {
            String listID = newClearanceListData.getClearanceListID();
            if (!currentOrderValues.containsKey(listID)) {
                ClearanceListOrder newOrder = new ClearanceListOrder();
                newOrder.setClearanceListID(listID);
                order++;//Each new item will get a higher number than the current maximum
                newOrder.setOrder(order);
                newOrderValues.add(newOrder);
            }
        }
        return newOrderValues;
    }

    /**
     * Numbered lists sort ascending by their order value. List.sort is stable, so lists without an
     * order row keep their read order among themselves at the end.
     */
    public List<ClearanceListData> readOrderedClearanceLists() {
        List<ClearanceListData> clearanceLists = readClearanceLists();
        List<ClearanceListOrder> listOrders = readClearanceListOrders();

        Map<String, Integer> orderMap = listOrders.stream().collect(Collectors.toMap(ClearanceListOrder::getClearanceListID, ClearanceListOrder::getOrder));

        for (ClearanceListData data : clearanceLists) {
            Integer order = orderMap.get(data.getClearanceListID());
            data.setOrder(order != null ? order : Integer.MAX_VALUE);//If a list has no order entry, we'll default it to the end of the list.
        }

        clearanceLists.sort(Comparator.comparingInt(ClearanceListData::getOrder));

        return Collections.unmodifiableList(clearanceLists);
    }

    /**
     * Copies each list's current order value onto its existing order row in one transaction. Lists
     * without an order row are skipped, not inserted. A null or empty input is logged and ignored.
     */
    public void updateClearanceListOrder(List<ClearanceListData> clearanceLists) {
        if (clearanceLists == null || clearanceLists.isEmpty()) {
            LogUtil.error(TAG, "clearanceLists is null or empty");
            return;
        }

        final ClearanceListOrderDao dao = ClearanceListOrderDao.Companion.getInstance();
        Transaction.run(
                new Work() {
                    @Override
                    public void work() throws Exception {
                        for (ClearanceListData clearanceList : clearanceLists) {
                            ClearanceListOrder listOrder = dao.readByListID(clearanceList.getClearanceListID());
                            if (listOrder != null) {
                                listOrder.setOrder(clearanceList.getOrder());
                                dao.update(listOrder);
                            }
                        }
                    }
                });
    }

    /**
     * The action carries the list ID, for example "ClearanceDetailsLoaded_17", so each details
     * screen waits only for its own list.
     */
    public void broadcastClearanceListDetailsLoaded(String clearanceListID, boolean success) {
        sendBroadcast("ClearanceDetailsLoaded_" + clearanceListID, success);
    }

    /**
     * The ScreenManager flag is keyed by the clearance list ID itself, so each list's details are
     * cached separately.
     */
    public void loadClearanceListDetails(String clearanceListID, boolean forceReload, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded(clearanceListID) && !forceReload) {
            broadcastClearanceListDetailsLoaded(clearanceListID, true);
        } else {
            new ClearanceListLoader(clearanceListID, applicationContext, progressBar).loadClearanceListDetails();
        }
    }

    /**
     * Upserts by clearance list ID, deleting before inserting, in one transaction. A null argument
     * is ignored.
     */
    public void upsertClearanceList(ClearanceListData data) {
        if (data == null) {
            return;
        }
        final ClearanceList dbObject = new ClearanceList();
        data.assignDetailsToDBObject(dbObject);

        final ClearanceListDao dao = ClearanceListDao.Companion.getInstance();
        Transaction.run(new Work() {
            @Override
            public void work() throws Exception {
                ClearanceList existingItem = dao.readClearanceListWithID(dbObject.getClearanceListID());
                if (existingItem != null) {
                    dao.delete(existingItem);
                }
                dao.insert(dbObject);
            }
        });
    }

    public ClearanceListData readClearanceList(final String clearanceListID) {
        if (clearanceListID == null) {
            return null;
        }

        ClearanceList dbItem = Transaction.get(
                new Getter<ClearanceList>() {
                    @Override
                    public ClearanceList get() throws Exception {
                        ClearanceListDao dao = ClearanceListDao.Companion.getInstance();
                        return dao.readClearanceListWithID(clearanceListID);
                    }
                });

        if (dbItem == null) {
            return null;
        }

        ClearanceListData data = new ClearanceListData();
        data.setDetailsFromDBObject(dbItem);
        return data;
    }

    /**
     * Removes the list and its order row in the same transaction, so no order row is left without
     * its list.
     */
    public void deleteClearanceList(final String clearanceListID) {
        if (clearanceListID == null) {
            return;
        }

        final ClearanceListDao dao = ClearanceListDao.Companion.getInstance();
        final ClearanceListOrderDao listOrderDao = ClearanceListOrderDao.Companion.getInstance();
        Transaction.run(new Work() {
            @Override
            public void work() throws Exception {
                ClearanceList existingItem = dao.readClearanceListWithID(clearanceListID);
                if (existingItem != null) {
                    dao.delete(existingItem);
                }
                ClearanceListOrder order = listOrderDao.readByListID(clearanceListID);
                if (order != null) {
                    listOrderDao.delete(order);
                }
            }
        });
    }

    /**
     * Entries with a null firm ID are skipped. Each remaining firm is upserted by delete and
     * insert in its own transaction.
     */
    public void upsertFirms(List<FirmData> firmData) {
        final FirmDao dao = FirmDao.Companion.getInstance();

        for (FirmData firmData1 : firmData) {
            if (firmData1.getFirmID() == null) {
                continue;
            }
            final Firm dbObject = new Firm();
            firmData1.assignDetailsToDBObject(dbObject);

            Transaction.run(new Work() {
                @Override
                public void work() throws Exception {
                    Firm existingItem = dao.readByFirmID(dbObject.getFirmID());
                    if (existingItem != null) {
                        dao.delete(existingItem);
                    }
                    dao.insert(dbObject);
                }
            });
        }
    }

    /**
     * Fetches the rows whose firm IDs are in the given list and returns them as an unmodifiable
     * list of data objects.
     */
    public List<FirmData> readFirms(final List<String> firmIDs) {
        FirmDao dao = FirmDao.Companion.getInstance();

        List<Firm> firms = Transaction.get(
                new Getter<List<Firm>>() {
                    @Override
                    public List<Firm> get() throws Exception {
                        return dao.readByFirmIDs(firmIDs);
                    }
                });

        List<FirmData> firmDataList = new ArrayList<>();
        for (Firm firm : firms) {
            FirmData data = new FirmData();
            data.setDetailsFromDBObject(firm);
            firmDataList.add(data);
        }

        return Collections.unmodifiableList(firmDataList);
    }

    public FirmData readFirm(final String firmID) {
        if (firmID == null) {
            return null;
        }

        Firm dbItem = Transaction.get(
                new Getter<Firm>() {
                    @Override
                    public Firm get() throws Exception {
                        FirmDao dao = FirmDao.Companion.getInstance();
                        return dao.readByFirmID(firmID);
                    }
                });

        if (dbItem == null) {
            return null;
        }

        FirmData data = new FirmData();
        data.setDetailsFromDBObject(dbItem);
        return data;
    }

    /**
     * Ignored when the firm ID is null. Otherwise any earlier viewed record for the firm is
     * replaced within one transaction.
     */
    public void upsertViewedFirm(final ViewedFirm viewedFirm) {
        if (viewedFirm.getFirmID() == null) {
            return;
        }

        final ViewedFirmDao dao = ViewedFirmDao.Companion.getInstance();
        Transaction.run(new Work() {
            @Override
            public void work() throws Exception {
                ViewedFirm existingItem = dao.readByFirmID(viewedFirm.getFirmID());
                if (existingItem != null) {
                    dao.delete(existingItem);
                }
                dao.insert(viewedFirm);
            }
        });
    }

    public void loadPayments(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("PAYMENTS") && !isRefresh) {
            sendBroadcast("PaymentsLoaded", true);
        } else {
            new PaymentsLoader(applicationContext, progressBar).loadPayments();
        }
    }

    /**
     * In the database, each item is looked up by payment ID and case ID only when it has a payment
     * ID; items without one are always inserted as new rows. Every row is stamped with
     * showInUserPayments, which listAllPayments filters on. The in-memory path ignores that flag
     * and skips items already present by equals.
     */
    public void savePayments(List<PaymentData> paymentData, boolean success, boolean showInUserPayments) {
        if (success) {
            for (final PaymentData item : paymentData) {
                final String paymentID = item.getPaymentID();
                if (isInMemoryStorage()) {
                    if (!payments.contains(item)) {
                        payments.add(item);
                    }
                } else {
                    Transaction.run(new Work() {
                        @Override
                        public void work() throws Exception {
                            final PaymentDao paymentDao = PaymentDao.getInstance();
                            Payment existing = StringUtil.isNullOrEmpty(paymentID) ? null : paymentDao.readAtMostOneByPaymentID(paymentID, item.getCaseID());
                            Payment paymentDBItem = new Payment();
                            item.assignDetailsToDBObject(paymentDBItem);
                            paymentDBItem.setShowInUserPayments(showInUserPayments);

                            if (existing == null) {
                                paymentDao.insert(paymentDBItem);
                            } else {
                                // Reusing the existing internal ID makes update overwrite that row
                                // instead of leaving a second copy.
                                paymentDBItem.setInternalPaymentID(existing.getInternalPaymentID());
                                paymentDao.update(paymentDBItem);
                            }

                        }
                    });
                }
            }

            ScreenManager.setScreenLoaded("PAYMENTS", true);
        }
        sendBroadcast("PaymentsLoaded", success);
    }

    /**
     * The database path returns only rows with showInUserPayments set, newest paymentDate first.
     * The query is built inside one transaction and run inside another by listDatabaseItems.
     */
    public List<PaymentData> listAllPayments() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(payments);
        }

        final PaymentDao dao = PaymentDao.getInstance();
        return Collections.unmodifiableList(listDatabaseItems(PaymentData.class,
                Transaction.get(
                        new Getter<QueryBuilder<Payment, Long>>() {
                            @Override
                            public QueryBuilder<Payment, Long> get() throws Exception {
                                QueryBuilder<Payment, Long> statement = dao.getORMLiteDao().queryBuilder();
                                statement.orderBy("paymentDate", false);
                                statement.where().eq("showInUserPayments", true);
                                return statement;
                            }
                        })));
    }

    /**
     * In memory only the payment ID is matched and caseID is ignored, and null is returned when
     * nothing matches. The database path matches both IDs and always returns a PaymentData, left
     * unpopulated when no row is found.
     */
    public PaymentData readPayment(final String paymentID, final String caseID) {
        if (isInMemoryStorage()) {
            for (PaymentData item : listAllPayments()) {
                if (paymentID.equals(item.getPaymentID())) {
                    return item;
                }
            }
            return null;
        }

        Payment dbItem = Transaction.get(
                new Getter<Payment>() {
                    @Override
                    public Payment get() throws Exception {
                        final PaymentDao dao = PaymentDao.getInstance();
                        return dao == null ? null : dao.readAtMostOneByPaymentID(paymentID, caseID);
                    }
                });

        PaymentData data = new PaymentData();
        if (dbItem != null) {
            data.setDetailsFromDBObject(dbItem);
        }
        return data;
    }

    /**
     * A type already present by equals has its stored cases merged with the new ones, with
     * duplicates dropped and the stored cases first. For example, [c1, c2] plus [c2, c3] gives
     * [c1, c2, c3], and the incoming object then takes the stored one's place. A new type gets its
     * internal ID from the PaymentTypeDao row for its type ID.
     */
    public void addPayableTypes(List<PayableType> payableType) throws SQLException {
        PaymentTypeDao paymentTypeDao = PaymentTypeDao.getInstance();
        for (PayableType type : payableType) {
            if (payableTypes.contains(type)) {
                int index = payableTypes.indexOf(type);
                PayableCase[] currentCases = payableTypes.get(index).getCases();
                PayableCase[] newCases = type.getCases();
                List<PayableCase> mergedCases = new ArrayList<>();
                for (PayableCase currentCase : currentCases) {
                    if (!mergedCases.contains(currentCase)) {
                        mergedCases.add(currentCase);
                    }
                }
                for (PayableCase newCase : newCases) {
                    if (!mergedCases.contains(newCase)) {
                        mergedCases.add(newCase);
                    }
                }
                type.setPayableCases(mergedCases.toArray(new PayableCase[0]));
                payableTypes.set(index, type);
            } else {
                type.setPaymentTypeInternalID(paymentTypeDao.read(type.getPaymentTypeID()).getInternalID());
                payableTypes.add(type);
            }
        }
    }

    /**
     * Returns a read-only view of the in-memory payable types.
     */
    public List<PayableType> listPayableTypes() {
        return Collections.unmodifiableList(payableTypes);
    }

    public void loadOffices(boolean isRefresh) {
        if (ScreenManager.isScreenLoaded("OFFICES") && !isRefresh) {
            sendBroadcast("OfficesLoaded", true);
        } else {
            OfficeLoader loader = new OfficeLoader(getApplicationContext());
            loader.loadOffices();
        }
    }

    /**
     * On success the offices are replaced and the OFFICES flag is set; "OfficesLoaded" is
     * broadcast with the success flag either way.
     */
    public void saveOffices(List<OfficeData> items, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                offices.clear();
                offices.addAll(items);
            } else {
                resetDatabaseItems(Office.class, OfficeDao.getInstance(), items);
            }
            ScreenManager.setScreenLoaded("OFFICES", true);
        }
        sendBroadcast("OfficesLoaded", success);
    }

    public List<OfficeData> listOffices() {
        if (isInMemoryStorage()) {
            return Collections.unmodifiableList(offices);
        }

        return Collections.unmodifiableList(listDatabaseItems(OfficeData.class, OfficeDao.getInstance().getORMLiteDao().queryBuilder()));
    }

    /**
     * In memory this returns the stored object with a matching officeID, or null. The database
     * path wraps the DAO result in a new OfficeData.
     */
    public OfficeData readOffice(final String officeID) {
        if (isInMemoryStorage()) {
            for (OfficeData item : listOffices()) {
                if (officeID.equals(item.getOfficeID())) {
                    return item;
                }
            }
            return null;
        }

        Office dbItem = Transaction.get(
                new Getter<Office>() {
                    @Override
                    public Office get() throws Exception {
                        final OfficeDao dao = OfficeDao.getInstance();
                        return dao.readAtMostOneByOfficeID(officeID);
                    }
                });

        OfficeData data = new OfficeData();
        data.setDetailsFromDBObject(dbItem);
        return data;
    }

    /**
     * In memory an item must match all three keys: screen ID, related type by identity, and SOR
     * related ID. The check reads the preference directly, which is the same one isInMemoryStorage
     * reads.
     */
    public List<DynamicScreenItem> listDynamicScreenItems(final String screenID,
                                                          final DynamicScreenItemRelatable.RELATABLE_TYPE contextType,
                                                          final String contextID) {
        if (sharedPreferences.isDeviceDataInMemory()) {
            List<DynamicScreenItem> results = new ArrayList<>();
            for (DynamicScreenItem item : dynamicScreenItems) {
                if (item.getScreenID().equals(screenID) && item.getRelatedType() == contextType && item.getSorRelatedID().equals(contextID)) {
                    results.add(item);
                }
            }
            return results;
        } else {
            List<DynamicScreenItem> items = Transaction.get(
                    new Getter<List<DynamicScreenItem>>() {
                        @Override
                        public List<DynamicScreenItem> get() throws Exception {
                            return DynamicScreenItemDao.getInstance().listByScreenID(screenID, contextType, contextID);
                        }
                    });

            return items;
        }
    }

    /**
     * The loaded flag is kept in shared preferences per screen, context type and context ID
     * combination.
     */
    public void loadDynamicScreenItems(boolean forceReload, final String screenID, final DynamicScreenItemRelatable.RELATABLE_TYPE contextType, final String contextID) {
        if (sharedPreferences.isDynamicScreenDataLoaded(screenID, contextType, contextID) && !forceReload) {
            sendBroadcast(getDynamicScreenBroadcastAction(screenID, contextType.toString(), contextID), true);
        } else {
            DynamicScreenItemLoader loader = new DynamicScreenItemLoader(getApplicationContext());
            loader.loadDynamicScreenItems(screenID, contextType, contextID);
        }
    }

    /**
     * Only the items for this screen, context type and context ID are replaced; items for other
     * screens or contexts stay. The preference flag is set on success, and the broadcast action
     * uses the same three keys as the load call.
     */
    public void saveDynamicScreenItems(final String screenID, final DynamicScreenItemRelatable.RELATABLE_TYPE contextType, final String contextID, final List<DynamicScreenItem> items, boolean success) {
        if (success) {
            if (isInMemoryStorage()) {
                List<DynamicScreenItem> removeItems = new ArrayList<>();
                for (DynamicScreenItem item : dynamicScreenItems) {
                    if (item.getScreenID().equals(screenID) && item.getSorRelatedID().equals(contextID) && item.getRelatedType() == contextType) {
                        removeItems.add(item);
                    }
                }
                dynamicScreenItems.removeAll(removeItems);
                dynamicScreenItems.addAll(items);
            } else {
                Transaction.run(
                        new Work() {
                            @Override
                            public void work() throws Exception {
                                DynamicScreenItemDao.getInstance().replaceItemsForScreen(screenID, contextType, contextID, items);
                            }
                        }
                );
            }
            sharedPreferences.setDynamicScreenDataLoaded(screenID, contextType, contextID, true);
        }

        sendBroadcast(getDynamicScreenBroadcastAction(screenID, contextType.toString(), contextID), success);
    }

    public void saveDynamicScreenItem(DynamicScreenItem newItem) {
        if (isInMemoryStorage()) {
            dynamicScreenItems.add(newItem);
        } else {
            Transaction.run(
                    new Work() {
                        @Override
                        public void work() throws Exception {
                            DynamicScreenItemDao.getInstance().insert(newItem);
                        }
                    }
            );
        }
    }

    /**
     * In memory the item is removed by equals; in the database it is deleted through the DAO.
     */
    public void deleteDynamicScreenItem(final DynamicScreenItem item) {
        if (isInMemoryStorage()) {
            dynamicScreenItems.remove(item);
        } else {
            Transaction.run(new Work() {
                @Override
                public void work() throws Exception {
                    DynamicScreenItemDao.getInstance().delete(item);
                }
            });
        }
    }

    /**
     * In memory this is a scan for a matching dynamicScreenDataID; the database lookup uses the
     * same ID as the SOR ID.
     */
    public DynamicScreenItem readDynamicScreenItem(final String dynamicScreenDataID) {
        if (isInMemoryStorage()) {
            for (DynamicScreenItem item : dynamicScreenItems) {
                if (item.getDynamicScreenDataID().equals(dynamicScreenDataID)) {
                    return item;
                }
            }
            return null;
        }
        DynamicScreenItem item = Transaction.get(new Getter<DynamicScreenItem>() {
            @Override
            public DynamicScreenItem get() throws Exception {
                return DynamicScreenItemDao.getInstance().readAtMostOneBySORID(dynamicScreenDataID);
            }
        });

        return item;
    }

    /**
     * In memory the item is replaced only if an equal item is already present.
     */
    public void updateDynamicScreenItem(final DynamicScreenItem dynamicScreenItem) {
        if (isInMemoryStorage()) {
            int index = dynamicScreenItems.indexOf(dynamicScreenItem);
            if (index != -1) {
                dynamicScreenItems.set(index, dynamicScreenItem);
            }
        } else {
            Transaction.run(new Work() {
                @Override
                public void work() throws Exception {
                    DynamicScreenItemDao.getInstance().update(dynamicScreenItem);
                }
            });
        }
    }

    /**
     * Always read from the database. The DAO call takes the related ID before the related type,
     * the reverse of this method's parameter order.
     */
    public List<DynamicData> readDynamicTable(final String activityKey, final DynamicDataRelatable.RelatableType relatedType, final String sorRelatedID) {
        return Transaction.get(new Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByScreenID(activityKey, sorRelatedID, relatedType);
            }
        });
    }

    public void loadDynamicTable(boolean forceReload, final String activityKey, final DynamicDataRelatable.RelatableType relatedType, final String relatedID) {
        if (sharedPreferences.isDynamicTableDataLoaded(activityKey, relatedType.toString(), relatedID) && !forceReload) {
            sendBroadcast(getDynamicTableScreenBroadcastAction(activityKey, relatedType.toString(), relatedID), true);
        } else {
            DynamicTableLoader loader = new DynamicTableLoader(getApplicationContext());
            loader.loadDynamicTableData(activityKey, relatedType, relatedID);
        }
    }

    /**
     * Replaces the rows for this screen, related type and related ID in one transaction. The flag
     * and the broadcast action use relatedType.toString(), matching loadDynamicTable.
     */
    public void saveDynamicTableData(final String screenID, final String relatedID, final DynamicDataRelatable.RelatableType dataRelatedType, final List<DynamicData> items, boolean success) {
        if (success) {
            Transaction.run(new Work() {
                @Override
                public void work() throws Exception {
                    DynamicDataDAO.getInstance().replaceItemsForScreen(screenID, dataRelatedType, relatedID, items);
                }
            });
            sharedPreferences.setDynamicTableDataLoaded(screenID, dataRelatedType.toString(), relatedID, true);
        }

        sendBroadcast(getDynamicTableScreenBroadcastAction(screenID, dataRelatedType.toString(), relatedID), success);
    }

    /**
     * The cached shortcut applies only when docType or caseID is missing. A request scoped to both
     * a document type and a case always goes to the loader.
     */
    public void loadRequiredDocuments(boolean forceReload, ProgressBar progressBar, String docType, String caseID) {
        if ((StringUtil.isNullOrEmpty(docType) || StringUtil.isNullOrEmpty(caseID)) && ScreenManager.isScreenLoaded("REQUIRED_DOCUMENTS") && !forceReload) {
            sendBroadcast("RequiredDocumentsLoaded", true);
        } else {
            new RequiredDocumentsLoader(applicationContext, progressBar).loadRequiredDocuments(docType, caseID);
        }
    }

    /**
     * Stored in the database in every mode. The REQUIRED_DOCUMENTS flag is shared with
     * saveRequiredDocumentGroups, so either save alone marks the screen loaded.
     */
    public void saveRequiredDocuments(List<RequiredDocumentData> documents) {
        resetDatabaseItems(RequiredDocument.class, RequiredDocumentDao.getInstance(), documents);

        ScreenManager.setScreenLoaded("REQUIRED_DOCUMENTS", true);
    }

    public void saveRequiredDocumentGroups(List<RequiredDocumentGroupData> groups) {
        resetDatabaseItems(RequiredDocumentGroup.class, RequiredDocumentGroupDao.getInstance(), groups);

        ScreenManager.setScreenLoaded("REQUIRED_DOCUMENTS", true);
    }

    /**
     * Records the batch's IDs in order for later for-form listing, then upserts each document by
     * SOR ID in its own transaction. An empty batch clears the for-form set.
     */
    public void upsertRequiredDocuments(List<RequiredDocumentData> data) {
        final RequiredDocumentDao dao = RequiredDocumentDao.getInstance();
        forFormRequiredDocuments.clear();

        for (RequiredDocumentData data1 : data) {
            final RequiredDocument dbObject = new RequiredDocument();
            data1.assignDetailsToDBObject(dbObject);

            forFormRequiredDocuments.add(data1.getRequiredDocumentID());

            Transaction.run(new Work() {
                @Override
                public void work() throws Exception {
                    RequiredDocument existingItem = dao.readBySORID(dbObject.getRequiredDocumentID());
                    if (existingItem != null) {
                        dao.delete(existingItem);
                    }
                    dao.insert(dbObject);
                }
            });
        }
    }

    /**
     * Same as upsertRequiredDocuments, but for groups, keyed by group ID and recorded in
     * forFormRequiredDocumentGroups.
     */
    public void upsertRequiredDocumentGroups(List<RequiredDocumentGroupData> data) {
        final RequiredDocumentGroupDao dao = RequiredDocumentGroupDao.getInstance();
        forFormRequiredDocumentGroups.clear();

        for (RequiredDocumentGroupData data1 : data) {
            final RequiredDocumentGroup dbObject = new RequiredDocumentGroup();
            data1.assignDetailsToDBObject(dbObject);
            forFormRequiredDocumentGroups.add(data1.getGroupID());

            Transaction.run(new Work() {
                @Override
                public void work() throws Exception {
                    RequiredDocumentGroup existingItem = dao.readByGroupID(dbObject.getGroupID());
                    if (existingItem != null) {
                        dao.delete(existingItem);
                    }
                    dao.insert(dbObject);
                }
            });
        }
    }

    /**
     * With useForForm set, only the documents from the latest upsert batch are returned; otherwise
     * every stored row is.
     */
    public List<RequiredDocumentData> listRequiredDocuments(boolean useForForm) {
        List<RequiredDocument> data = Transaction.get(
                new Getter<List<RequiredDocument>>() {
                    @Override
                    public List<RequiredDocument> get() throws Exception {
                        RequiredDocumentDao dao = RequiredDocumentDao.getInstance();

                        return useForForm
                                ? dao.readBySORIDs(forFormRequiredDocuments)
                                : dao.readAll();
                    }
                });

        List<RequiredDocumentData> documentData = new ArrayList<>();
        for (RequiredDocument doc : data) {
            RequiredDocumentData dd = new RequiredDocumentData();
            dd.setDetailsFromDBObject(doc);
            documentData.add(dd);
        }

        return Collections.unmodifiableList(documentData);
    }

    public List<RequiredDocumentGroupData> listRequiredDocumentGroups(boolean useForforms) {
        List<RequiredDocumentGroup> data = Transaction.get(
                new Getter<List<RequiredDocumentGroup>>() {
                    @Override
                    public List<RequiredDocumentGroup> get() throws Exception {
                        RequiredDocumentGroupDao dao = RequiredDocumentGroupDao.getInstance();
                        return useForforms
                                ? dao.readByGroupIDs(forFormRequiredDocumentGroups)
                                : dao.readAll();
                    }
                });

        List<RequiredDocumentGroupData> groupData = new ArrayList<>();
        for (RequiredDocumentGroup gp : data) {
            RequiredDocumentGroupData gd = new RequiredDocumentGroupData();
            gd.setDetailsFromDBObject(gp);
            groupData.add(gd);
        }

        return Collections.unmodifiableList(groupData);
    }

    /**
     * Looks up by the internal database ID and returns the raw row, not a data object.
     */
    public RequiredDocument readRequiredDocument(final long documentID) {
        return Transaction.get(
                new Getter<RequiredDocument>() {
                    @Override
                    public RequiredDocument get() throws Exception {
                        RequiredDocumentDao dao = RequiredDocumentDao.getInstance();
                        return dao.read(documentID);
                    }
                });
    }

    /**
     * Replaces all stored refresh triggers, with no success flag and no broadcast.
     */
    public void saveRefreshTriggers(List<RefreshTriggerData> refreshTriggers) {
        resetDatabaseItems(RefreshTrigger.class, RefreshTriggerDao.Companion.getInstance(), refreshTriggers);
    }

    public void loadBackEndSystems(boolean isRefresh, ProgressBar progressBar) {
        if (ScreenManager.isScreenLoaded("SYSTEMS") && !isRefresh) {
            sendBroadcast(BROADCAST_BACK_END_SYSTEMS_LOADED, true);
        } else {
            BackEndSystemsLoader backEndSystemsLoader = new BackEndSystemsLoader(applicationContext, progressBar);
            backEndSystemsLoader.loadBackEndSystems();
        }
    }

    /**
     * On success the systems are replaced and the SYSTEMS flag is set; the broadcast goes out with
     * the success flag either way.
     */
    public void saveBackEndSystems(List<BackEndSystemData> backEndSystems, boolean success) {
        if (success) {
            resetDatabaseItems(BackEndSystem.class, BackEndSystemsDao.getInstance(), backEndSystems);
            ScreenManager.setScreenLoaded("SYSTEMS", true);
        }

        sendBroadcast(BROADCAST_BACK_END_SYSTEMS_LOADED, success);
    }

    /**
     * For each system this reads its configuration by reference for the display name. The icon
     * resource is found by lowercased reference, so "ABC" looks for drawable "abc", and a result
     * of 0 becomes a null icon. The status is translated through the
     * "DMBackendSystemConnectionStatus" code table and the body text is formatted as HTML.
     */
    public List<BackEndSystemListData> listBackEndSystems() {
        List<BackEndSystemData> backEndSystemDataList = listDatabaseItems(BackEndSystemData.class, BackEndSystemsDao.getInstance().getORMLiteDao().queryBuilder());
        List<BackEndSystemListData> backEndSystemsListData = new ArrayList<>();
        CodeLookupCollection codeLookup = CodeLookupCollection.getInstance();
        for (BackEndSystemData data : backEndSystemDataList) {
            final String backendSystemReference = data.getReference();
            BackEndSystemConfiguration configuration = Transaction.get(
                    new Getter<BackEndSystemConfiguration>() {
                        @Override
                        public BackEndSystemConfiguration get() throws Exception {
                            return BackEndSystemConfigurationDao.getInstance().read(backendSystemReference);
                        }
                    });

            int iconID = applicationContext.getResources().getIdentifier(
                    backendSystemReference.toLowerCase(Locale.ROOT), "drawable", applicationContext.getPackageName());
            String status = codeLookup.get("DMBackendSystemConnectionStatus", data.getStatus()).getValue();
            backEndSystemsListData.add(
                    new BackEndSystemListData(backendSystemReference,
                            configuration.getName(),
                            status,
                            TextFormatter.INSTANCE.formatHTML(data.getListCustomBodyText()),
                            data.isClientCanConnect(),
                            iconID == 0 ? null : iconID,
                            data.getOrder()
                    ));
        }
        return backEndSystemsListData;
    }

    /**
     * Runs the query in one transaction and converts each row outside it. The data class needs a
     * public no-argument constructor, and any conversion failure is rethrown as a
     * RuntimeException. The returned list is mutable.
     */
    protected <DB_OBJECT, DATA_OBJECT extends BaseDMData<DB_OBJECT>> java.util.List<DATA_OBJECT> listDatabaseItems(Class<DATA_OBJECT> dataClass, final QueryBuilder<DB_OBJECT, Long> queryBuilder) {
        List<DB_OBJECT> items = Transaction.get(
                new Getter<List<DB_OBJECT>>() {
                    @Override
                    public List<DB_OBJECT> get() throws Exception {
                        return queryBuilder.query();
                    }
                });

        List<DATA_OBJECT> newList = new ArrayList<>();
        for (DB_OBJECT item : items) {
            try {
                DATA_OBJECT data = dataClass.getConstructor().newInstance();
                data.setDetailsFromDBObject(item);
                newList.add(data);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return newList;
    }

    /**
     * The delete-all and the inserts run in separate transactions, with each insert in its own. A
     * reader in between can see an empty or partly filled table, and a failed insert leaves the
     * table partly filled.
     */
    protected <DB_OBJECT, DATA_OBJECT extends BaseDMData<DB_OBJECT>> void resetDatabaseItems(
            final Class<DB_OBJECT> dbClass,
            final BaseDMDao<DB_OBJECT> dao,
            final List<DATA_OBJECT> dataItems) {
        Transaction.run(new Work() {
            @Override
            public void work() throws Exception {
                dao.deleteAll();
            }
        });
        addDatabaseItems(dbClass, dao, dataItems);
    }

    /**
     * Inserts every item with no duplicate check. Callers that need replacement either call
     * resetDatabaseItems or delete matching rows first.
     */
    protected <DB_OBJECT, DATA_OBJECT extends BaseDMData<DB_OBJECT>> void addDatabaseItems(
            final Class<DB_OBJECT> dbClass, //The class is needed to instantiate a new DB object for each item
            final BaseDMDao<DB_OBJECT> dao,
            final List<DATA_OBJECT> dataItems) {

        for (DATA_OBJECT dataItem : dataItems) {
            Transaction.run(new Work() { //Each item is inserted in its own transaction
                @Override
                public void work() throws Exception {
                    DB_OBJECT dbItem = dbClass.getConstructor().newInstance();
                    dataItem.assignDetailsToDBObject(dbItem);
                    dao.insert(dbItem);
                }
            });
        }
    }

    /**
     * Package-private accessor used by listDashboardItems; it returns the live map, not a copy.
     */
    Map<String, Class<? extends DashboardData>> getDashboardDataClasses() {
        return dashboardDataClasses;
    }

    /**
     * Returns extra type-to-class pairs, which may be empty, and is called once from the
     * constructor. A pair whose key matches a built-in type replaces that class.
     */
    protected abstract List<Pair<String, Class<? extends DashboardData>>> loadCustomDashboardItems();
}
