package com.j256.ormlite.android.compat;

import android.database.Cursor;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * This allows ORMLite to be compatible between different versions of the Android API.
 */
public interface ApiCompatibility {

	/**
	 * Returns a hook for cancelling a query, or {@code null} if cancellation is not supported.
	 */
	CancellationHook createCancellationHook();

	/**
	 * Returns a cursor from running the query. This should only be called for SQL statements that return a value like a
	 * SELECT or PRAGMA.
	 */
	Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook);

	/**
	 * Hook for cancelling a running raw query.
	 */
	interface CancellationHook {
		/**
		 * Stops a running raw query. Callers must accept a null hook, because the basic
		 * implementation never creates one.
		 */
		void cancel();
	}
}
