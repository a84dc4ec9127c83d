/*
 * Opens and manages the app's single encrypted SQLite database through ORMLite, and hands out
 * typed DAOs for the model classes. init builds the one shared helper: the constructor injects
 * dependencies, opens the writable database (which may run onCreate or onUpgrade), then wires
 * every static DAO. onUpgrade runs the matching migrations in array order, or throws the whole
 * file away for versions below 6. When the stored password no longer matches the device key,
 * verifyIntegrity and clearDB go through deleteDatabase, which nulls the singleton and calls init
 * again, so a new helper replaces the one in use.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;
import com.lanbedex.dm.framework.db.migrations.EightToNineMigration;
import com.lanbedex.dm.framework.db.migrations.EightyMigration;
import com.lanbedex.dm.framework.db.migrations.ElevenToTwelveMigration;
import com.lanbedex.dm.framework.db.migrations.FiftyMigration;
import com.lanbedex.dm.framework.db.migrations.FortyMigration;
import com.lanbedex.dm.framework.db.migrations.FourteenMigration;
import com.lanbedex.dm.framework.db.migrations.NineToTenMigration;
import com.lanbedex.dm.framework.db.migrations.NinetyMigration;
import com.lanbedex.dm.framework.db.migrations.OneHundredElevenMigration;
import com.lanbedex.dm.framework.db.migrations.OneHundredFortyMigration;
import com.lanbedex.dm.framework.db.migrations.OneHundredMigration;
import com.lanbedex.dm.framework.db.migrations.OneHundredTenMigration;
import com.lanbedex.dm.framework.db.migrations.SevenToEightMigration;
import com.lanbedex.dm.framework.db.migrations.SixToSevenMigration;
import com.lanbedex.dm.framework.db.migrations.SixtyMigration;
import com.lanbedex.dm.framework.db.migrations.SixtyOneMigration;
import com.lanbedex.dm.framework.db.migrations.ThirteenMigration;
import com.lanbedex.dm.framework.db.migrations.ThirtyMigration;
import com.lanbedex.dm.framework.db.migrations.TwentyOneMigration;
import com.lanbedex.dm.framework.db.migrations.TwentyThreeMigration;
import com.lanbedex.dm.framework.db.migrations.TwentyTwoMigration;
import com.lanbedex.dm.framework.db.relatables.AddressRelatableDao;
import com.lanbedex.dm.framework.db.relatables.AllegationRelatableDao;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatableDao;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao;
import com.lanbedex.dm.framework.db.relatables.EmailAddressRelatableDao;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ImageRelatableDao;
import com.lanbedex.dm.framework.db.relatables.IntakeRelatableDao;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatableDao;
import com.lanbedex.dm.framework.db.relatables.NoteRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatableDao;
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatableDao;
import com.lanbedex.dm.framework.db.relatables.PlanRelatableDao;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatableDao;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatableDao;
import com.lanbedex.dm.framework.db.relatables.VisitRelatableDao;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.SecurityUtil;
import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.Objects;

import java.sql.SQLException;

import javax.inject.Inject;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Singleton class used to extend the generic SQLLite database helper class with
 * an interface that suits the needs of the application.
 */
public final class DatabaseHelper extends OrmLiteCipherSqliteOpenHelper {

  private static final String TAG = "DatabaseHelper";

  // name of the database file for the app
  private static final String DATABASE_NAME = "lanbedex.db";

  /**
   * The shared helper, set only by init; deleteDatabase sets it back to null just before it
   * re-runs init, so callers must reach it through getInstance instead of keeping a reference.
   */
  private static DatabaseHelper instance = null;

