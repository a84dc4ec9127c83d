/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android), whose native library cannot
 * be loaded on the JVM (Robolectric). Only the members this app calls; it delegates to the
 * platform's android.database.sqlite, so databases are NOT encrypted and the password is only
 * kept, not applied.
 */
package net.zetetic.database.sqlcipher;

import android.content.Context;

import net.zetetic.database.DatabaseErrorHandler;

/**
 * Opens, creates and upgrades a database like the platform's SQLiteOpenHelper, handing the
 * subclass the wrapped database.
 */
public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, null, factory, version, 1, null, null, false);
    }

    public SQLiteOpenHelper(Context context, String name, String password, SQLiteDatabase.CursorFactory factory,
                            int version, int minimumSupportedVersion, DatabaseErrorHandler errorHandler,
                            SQLiteDatabaseHook databaseHook, boolean enableWriteAheadLogging) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
        helper.setWriteAheadLoggingEnabled(enableWriteAheadLogging);
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || !database.isOpen()) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
