package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import javax.inject.Inject;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Represents the local encrypted user database.
 */
public class UserDatabase extends OrmLiteCipherSqliteOpenHelper {

    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;
    private static final int DB_VERSION = 1;

    private final Context applicationContext;

    public static final String TAG = "UserDatabase";

    protected static String username;

    protected UserDatabase(Context ctx, String username, String databasePassword) throws SQLException, java.sql.SQLException {
        // The schema version comes from BootstrapProperties, not from DB_VERSION.
        super(ctx, getDatabaseName(username), null, BootstrapProperties.getInstance().getDatabaseVersionNumber(), databasePassword);
        applicationContext = ctx;
        // Must run before getDB, whose recovery path uses lanbedexSharedPreferences.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        SQLiteDatabase db = getDB(getDatabaseName(username), databasePassword);
        // Runs on the handle that getDB has just opened, so it must come after getDB.
        db.execSQL("PRAGMA cipher_memory_security = OFF;");
        initDAOs();
    }

    public static String getDatabaseName(String username) {
        // For example, username "u1" gives "lanbedex_u1.db".
        return "lanbedex_" + username + ".db";
    }

    /**
     * Helper method to get a long int based dao.
     */
    protected <T> Dao<T, Long> getLongDao(Class<T> clazz) throws SQLException, java.sql.SQLException {
        return getDao(clazz);
    }

    private SQLiteDatabase db = null;

    public synchronized SQLiteDatabase getDB(String dbName, String password) {
        // The handle is opened once and reused by every later call.
        if (db != null) {
            return db;
        }
        try {
            db = getWritableDatabase();
        } catch (SQLiteException sqlite) {
            // The database cannot be opened with this key: delete it, recreate it and refresh local data.
            LogUtil.error(TAG, "Recreating database due to invalid database key.", sqlite);
            // Deletes the file named dbName so that the second open creates it anew; all stored
            // rows are lost.
            applicationContext.deleteDatabase(dbName);
            db = getWritableDatabase();
            // Records in preferences that local data needs refreshing.
            lanbedexSharedPreferences.setRefreshLocalData(true);
        }
        return db;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Needed for table initialisation.
     */
    private static final Class<?>[] ALL_TABLE_CLASSES = {
            // The basic tables.
            SavedCreditCard.class };

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        LogUtil.info(TAG, "Creating database tables...");
        try {
            for (Class<?> c : getTablesClasses()) {
                // The first table that fails aborts creation, and the error is rethrown unchecked.
                TableUtils.createTable(connectionSource, c);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        // Only logs the versions; no schema change is applied.
        LogUtil.info(TAG, "Upgrading database from version " + i + " to " + i2 + ".");
    }

    /**
     * Initialises DAOs.  This should be invoked prior to any database operations.
     */
    public void initDAOs() throws SQLException, java.sql.SQLException {
        // Binds the SavedCreditCard DAO singleton to this helper's dao.
        SavedCreditCardDao.init(getLongDao(SavedCreditCard.class));
    }

    /**
     * Derived modules should provide an override of this method to make their tables known.
     */
    protected Class<?>[] listCustomTables() {
        return new Class[0];
    }

    private Class<?>[] getTablesClasses() {
        Class<?>[] otherClasses = listCustomTables();
        // Example: a base list of one class plus two custom classes gives an array of three, with
        // SavedCreditCard first.
        Class[] allClasses = new Class[ALL_TABLE_CLASSES.length + otherClasses.length];
        System.arraycopy(ALL_TABLE_CLASSES, 0, allClasses, 0, ALL_TABLE_CLASSES.length);
        System.arraycopy(otherClasses, 0, allClasses, ALL_TABLE_CLASSES.length, otherClasses.length);
        return allClasses;
    }
}
