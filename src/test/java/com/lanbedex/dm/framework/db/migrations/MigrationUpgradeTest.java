/*
 * Exercises the database migrations against an encrypted SQLCipher file opened through a local
 * OrmLite helper. The helper's onCreate builds a small old schema, and its onUpgrade runs each
 * listed migration that agrees to run. The first two tests create a file at one version, then
 * upgrade or migrate it and inspect column names with an empty query. The last test puts a version
 * 5 file under the app's database name and initialises the real DatabaseHelper, then checks that
 * its DAOs can count rows.
 */
package com.lanbedex.dm.framework.db.migrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.lanbedex.cseselfservicelib.TestCSEApplication;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Message;
import com.lanbedex.dm.framework.db.MessageDao;
import com.lanbedex.dm.framework.utils.SecurityUtil;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opens a version 6 database with a newer version, so the helper's upgrade runs the given
 * migrations in order, and checks the columns they add.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationUpgradeTest {

    /**
     * Both upgrade tests use this file name, apart from the lanbedex.db name used by the third
     * test.
     */
    private static final String DATABASE_NAME = "migration-test.db";

    /**
     * Order matters: onUpgrade walks this array from first to last, so six-to-seven runs before
     * seven-to-eight when both apply.
     */
    private static final DatabaseMigration[] MIGRATIONS = {
            new SixToSevenMigration(),
            new SevenToEightMigration()
    };

    @Test
    public void versionSixDatabaseGainsTheColumnsOfLaterVersions() {
        Context context = RuntimeEnvironment.getApplication();
        // Creating at version 6 runs onCreate and stores that version; closing releases the file
        // so the next helper reads the stored version.
        TestHelper oldHelper = new TestHelper(context, 6);
        oldHelper.getWritableDatabase();
        oldHelper.close();

        // Opening the same file at version 8 makes the open helper call onUpgrade with 6 and 8.
        TestHelper newHelper = new TestHelper(context, 8);
        SQLiteDatabase db = newHelper.getWritableDatabase();

        // case is an SQL keyword, so the table name is quoted here, as it was when created.
        assertTrue(hasColumn(db, "\"case\"", "externalFormData"));
        assertTrue(hasColumn(db, "investigation", "externalFormData"));
        assertTrue(hasColumn(db, "dynamicScreenItems", "sorRelatedID"));
        assertTrue(hasColumn(db, "dynamicScreenItems", "metaData"));
        assertTrue(hasColumn(db, "dynamicScreenItems", "viewEnabled"));
        assertTrue(hasColumn(db, "AssessmentType", "copyEnabled"));

        // A migration whose columns already exist leaves the table as it is.
        new SevenToEightMigration().runMigration(7, 8, db);
        // onCreate never makes editEnabled, so finding it shows the upgrade added it and the
        // repeated migration left it in place.
        assertTrue(hasColumn(db, "dynamicScreenItems", "editEnabled"));
        newHelper.close();
    }

    /** A version 11 database gets the completion times and providerSummary options of version 12. */
    @Test
    public void versionElevenDatabaseGainsTheColumnsOfVersionTwelve() {
        Context context = RuntimeEnvironment.getApplication();
        TestHelper helper = new TestHelper(context, 11);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A fresh file at version 11 gets only the onCreate tables, so the three tables this
        // migration alters are made by hand with just a key column.
        db.execSQL("CREATE TABLE AssessmentInstance (internalID INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE CaseFormInstance (internalID INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE providerSummary (internalID INTEGER PRIMARY KEY AUTOINCREMENT)");

        // The migration runs directly rather than through an upgrade, still gated by its own
        // shouldRun for 11 to 12.
        DatabaseMigration migration = new ElevenToTwelveMigration();
        if (migration.shouldRun(11, 12)) {
            migration.runMigration(11, 12, db);
        }
        helper.close();

        // Reopening at the same version 11 triggers neither onCreate nor onUpgrade, so the columns
        // found were written into the file by the migration.
        db = new TestHelper(context, 11).getWritableDatabase();
        assertTrue(hasColumn(db, "AssessmentInstance", "completedDateTime"));
        assertTrue(hasColumn(db, "CaseFormInstance", "completedDateTime"));
        assertTrue(hasColumn(db, "providerSummary", "numberOpenPlaces"));
    }

    /**
     * The app's database stored below version 6 is not migrated but made anew: the helper kept and its DAOs
     * work on the new file, which has every table.
     */
    @Test
    @Config(application = TestCSEApplication.class)
    public void databaseBelowVersionSixIsMadeAnewForTheDaos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The version 5 file is created under lanbedex.db so that DatabaseHelper.init finds an
        // existing file below version 6.
        TestHelper versionFive = new TestHelper(context, "lanbedex.db", 5);
        versionFive.getWritableDatabase();
        versionFive.close();
        // The device key and the passphrase given to init both equal the key TestHelper encrypted
        // the file with.
        SecurityUtil.getInstance().setDeviceKey("key");

        DatabaseHelper.init(context, "key");

        // Zero counts from both the singleton DAO and the helper's own DAO show the Message table
        // exists in the file the helper now uses.
        assertEquals(0, MessageDao.getInstance().getORMLiteDao().countOf());
        assertEquals(0, DatabaseHelper.getInstance().getLongDao(Message.class).countOf());
    }

    /**
     * LIMIT 0 returns no rows but still reports the columns, so getColumnIndex gives -1 exactly
     * when the column is absent; the table name is concatenated as is, so callers quote reserved
     * names.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return cursor.getColumnIndex(column) != -1;
        }
    }

    /**
     * Encrypts with the passphrase key and no cursor factory; name and version are set per
     * instance, so one file can be opened at different versions.
     */
    private static final class TestHelper extends OrmLiteCipherSqliteOpenHelper {

        TestHelper(Context context, int version) {
            this(context, DATABASE_NAME, version);
        }

        TestHelper(Context context, String name, int version) {
            super(context, name, null, version, "key");
        }

        /**
         * The tables as version 6 had them.
         */
        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            database.execSQL("CREATE TABLE \"case\" (internalID INTEGER PRIMARY KEY AUTOINCREMENT, reference TEXT)");
            database.execSQL("CREATE TABLE investigation (internalID INTEGER PRIMARY KEY AUTOINCREMENT)");
            database.execSQL("CREATE TABLE emergencyCase (internalID INTEGER PRIMARY KEY AUTOINCREMENT)");
            database.execSQL("CREATE TABLE dynamicScreenItems (internalID INTEGER PRIMARY KEY AUTOINCREMENT, screenID TEXT)");
            database.execSQL("CREATE TABLE AssessmentType (internalID INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // Each migration decides from the old and new versions whether it applies; the 6 to 8
            // upgrade in the first test expects columns from both entries.
            for (DatabaseMigration migration : MIGRATIONS) {
                if (migration.shouldRun(oldVersion, newVersion)) {
                    migration.runMigration(oldVersion, newVersion, db);
                }
            }
        }
    }
}
