/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android), whose native library cannot
 * be loaded on the JVM (Robolectric). Only the members this app calls; it delegates to the
 * platform's android.database.sqlite, so databases are NOT encrypted.
 */
package net.zetetic.database.sqlcipher;

/**
 * Hook run around keying a database (SQLCipher's pragma hook).
 */
public interface SQLiteDatabaseHook {

    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
