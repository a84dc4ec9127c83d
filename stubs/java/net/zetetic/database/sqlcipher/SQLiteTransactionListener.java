/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android), whose native library cannot
 * be loaded on the JVM (Robolectric). Only the members this app calls; it delegates to the
 * platform's android.database.sqlite, so databases are NOT encrypted.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteTransactionListener {

    void onBegin();

    void onCommit();

    void onRollback();
}