  /**
   * Built-in tables, 64 classes. onCreate and clearDB walk them in this order through
   * getTablesClasses, which appends any custom tables after them.
   */
  private static final Class<?>[] ALL_TABLE_CLASSES = {
      Address.class,
      Allegation.class,
      AllegationLink.class,
      AllegationType.class,
      AssessmentInstance.class,
      AssessmentType.class,
      AssessmentTypeCategory.class,
      BackgroundCheck.class,
      Case.class,
      CaseFormInstance.class,
      CaseFormType.class,
      CaseFormTypeCategory.class,
      CasePlan.class,
      CaseSearchResult.class,
      CaseSummary.class,
      CaseWorker.class,
      CaseWorkerLink.class,
      Client.class,
      ClientLink.class,
      CodeLookupEntry.class,
      Comments.class,
      DMLocation.class,
      Document.class,
      DynamicData.class,
      DynamicScreen.class,
      DynamicScreenItem.class,
      DynamicTableData.class,
      EmailAddress.class,
      EmergencyCase.class,
      Filter.class,
      FormInstance.class,
      FormType.class,
      FormTypeVersion.class,
      Frame.class,
      Intake.class,
      IntakeLink.class,
      Investigation.class,
      LicensedAdult.class,
      LocalizableTextHeader.class,
      LocalizableTextTranslation.class,
      MediaFile.class,
      MediaFileFlag.class,
      Message.class,
      Note.class,
      OtherPerson.class,
      Participant.class,
      Person.class,
      PhoneNumber.class,
      Placement.class,
      PlanCategory.class,
      PlanObjectives.class,
      PlanTask.class,
      Provider.class,
      ProviderContact.class,
      ProviderSummary.class,
      Relationship.class,
      RelationshipType.class,
      Reminder.class,
      Reporter.class,
      Screen.class,
      Storyboard.class,
      StoryboardType.class,
      UploadRequest.class,
      Visit.class
  };

  /**
   * Checked in array order during onUpgrade, and each migration whose shouldRun accepts the old
   * and new version runs. The order therefore decides which schema changes happen first when an
   * upgrade spans several versions.
   */
  private static final DatabaseMigration[] MIGRATIONS = {
      new SixToSevenMigration(),
      new SevenToEightMigration(),
      new EightToNineMigration(),
      new NineToTenMigration(),
      new ElevenToTwelveMigration(),
      new ThirteenMigration(),
      new FourteenMigration(),
      new TwentyOneMigration(),
      new TwentyTwoMigration(),
      new TwentyThreeMigration(),
      new ThirtyMigration(),
      new FortyMigration(),
      new FiftyMigration(),
      new SixtyMigration(),
      new SixtyOneMigration(),
      new EightyMigration(),
      new NinetyMigration(),
      new OneHundredMigration(),
      new OneHundredTenMigration(),
      new OneHundredElevenMigration(),
      new OneHundredFortyMigration()
  };

  // Tables that are kept when the database tables are cleared.
  private static final Class<?>[] PERSISTED_TABLES = {
      DMLocation.class,
      Provider.class
  };

  /**
   * Kept so that deleteDatabase and getDB's recovery path can delete the database file and re-run
   * init after the constructor returns.
   */
  private final Context applicationContext;
  /**
   * Cached writable connection; stays null until the first getDB call opens it.
   */
  private SQLiteDatabase db = null;

  /**
   * These are filled in the constructor before the database is opened. Opening can run onUpgrade,
   * which reads databaseAdditions, and getDB's recovery path uses lanbedexSharedPreferences.
   */
  @Inject LanbedexSharedPreferences lanbedexSharedPreferences;
  /**
   * May be null; every use is guarded, and a null value means no custom tables, DAOs or upgrade
   * steps.
   */
  @Inject DatabaseAdditions databaseAdditions;
  /**
   * Started only by the helper that stays as the singleton, at the end of the constructor.
   */
  @Inject UploadHandlerGroup uploadHandlerGroup;

