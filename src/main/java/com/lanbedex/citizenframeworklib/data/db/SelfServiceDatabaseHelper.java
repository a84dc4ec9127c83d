package com.lanbedex.citizenframeworklib.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.CodeLookupEntryDao;
import com.lanbedex.dm.framework.db.Discussion;
import com.lanbedex.dm.framework.db.DiscussionDao;
import com.lanbedex.dm.framework.db.DiscussionPost;
import com.lanbedex.dm.framework.db.DiscussionPostDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreen;
import com.lanbedex.dm.framework.db.DynamicScreenDao;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.LocalizableTextHeader;
import com.lanbedex.dm.framework.db.LocalizableTextHeaderDao;
import com.lanbedex.dm.framework.db.LocalizableTextTranslation;
import com.lanbedex.dm.framework.db.LocalizableTextTranslationDao;
import com.lanbedex.dm.framework.db.LocationDao;
import com.lanbedex.dm.framework.db.RefreshTrigger;
import com.lanbedex.dm.framework.db.RefreshTriggerDao;
import com.lanbedex.dm.framework.db.Screen;
import com.lanbedex.dm.framework.db.ScreenDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.lanbedex.progressgrouplib.data.db.ProgressGroup;
import com.lanbedex.progressgrouplib.data.db.ProgressGroupDao;
import com.lanbedex.progressgrouplib.data.db.ProgressStage;
import com.lanbedex.progressgrouplib.data.db.ProgressStageDao;
import com.lanbedex.progressgrouplib.data.db.ProgressStep;
import com.lanbedex.progressgrouplib.data.db.ProgressStepDao;
import com.lanbedex.progressgrouplib.data.db.ProgressStepSection;
import com.lanbedex.progressgrouplib.data.db.ProgressStepSectionDao;
import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class SelfServiceDatabaseHelper extends OrmLiteCipherSqliteOpenHelper  {
    private static final String TAG = "SelfServiceDatabaseHelper";

    /**
     * The same name is opened by the superclass and passed to deleteDatabase in getDB and clearDB,
     * so all paths work on one file.
     */
    private static final String DATABASE_NAME = "lanbedex.db";

    /**
     * Tables are created and dropped in this order. Every class here has its DAO set in initDAOs,
     * so a new table class has to be added in both places.
     */
    private static final Class<?>ALL_TABLE_CLASSES[] = new Class<?>[]{
            Appointment.class,
            AppointmentV2.class,
            Case.class,
            CaseMember.class,
            Dashboard.class,
            Message.class,
            Payment.class,
            Service.class,
            Application.class,
            Upload.class,
            Document.class,
            Notice.class,
            DocumentType.class,
            LocalizableTextHeader.class,
            LocalizableTextTranslation.class,
            Profile.class,
            ProfileV2Item.class,
            ProfileV2ItemType.class,
            DMLocation.class,
            HelpTopic.class,
            CodeLookupEntry.class,
            Child.class,
            Client.class,
            ClientGroup.class,
            Immunization.class,
            Medication.class,
            Placement.class,
            School.class,
            Treatment.class,
            DynamicScreen.class,
            HealthInsurance.class,
            PaymentType.class,
            Office.class,
            SubmittedForm.class,
            DynamicScreenItem.class,
            RequiredDocument.class,
            RequiredDocumentGroup.class,
            RefreshTrigger.class,
            DocumentCategory.class,
            DynamicData.class,
            Program.class,
            BackEndSystem.class,
            BackEndSystemConfiguration.class,
            Note.class,
            Discussion.class,
            DiscussionPost.class,
            Chat.class,
            ChatMessage.class,
            ClearanceList.class,
            Firm.class,
            Hearing.class,
            Contact.class,
            ProgressGroup.class,
            ProgressStage.class,
            ProgressStepSection.class,
            ProgressStep.class,
            CaseDocument.class,
            Screen.class
    };

    /**
     * Set only by init. clearDB nulls it and builds it again when the device key changes.
     */
    private static SelfServiceDatabaseHelper instance;
    /**
     * Cached open connection. It stays null until the constructor's first getDB call.
     */
    private SQLiteDatabase db = null;

    /**
     * Used later to delete the database file and to rebuild the helper in clearDB.
     */
    private final Context applicationContext;

    /**
     * Package-private and non-final so the generated members injector can assign it. It is null
     * until the inject call in the constructor.
     */
    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    private SelfServiceDatabaseHelper(Context context, String databaseKey) throws SQLException {
        // The version comes from BootstrapProperties. A number higher than the one stored in the
        // file makes the first open run onUpgrade.
        super(context, DATABASE_NAME, null,
                BootstrapProperties.getInstance().getDatabaseVersionNumber(), databaseKey);
        applicationContext = context;
        // Injection must come before getDB, because its key-failure path writes to
        // lanbedexSharedPreferences.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        // The first getDB call opens the file, running onCreate or onUpgrade when needed. The next
        // call in this constructor returns the same cached connection.
        getDB(databaseKey).execSQL("PRAGMA cipher_memory_security = OFF;");
        Transaction.init(getDB(databaseKey));
        // DAOs are set up last, after the open has made sure the schema exists.
        initDAOs();
    }

    /**
     * Only the first call builds anything. Later calls, even with a different key, keep the
     * existing helper. A failure is logged and rethrown unchecked and leaves instance null, so a
     * later init can try again.
     */
    public static void init(Context context, String databaseKey) {
        if (instance == null) {
            loadLibraries();
            try {
                instance = new SelfServiceDatabaseHelper(context, databaseKey);
            } catch (Exception e) {
                LogUtil.error(TAG, "Error during initialisation.", e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets callers check for the singleton without triggering the exception that getInstance
     * throws.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    public static SelfServiceDatabaseHelper getInstance() {
        if (instance == null)
            throw new RuntimeException("SelfServiceDatabaseHelper singleton accessed before initialisation.");
        return instance;
    }

    /**
     * Fixes the ID type to Long, the key type that every DAO init in initDAOs accepts.
     */
    public <T> Dao<T, Long> getLongDao(Class<T> type) throws SQLException {
        return getDao(type);
    }

    /**
     * Synchronized so concurrent first calls open the file only once. On SQLiteException, which
     * the warning ties to a key that can't open the file, the file is deleted and opened empty, so
     * onCreate builds fresh tables. The refresh flag is then set so local data is loaded again. An
     * exception from the second open isn't caught here and reaches init.
     */
    synchronized SQLiteDatabase getDB(String databaseKey){
        if (db==null) {
            try {
                db = getWritableDatabase();
            }
            catch (SQLiteException ex) {
                LogUtil.warn(TAG, "Recreating database due to invalid database key.");
                applicationContext.deleteDatabase(DATABASE_NAME);
                db = getWritableDatabase();
                lanbedexSharedPreferences.setRefreshLocalData(true);
            }
        }
        return db;
    }

    public Context getApplicationContext(){
        return applicationContext;
    }

    /**
     * The open helper calls this only when the file has no schema yet, as on first install or
     * after a deleteDatabase call in getDB or clearDB.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.info(TAG, "Creating database tables...");
        createTables(connectionSource);
    }

    /**
     * The first table that fails to create stops the loop, and the RuntimeException makes the
     * database open fail.
     */
    private void createTables(ConnectionSource connectionSource){
        try {
            Class<?>[] clazzList = getTablesClasses();
            for (Class<?> clazz : clazzList) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Each drop ignores errors and has its own catch, so a missing table doesn't stop the others
     * from being dropped. createTables then rebuilds everything, so any upgrade discards all local
     * rows whatever the old and new numbers are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersionNumber, int newVersionNumber) {
        LogUtil.info(TAG, "Upgrading database from version " + oldVersionNumber + " to " + newVersionNumber + ".");
        LogUtil.info(TAG, "Dropping database tables...");
        try {
            LogUtil.info(TAG, "onUpgrade");
            for (Class<?> clazz : getTablesClasses()) {
                try {
                    TableUtils.dropTable(connectionSource, clazz, true);
                } catch (Exception e) {
                    LogUtil.debug(TAG, "Unable to drop table: " + e.getLocalizedMessage());
                }
            }
            createTables(connectionSource);
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * getPassword is the key this helper was opened with. If it equals the current device key,
     * every table is emptied inside Transaction.run and the schema stays. Otherwise, including
     * when the recorded key is null, the file is deleted and init builds a new helper with the
     * current key, which re-points every DAO singleton. This object then stops being the one
     * getInstance returns, so callers should fetch the instance again.
     */
    @SuppressWarnings("WeakerAccess")
    public void clearDB() {
        String currentKey  = SecurityUtil.getInstance().getDeviceKey();
        String recordedKey = getPassword();
        if (recordedKey != null && recordedKey.equals(currentKey)) {
            LogUtil.info(TAG, "Clearing database tables...");
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws SQLException {
                    ConnectionSource connectionSource = getConnectionSource();
                    Class<?>[] clazzList = getTablesClasses();
                    for (Class<?> clazz : clazzList) {
                        TableUtils.clearTable(connectionSource, clazz);
                    }
                }
            });
        } else {
            LogUtil.info(TAG, "Recreating database due to new database key.");
            try {
                applicationContext.deleteDatabase(DATABASE_NAME);
                // Must be cleared before init, because init does nothing while an instance exists.
                instance = null;
                init(applicationContext, currentKey);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Each line hands one DAO class its Long-keyed ORMLite DAO from this helper. DAOs written in
     * Kotlin are reached through their Companion.
     */
    public void initDAOs() throws SQLException {
        AppointmentDao.init(getLongDao(Appointment.class));
        AppointmentV2Dao.Companion.init(getLongDao(AppointmentV2.class));
        CaseDao.init(getLongDao(Case.class));
        CaseMemberDao.init(getLongDao(CaseMember.class));
        DashboardDao.init(getLongDao(Dashboard.class));
        MessageDao.init(getLongDao(Message.class));
        PaymentDao.init(getLongDao(Payment.class));
        ServiceDao.init(getLongDao(Service.class));
        ApplicationDao.init(getLongDao(Application.class));
        UploadDao.init(getLongDao(Upload.class));
        DocumentDao.init(getLongDao(Document.class));
        NoticeDao.init(getLongDao(Notice.class));
        DocumentTypeDao.init(getLongDao(DocumentType.class));
        LocalizableTextHeaderDao.init(getLongDao(LocalizableTextHeader.class));
        LocalizableTextTranslationDao.init(getLongDao(LocalizableTextTranslation.class));
        ProfileDao.init(getLongDao(Profile.class));
        ProfileV2ItemDao.Companion.init(getLongDao(ProfileV2Item.class));
        ProfileV2ItemTypeDao.Companion.init(getLongDao(ProfileV2ItemType.class));
        HelpTopicDao.init(getLongDao(HelpTopic.class));
        LocationDao.init(getLongDao(DMLocation.class));
        CodeLookupEntryDao.init(getLongDao(CodeLookupEntry.class));
        ChildDao.init(getLongDao(Child.class));
        DynamicScreenDao.init(getLongDao(DynamicScreen.class));
        HealthInsuranceDao.init(getLongDao(HealthInsurance.class));
        PaymentTypeDao.init(getLongDao(PaymentType.class));
        OfficeDao.init(getLongDao(Office.class));
        SubmittedFormDao.init(getLongDao(SubmittedForm.class));
        DynamicScreenItemDao.init(getLongDao(DynamicScreenItem.class));
        RequiredDocumentDao.init(getLongDao(RequiredDocument.class));
        RequiredDocumentGroupDao.init(getLongDao(RequiredDocumentGroup.class));
        RefreshTriggerDao.Companion.init(getLongDao(RefreshTrigger.class));
        DocumentCategoryDao.init(getLongDao(DocumentCategory.class));
        DynamicDataDAO.init(getLongDao(DynamicData.class));
        ProgramDao.init(getLongDao(Program.class));
        BackEndSystemsDao.init(getLongDao(BackEndSystem.class));
        BackEndSystemConfigurationDao.init(getLongDao(BackEndSystemConfiguration.class));
        NoteDao.init(getLongDao(Note.class));
        DiscussionDao.init(getLongDao(Discussion.class));
        ChatDao.Companion.init(getLongDao(Chat.class));
        ChatMessageDao.Companion.init(getLongDao(ChatMessage.class));
        ClearanceListDao.Companion.init(getLongDao(ClearanceList.class));
        FirmDao.Companion.init(getLongDao(Firm.class));
        HearingDao.Companion.init(getLongDao(Hearing.class));
        ContactDao.Companion.init(getLongDao(Contact.class));
        ClientDao.Companion.init(getLongDao(Client.class));
        ClientGroupDao.Companion.init(getLongDao(ClientGroup.class));
        DiscussionPostDao.init(getLongDao(DiscussionPost.class));
        ImmunizationDao.Companion.init(getLongDao(Immunization.class));
        MedicationDao.Companion.init(getLongDao(Medication.class));
        PlacementDao.Companion.init(getLongDao(Placement.class));
        SchoolDao.Companion.init(getLongDao(School.class));
        TreatmentDao.Companion.init(getLongDao(Treatment.class));
        ProgressGroupDao.init(getLongDao(ProgressGroup.class));
        ProgressStageDao.init(getLongDao(ProgressStage.class));
        ProgressStepSectionDao.init(getLongDao(ProgressStepSection.class));
        ProgressStepDao.init(getLongDao(ProgressStep.class));
        CaseDocumentDao.init(getLongDao(CaseDocument.class));
        ScreenDao.Companion.init(getLongDao(Screen.class));
    }

    // Returns a copy so callers cannot modify the shared table list.
    public Class<?>[] getTablesClasses() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        Class<?> allTableClasses[] = ALL_TABLE_CLASSES;
        // The copy keeps the same length and order, so callers walk tables in ALL_TABLE_CLASSES
        // order.
        Class<?>[] clazzList = new Class<?>[allTableClasses.length];
        System.arraycopy(allTableClasses, 0, clazzList, 0, clazzList.length);
        return clazzList;
    }
}
