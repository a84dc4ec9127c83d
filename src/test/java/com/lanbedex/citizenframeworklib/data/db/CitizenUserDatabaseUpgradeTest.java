/*
 * Builds a user database at schema version 9 by creating today's tables and dropping the columns
 * listed as added later, then opens it through CitizenUserDatabasehelper so its upgrade runs. Each
 * table, including two that version 9 never creates, is then checked column by column against
 * ORMLite's field list and queried, so a migration that leaves something out fails with the
 * missing table.column named.
 */
package com.lanbedex.citizenframeworklib.data.db;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.SavedCreditCard;
import com.lanbedex.dm.framework.db.UserDatabase;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's database of version 9 (the tables of today less the columns and tables that the
 * later migrations add) is opened by the app's CitizenUserDatabasehelper, whose upgrade runs the given
 * migrations; then every column of every entity of that database is there and the entities are read through ORMLite.
 */
@RunWith(RobolectricTestRunner.class)
public class CitizenUserDatabaseUpgradeTest {

    /**
     * The tables version 9 already had; VersionNine creates exactly these.
     */
    private static final Class<?>[] TABLES = {CitizenFormInstance.class, FormType.class, FormTypeVersion.class,
            CaseFormType.class, CaseFormTypeCategory.class, FormInstance.class, SavedCreditCard.class};
    /** Table, column pairs that the migrations from version 10 on add. */
    private static final String[][] LATER_COLUMNS = {
            {"CaseFormType", "getDataOnResume"}, {"CitizenFormInstance", "savedVersionNumber"},
            {"CitizenFormInstance", "localChanges"}, {"CaseFormType", "onlineCompletion"},
            {"CitizenFormInstance", "canDelete"}, {"FormTypeVersion", "definitionReference"},
            {"CaseFormType", "documentUploadScreen"}, {"CaseFormType", "loadingMessage"},
            {"CaseFormType", "resumeFromLastSaved"}, {"CaseFormType", "showRequiredDocumentsButton"},
            {"CaseFormType", "requiredDocumentsText"}, {"CitizenFormInstance", "lastFormIndex"},
            {"FormTypeVersion", "triggerSupportModeEnabled"}, {"CitizenFormInstance", "localisedStatus"},
            {"CaseFormType", "emailPDFEnabled"}, {"CitizenFormInstance", "clients"},
            {"CitizenFormInstance", "applicationDocuments"}};

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void versionNineDatabaseIsUpgradedToTheEntitiesColumns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VersionNine old = new VersionNine(context);
        // getWritableDatabase runs onCreate at version 9, and close releases the file before the
        // app's helper opens it at its own version.
        old.getWritableDatabase();
        old.close();

        // The user name upgrader is the one VersionNine built its file name from through
        // UserDatabase.getDatabaseName, so the helper opens that old file and migrates it from 9.
        CitizenUserDatabasehelper.init(context, "upgrader", "key");
        UserDatabase upgraded = CitizenUserDatabasehelper.getInstance();

        // Two extra slots for ViewedFirm and ClearanceListOrder, which VersionNine never creates,
        // so they pass only if the migrations added them.
        Class<?>[] all = new Class<?>[TABLES.length + 2];
        System.arraycopy(TABLES, 0, all, 0, TABLES.length);
        all[TABLES.length] = ViewedFirm.class;
        all[TABLES.length + 1] = ClearanceListOrder.class;
        for (Class<?> table : all) {
            BaseDaoImpl dao = (BaseDaoImpl) upgraded.getDao(table);
            // LIMIT 0 returns no rows but still carries the table's column names, which is all the
            // check needs.
            try (Cursor cursor = upgraded.getWritableDatabase().rawQuery("SELECT * FROM `" + dao.getTableName() + "` LIMIT 0", null)) {
                for (FieldType field : dao.getTableInfo().getFieldTypes()) {
                    // Foreign collections are skipped because they have no column of their own in
                    // this table; every other field must map to a column, and the message names
                    // the one that is missing.
                    assertTrue(dao.getTableName() + "." + field.getColumnName(),
                            field.isForeignCollection() || cursor.getColumnIndex(field.getColumnName()) != -1);
                }
            }
            // Reading through ORMLite shows the DAO can query the upgraded table; no rows were
            // ever written, so the result is empty.
            assertTrue(dao.queryForAll().isEmpty());
        }
    }

    /** The user database as version 9 of the app created it. */
    private static final class VersionNine extends OrmLiteCipherSqliteOpenHelper {

        VersionNine(Context context) {
            // Version 9 makes this an old database, so the app's helper sees a lower version and
            // upgrades it.
            super(context, UserDatabase.getDatabaseName("upgrader"), null, 9, "key");
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // Created from the current entity classes, so the later migrations' columns are
                // present here and are dropped below.
                for (Class<?> table : TABLES) {
                    TableUtils.createTable(connectionSource, table);
                }
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
            for (String[] column : LATER_COLUMNS) {
                // Dropping each later column gives the version 9 shape; if a migration then fails
                // to add it back, the column check above fails on that column.
                database.execSQL("ALTER TABLE '" + column[0] + "' DROP COLUMN '" + column[1] + "'");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
