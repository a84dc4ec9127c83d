/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android), whose native library cannot
 * be loaded on the JVM (Robolectric). Only the members this app calls; it delegates to the
 * platform's android.database.sqlite, so databases are NOT encrypted.
 */
package net.zetetic.database.sqlcipher;

/**
 * A compiled statement; wraps the platform statement.
 */
public final class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