  /**
   * Must be called before first access of the singleton.
   *
   * @param applicationContext the applicationContext
   */
  public static void init(Context applicationContext, String appDatabaseKey) {
    // A second call to init skips construction but still refreshes Transaction and re-checks the
    // key below.
    if (instance == null) {
      loadLibraries();
      try {
        // Building the helper opens the database, so onCreate or onUpgrade run inside this call.
        // Any failure is logged and rethrown unchecked, which leaves instance null.
        DatabaseHelper helper = new DatabaseHelper(applicationContext, appDatabaseKey);
        // An upgrade from below version 6 deletes the file while this helper opens it, and a nested
        // init builds the helper on the new file: that one is kept and this one closed.
        if (instance == null) {
          instance = helper;
        } else {
          helper.close();
        }
      } catch (Exception e) {
        LogUtil.error(TAG, "Error during initialisation.", e);
        throw new RuntimeException(e);
      }
    }
    // Hands the shared connection to Transaction, then checks that the database key still matches
    // the device key. That check may replace instance with a rebuilt helper.
    Transaction.init(instance.getDB(appDatabaseKey));
    instance.verifyIntegrity();
  }

  /**
   * Throws instead of returning null, so any access before init fails at once.
   */
  public static DatabaseHelper getInstance() {
    if (instance == null) {
      throw new RuntimeException("DatabaseHelper singleton accessed before initialisation.");
    }
    return instance;
  }

  /**
   * Generic get dao, operating on models with a primary key of type Long.
   *
   * @param object the class of the model
   * @return a dao object for the model
   * @throws SQLException when the dao cannot be generated.
   */
  @SuppressWarnings("unchecked")
  public <T> Dao<T, Long> getLongDao(Class<T> object) throws SQLException {
    // getDao's result is cast without a check, so callers must only pass models whose id field is
    // a Long.
    return getDao(object);
  }

  /**
   * Opens the writable database once and keeps it; recreates the database if it cannot be opened.
   */
  synchronized SQLiteDatabase getDB(String appDatabaseKey) {
    // Synchronized, so concurrent first calls open the file only once. If opening throws
    // SQLiteException, the file is deleted and opened again, which makes SQLiteOpenHelper create
    // it fresh through onCreate. A second failure is not caught and propagates.
    if (db == null) {
      try {
        db = getWritableDatabase();
      } catch (SQLiteException e) {
        LogUtil.warn(TAG, "Recreating database due to invalid database key.");
        applicationContext.deleteDatabase(DATABASE_NAME);
        // Notified before the reopen so preference state tied to the old file is cleared first.
        lanbedexSharedPreferences.onDatabaseDeleted();
        db = getWritableDatabase();
        // Flags that local data must be fetched again, since the recreated file is empty.
        lanbedexSharedPreferences.setRefreshLocalData(true);
      }
    }
    return db;
  }

  public Context getApplicationContext() {
    return applicationContext;
  }

