/*
 * Opens the per-user SQLCipher database as a process-wide singleton, wires this library's ORMLite
 * entities to their DAO wrappers, and applies schema migrations in a fixed order on upgrade. init
 * must be called before getInstance. It builds a new helper only when none exists or the username
 * differs from the last one passed in. On every call it points Transaction at the database for
 * that username and password.
 */
package com.lanbedex.citizenframeworklib.data.db;

import android.content.Context;

import com.lanbedex.citizenframeworklib.data.db.migrations.EightyMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.OneHundredFortyMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.OneHundredMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.OneHundredSixtyOneMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.OneHundredTwelveMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.OneHundredTwentyFiveMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.SixtyOneMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.ThirtyMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.TwentyMigration;
import com.lanbedex.citizenframeworklib.data.db.migrations.TwentyThreeMigration;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.CaseFormTypeDao;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.db.FormInstanceDao;
import com.lanbedex.dm.framework.db.FormType;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.lanbedex.dm.framework.db.FormTypeVersion;
import com.lanbedex.dm.framework.db.FormTypeVersionDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UserDatabase;
import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;
import com.lanbedex.dm.framework.db.migrations.NineToTenMigration;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class CitizenUserDatabasehelper extends UserDatabase {
    /**
     * Held as the base type and shared by all callers. init replaces it when the username changes.
     */
    private static UserDatabase instance;
    /**
     * Checked in array order on every upgrade, and each migration decides through shouldRun
     * whether the old-to-new version range concerns it.
     */
    private static final DatabaseMigration[] MIGRATIONS = new DatabaseMigration[]{
            new NineToTenMigration(),
            new TwentyMigration(),
            new TwentyThreeMigration(),
            new ThirtyMigration(),
            new SixtyOneMigration(),
            new EightyMigration(),
            new OneHundredMigration(),
            new OneHundredTwelveMigration(),
            new OneHundredTwentyFiveMigration(),
            new OneHundredFortyMigration(),
            new OneHundredSixtyOneMigration(),
    };

    /**
     * Private, so a helper is only constructed through init.
     */
    private CitizenUserDatabasehelper(final Context context, String username, final String password) throws SQLException {
        super(context, username, password);
    }

    // the DatabaseHelper is a singleton and getInstance throws if it hasn't been initialised with init
    public static void init(final Context context, String username, final String password) {
        // True when the same user initialises again, in which case an existing instance is kept.
        // username must be non-null, since equals is called on it. For example, after "a", a call
        // with "b" gives false, and a new helper is built.
        boolean singletonReset = username.equals(UserDatabase.username);
        //keep track of the changing username in init
        UserDatabase.username = username;
        UserDatabase.loadLibraries();
        // The static username is updated before construction. If construction fails, a later init
        // with the same name finds singletonReset true but instance null, and still builds a new
        // helper.
        if (instance == null || !singletonReset) {
            try {
                instance = new CitizenUserDatabasehelper(context, username, password);
            } catch (Exception ex) {
                LogUtil.error("UserDatabase", "Error during initialisation.", ex);
                // If construction fails, instance is cleared and the failure is
                // rethrown unchecked.
                instance = null;
                throw new RuntimeException(ex);
            }
        }
        // Runs on every init, even when the instance was reused, so Transaction always uses the
        // database for the current username and password.
        Transaction.init(instance.getDB(getDatabaseName(username), password));
    }

    public static UserDatabase getInstance() {
        if (instance == null) {
            throw new RuntimeException("DatabaseHelper singleton accessed before initialisation.");
        }
        return instance;
    }

    @Override
    public void initDAOs() throws SQLException {
        // All DMDAO.init methods must be called after all ORMLite Dao's are set up.
        super.initDAOs();
        // Each wrapper receives a long-keyed ORMLite Dao from getLongDao. The entities set up here
        // are the same nine classes that listCustomTables returns.
        CitizenFormInstanceDao.init(getLongDao(CitizenFormInstance.class));
        FormTypeDao.init(getLongDao(FormType.class));
        FormTypeVersionDao.init(getLongDao(FormTypeVersion.class));
        FormInstanceDao.init(getLongDao(FormInstance.class));
        CaseFormTypeCategoryDao.init(getLongDao(CaseFormTypeCategory.class));
        CaseFormTypeDao.init(getLongDao(CaseFormType.class));
        ViewedFirmDao.Companion.init(getLongDao(ViewedFirm.class));
        ClearanceListOrderDao.Companion.init(getLongDao(ClearanceListOrder.class));
        ClientDao.init(getLongDao(Client.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Migrations run after the base upgrade and in array order. Any exception, from the base
        // step or from a migration, is rethrown as a RuntimeException naming both versions, for
        // example "Failed to upgrade database from 20 to 30".
        try {
            //Alter or create tables should be within the methods.
            super.onUpgrade(db, connectionSource, oldVersion, newVersion);
            for (DatabaseMigration migration : MIGRATIONS) {
                if (migration.shouldRun(oldVersion, newVersion)) {
                    migration.runMigration(oldVersion, newVersion, db);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to upgrade database from " + oldVersion + " to " + newVersion, e);
        }
    }

    /**
     * Entity classes this helper supplies to the base class. When a table is added, this list and
     * initDAOs need to change together.
     */
    @Override
    protected Class<?>[] listCustomTables() {
        return new Class[]{CitizenFormInstance.class,
                FormType.class,
                FormTypeVersion.class,
                CaseFormType.class,
                CaseFormTypeCategory.class,
                FormInstance.class,
                ViewedFirm.class,
                ClearanceListOrder.class,
                Client.class};
    }
}
