/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android), whose native library cannot
 * be loaded on the JVM (Robolectric). Only the members this app calls; it delegates to the
 * platform's android.database.sqlite, so databases are NOT encrypted.
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

/**
 * An open database; wraps the platform database.
 */
public final class SQLiteDatabase {

    /**
     * Creates cursors for queries; the stand-in always uses the platform's cursors.
     */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(database.compileStatement(sql));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void beginTransactionWithListener(final SQLiteTransactionListener listener) {
        database.beginTransactionWithListener(new android.database.sqlite.SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                listener.onBegin();
            }

            @Override
            public void onCommit() {
                listener.onCommit();
            }

            @Override
            public void onRollback() {
                listener.onRollback();
            }
        });
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void close() {
        database.close();
    }
}