  /**
   * Creates every table from getTablesClasses, custom ones included. Any failure is rethrown
   * unchecked, which aborts the open that triggered it.
   */
  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    LogUtil.info(TAG, "Creating database tables...");
    try {
      for (Class<?> table : getTablesClasses()) {
        TableUtils.createTable(connectionSource, table);
      }
    } catch (Exception e) {
      LogUtil.error(TAG, "Can't create database", e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Order matters here. Injection comes first, because opening the database can run onUpgrade,
   * which needs databaseAdditions and lanbedexSharedPreferences. Only after the open are the DAOs
   * and upload handlers set up.
   */
  private DatabaseHelper(Context applicationContext, String appDatabaseKey) throws SQLException {
    super(
        applicationContext,
        DATABASE_NAME,
        null,
        BootstrapProperties.getInstance().getDatabaseVersionNumber(),
        appDatabaseKey
    );
    this.applicationContext = applicationContext;

    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    // May recurse: for an old version below 6, onUpgrade calls deleteDatabase, which calls init
    // and stores a new helper in instance.
    SQLiteDatabase db = getDB(appDatabaseKey);
    // A non-null instance here means that nested init already finished. This helper then skips its
    // own setup, and the outer init closes it.
    if (instance != null) {
      // The upgrade deleted the file and a nested init built the helper in use, with its DAOs.
      return;
    }
    // Turns off SQLCipher's memory security setting on the connection that stays in use.
    db.execSQL("PRAGMA cipher_memory_security = OFF;");
    initDAOs();

    // Runs only after initDAOs has returned without throwing.
    uploadHandlerGroup.initialiseUploadHandlers();
  }

  public void onOfflineLogin() {
  }

  /**
   * The version numbers come from the stored database and from BootstrapProperties. Any exception
   * becomes a RuntimeException naming both versions, so the open fails and is not left
   * half-upgraded.
   */
  @Override
  public void onUpgrade(
      SQLiteDatabase database,
      ConnectionSource connectionSource,
      int oldVersion,
      int newVersion
  ) {
    LogUtil.info(
        TAG,
        "Upgrading database from version " + oldVersion + " to " + newVersion + "."
    );
    LogUtil.info(TAG, "Dropping database tables...");

    try {
      LogUtil.info(TAG, "onUpgrade");

      // The recreated database is keyed with the current device key, not with the key the helper
      // was opened with.
      String appDbKey = SecurityUtil.getInstance().getDeviceKey();
      if (oldVersion < 6) {
        // Versions below 6 are not migrated; the database is recreated instead.
        deleteDatabase(appDbKey);
      } else {
        // For example, upgrading from 6 runs every migration whose shouldRun accepts 6 and the new
        // version, in the order of MIGRATIONS.
        for (DatabaseMigration migration : MIGRATIONS) {
          if (migration.shouldRun(oldVersion, newVersion)) {
            migration.runMigration(
                oldVersion,
                newVersion,
                database
            );
          }
        }
      }

      // Runs after both the migration path and the recreate path.
      customUpgradeActions();
    } catch (Exception e) {
      LogUtil.error(TAG, "Can't drop database.", e);
      throw new RuntimeException(
          "Failed to upgrade database from " + oldVersion + " to " + newVersion,
          e
      );
    }
  }

  /**
   * Deletes the file and rebuilds the singleton through init using the given key, then resets
   * preference state. The helper that called this stays alive, but it is no longer instance.
   */
  private void deleteDatabase(String appDbKey) {
    LogUtil.info(TAG, "Deleting database.");
    applicationContext.deleteDatabase(DATABASE_NAME);
    // Without this, init would skip construction and keep using the helper whose file was just
    // deleted.
    instance = null;
    DatabaseHelper.init(
        applicationContext,
        appDbKey
    );
    // Sets the current auth name to an empty string, so login state from the deleted database is
    // not reused.
    lanbedexSharedPreferences.setCurrentAuthName("");
    lanbedexSharedPreferences.onDatabaseDeleted();
  }

  /**
   * Clears the database on the grounds that the device key may have changed.
   */
  private void verifyIntegrity() {
    // Objects.equals also treats two null values as a match.
    String appDbKey = SecurityUtil.getInstance().getDeviceKey();
    if (!Objects.equals(getPassword(), appDbKey)) {
      // The device key has changed, so the password in SQLite is wrong. Recreate the database.
      deleteDatabase(appDbKey);
    }
  }

  /**
   * Takes one of two paths. If the password differs from the device key, the whole database is
   * recreated. Otherwise every table outside PERSISTED_TABLES is emptied in one transaction, and
   * then the relatable DAO caches are reset.
   */
  public void clearDB() {
    String appDbKey = SecurityUtil.getInstance().getDeviceKey();

    if (!Objects.equals(getPassword(), appDbKey)) {
      // The device key has changed, so the password in SQLite is wrong. Recreate the database.
      LogUtil.info(TAG, "Recreating database due to new database key.");
      try {
        deleteDatabase(appDbKey);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } else {
      LogUtil.info(TAG, "Clearing database tables...");
      try {
        // Running inside Transaction.run lets the clears apply together. Any exception falls back
        // to deleting the whole database.
        Transaction.run(new Transaction.Work() {
          @Override
          public void work() throws java.sql.SQLException {
            ConnectionSource connectionSource = getConnectionSource();

            for (Class<?> table : getTablesClasses()) {
              // Don't clear out persisted tables.
              boolean clearTable = true;

              // Matches by class name. For example, DMLocation and Provider rows are kept, while
              // Address rows are cleared.
              for (Class<?> persistedTable : PERSISTED_TABLES) {
                if (table.getName().equals(persistedTable.getName())) {
                  clearTable = false;
                }
              }

              if (clearTable) {
                TableUtils.clearTable(connectionSource, table);
              }
            }
          }
        });
      } catch (Exception ignored) {
        deleteDatabase(appDbKey);
      }
      // Also runs after the fallback delete.
      resetRelatableDAOs();
    }
  }

  /**
   * Does nothing when no DatabaseAdditions is bound.
   */
  public void customUpgradeActions() {
    if (databaseAdditions != null) {
      databaseAdditions.onUpgrade();
    }
  }

  /**
   * Passes each static DAO wrapper its ORMLite DAO. The first class whose DAO cannot be made
   * throws SQLException and stops the remaining steps. The relatable reset and the custom DAOs
   * come last.
   */
  public void initDAOs() throws SQLException {
    CaseDao.init(getLongDao(Case.class));
    ClientDao.init(getLongDao(Client.class));
    NoteDao.init(getLongDao(Note.class));
    ReminderDao.init(getLongDao(Reminder.class));
    VisitDao.init(getLongDao(Visit.class));
    MediaFileDao.init(getLongDao(MediaFile.class));
    MediaFileFlagDao.init(getLongDao(MediaFileFlag.class));
    PhoneNumberDao.init(getLongDao(PhoneNumber.class));
    UploadRequestDao.init(getLongDao(UploadRequest.class));
    AssessmentTypeCategoryDao.init(getLongDao(AssessmentTypeCategory.class));
    AssessmentTypeDao.init(getLongDao(AssessmentType.class));
    FormTypeDao.init(getLongDao(FormType.class));
    FormTypeVersionDao.init(getLongDao(FormTypeVersion.class));
    LocalizableTextHeaderDao.init(getLongDao(LocalizableTextHeader.class));
    LocalizableTextTranslationDao.init(getLongDao(LocalizableTextTranslation.class));
    AssessmentInstanceDao.init(getLongDao(AssessmentInstance.class));
    FormInstanceDao.init(getLongDao(FormInstance.class));
    CaseFormTypeCategoryDao.init(getLongDao(CaseFormTypeCategory.class));
    CaseFormTypeDao.init(getLongDao(CaseFormType.class));
    CaseFormInstanceDao.init(getLongDao(CaseFormInstance.class));
    DocumentDao.init(getLongDao(Document.class));
    InvestigationDao.init(getLongDao(Investigation.class));
    ClientLinkDao.init(getLongDao(ClientLink.class));
    AllegationTypeDao.init(getLongDao(AllegationType.class));
    AllegationDao.init(getLongDao(Allegation.class));
    AllegationLinkDao.init(getLongDao(AllegationLink.class));
    IntakeDao.init(getLongDao(Intake.class));
    AddressDao.init(getLongDao(Address.class));
    CasePlanDao.init(getLongDao(CasePlan.class));
    PlanCategoryDao.init(getLongDao(PlanCategory.class));
    PlanObjectiveDao.init(getLongDao(PlanObjectives.class));
    PlanTaskDao.init(getLongDao(PlanTask.class));
    CommentsDao.init(getLongDao(Comments.class));
    MessageDao.init(getLongDao(Message.class));
    CodeLookupEntryDao.init(getLongDao(CodeLookupEntry.class));
    DynamicDataDAO.init(getLongDao(DynamicData.class));
    DynamicScreenDao.init(getLongDao(DynamicScreen.class));
    DynamicScreenItemDao.init(getLongDao(DynamicScreenItem.class));
    ReporterDao.init(getLongDao(Reporter.class));
    IntakeLinkDao.init(getLongDao(IntakeLink.class));
    PersonDao.init(getLongDao(Person.class));
    ParticipantDAO.init(getLongDao(Participant.class));
    RelationshipTypeDao.init(getLongDao(RelationshipType.class));
    RelationshipDao.init(getLongDao(Relationship.class));
    LocationDao.init(getLongDao(DMLocation.class));
    BackgroundCheckDao.init(getLongDao(BackgroundCheck.class));
    FilterDAO.init(getLongDao(Filter.class));
    CaseSummaryDao.init(getLongDao(CaseSummary.class));
    CaseWorkerDao.init(getLongDao(CaseWorker.class));
    CaseSearchResultDao.init(getLongDao(CaseSearchResult.class));
    EmergencyCaseDao.init(getLongDao(EmergencyCase.class));
    PlacementDao.init(getLongDao(Placement.class));
    ProviderDao.init(getLongDao(Provider.class));
    ProviderSummaryDao.init(getLongDao(ProviderSummary.class));
    DynamicTableDataDao.init(getLongDao(DynamicTableData.class));
    LicensedAdultsDao.init(getLongDao(LicensedAdult.class));
    OthersInHomeDao.init(getLongDao(OtherPerson.class));
    ProviderContactDao.init(getLongDao(ProviderContact.class));
    EmailAddressDao.init(getLongDao(EmailAddress.class));
    FrameDao.init(getLongDao(Frame.class));
    StoryboardDao.init(getLongDao(Storyboard.class));
    CaseWorkerLinkDao.init(getLongDao(CaseWorkerLink.class));
    StoryboardTypeDao.init(getLongDao(StoryboardType.class));
    // This DAO's init is reached through its Companion object, not through a static method.
    ScreenDao.Companion.init(getLongDao(Screen.class));
    resetRelatableDAOs();
    if (databaseAdditions != null) {
      // Receives this helper, so custom DAOs can be built with getLongDao.
      databaseAdditions.initCustomDaos(this);
    }
  }

  /**
   * Calls reset on each relatable DAO class. initDAOs and clearDB both call this after the tables
   * they read from change.
   */
  public void resetRelatableDAOs() {
    VisitRelatableDao.reset();
    IntakeRelatableDao.reset();
    AllegationRelatableDao.reset();
    ClientRelatableDao.reset();
    NoteRelatableDao.reset();
    MediaFileRelatableDao.reset();
    AssessmentRelatableDao.reset();
    FormRelatableDao.reset();
    ImageRelatableDao.reset();
    PersonRelatableDao.reset();
    PlanRelatableDao.reset();
    DocumentRelatableDao.reset();
    ReminderRelatableDao.reset();
    AddressRelatableDao.reset();
    DynamicScreenItemRelatableDao.reset();
    IntakeRelatableDao.reset();
    ParticipantRelatableDao.reset();
    PersonRelatableDao.reset();
    PhoneRelatableDao.reset();
    DynamicDataRelatableDao.reset();
    EmailAddressRelatableDao.reset();
    StoryboardRelatableDao.reset();
  }

  /**
   * Built-in classes come first, then custom ones. For example, 64 built-in plus 2 custom gives an
   * array of 66, with the custom classes at indexes 64 and 65.
   */
  public Class<?>[] getTablesClasses() {
    Class<?>[] customTables = getCustomTableClasses();

    Class<?>[] result = new Class[ALL_TABLE_CLASSES.length + customTables.length];
    System.arraycopy(ALL_TABLE_CLASSES, 0, result, 0, ALL_TABLE_CLASSES.length);
    System.arraycopy(customTables, 0, result, ALL_TABLE_CLASSES.length, customTables.length);

    return result;
  }

  /**
   * Returns an empty array when no DatabaseAdditions is bound, so callers never see null from this
   * path.
   */
  public Class<?>[] getCustomTableClasses() {
    if (databaseAdditions == null) {
      return new Class[0];
    } else {
      return databaseAdditions.getCustomerTableClasses();
    }
  }
}
