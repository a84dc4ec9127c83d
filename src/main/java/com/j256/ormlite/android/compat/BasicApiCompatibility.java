/*
 * Runs raw queries straight through the database's rawQuery and offers no cancellation, so
 * createCancellationHook returns null and the hook passed to rawQuery is ignored.
 */
package com.j256.ormlite.android.compat;

import android.database.Cursor;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Basic implementation of {@link ApiCompatibility}. This silently ignores all cancellation.
 */
public class BasicApiCompatibility implements ApiCompatibility {

    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs,
            CancellationHook cancellationHook) {
        return db.rawQuery(sql, selectionArgs);
    }

    public CancellationHook createCancellationHook() {
        return null;
    }
}
