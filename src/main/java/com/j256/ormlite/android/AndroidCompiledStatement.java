/*
 * Wraps one SQL string for OrmLite and runs it on a SQLCipher database, either as a cursor query
 * or as an execSQL update. Arguments and the row limit are collected first through setObject and
 * setMaxRows. The first getCursor call runs the query and keeps the cursor, after which isInPrep
 * rejects further arguments. runQuery, getColumnCount and getColumnName all share that one lazily
 * opened cursor, while runUpdate and runExecute go through the static execSql, which
 * AndroidDatabaseConnection also calls. close releases the cursor and drops the cancellation hook.
 */
package com.j256.ormlite.android;

import android.database.Cursor;
import android.database.SQLException;

import com.j256.ormlite.android.compat.ApiCompatibility.CancellationHook;
import com.j256.ormlite.android.compat.ApiCompatibility;
import com.j256.ormlite.android.compat.BasicApiCompatibility;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseResults;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLCipher version of OrmLite's Android compiled statement. Queries run as raw queries with the
 * arguments bound as strings; updates and executes run through execSQL with the arguments as
 * objects.
 */
public class AndroidCompiledStatement implements CompiledStatement {

	private static final Logger logger = LoggerFactory.getLogger(AndroidCompiledStatement.class);

	/**
	 * One shared empty array serves both argument getters, so no array is allocated per call.
	 */
	private static final String[] NO_STRING_ARGS = new String[0];
	private static final ApiCompatibility apiCompatibility = new BasicApiCompatibility();

	private final String sql;
	private final SQLiteDatabase db;
	private final StatementType type;
	private final boolean cancelQueriesEnabled;
	private final boolean cacheStore;

	/**
	 * Opened on the first getCursor call and kept until close; once it is set, the statement
	 * counts as already run.
	 */
	private Cursor cursor;
	/**
	 * Arguments in parameter order, created on the first setObject; stays null when the statement
	 * has none.
	 */
	private List<Object> args;
	/**
	 * Row limit from setMaxRows; null means no limit.
	 */
	private Integer max;
	/**
	 * Set only when cancelQueriesEnabled is true, at the moment the cursor is opened; cancel does
	 * nothing while it is null.
	 */
	private CancellationHook cancellationHook;

	public AndroidCompiledStatement(String sql, SQLiteDatabase db, StatementType type, boolean cancelQueriesEnabled,
			boolean cacheStore) {
		this.sql = sql;
		this.db = db;
		this.type = type;
		this.cancelQueriesEnabled = cancelQueriesEnabled;
		this.cacheStore = cacheStore;
	}

	@Override
	public int getColumnCount() throws java.sql.SQLException {
		return getCursor().getColumnCount();
	}

	@Override
	public String getColumnName(int column) throws java.sql.SQLException {
		return getCursor().getColumnName(column);
	}

	@Override
	public DatabaseResults runQuery(ObjectCache objectCache) throws java.sql.SQLException {
		// this could come from DELETE or UPDATE, just not a SELECT
		if (!type.isOkForQuery()) {
			throw new IllegalArgumentException("Cannot call query on a " + type + " statement");
		}
		// The cursor is opened here if no earlier call opened it, so a second runQuery wraps the
		// same cursor rather than running the query again.
		return new AndroidDatabaseResults(getCursor(), objectCache, cacheStore);
	}

	@Override
	public int runUpdate() throws java.sql.SQLException {
		if (!type.isOkForUpdate()) {
			throw new IllegalArgumentException("Cannot call update on a " + type + " statement");
		}
		String finalSql;
		if (max == null) {
			finalSql = sql;
		} else {
			finalSql = sql + " " + max;
		}
		// Arguments go in as objects, so values that setObject kept as non-strings are passed
		// through as they are.
		return execSql(db, "runUpdate", finalSql, getArgArray());
	}

	@Override
	public int runExecute() throws java.sql.SQLException {
		if (!type.isOkForExecute()) {
			throw new IllegalArgumentException("Cannot call execute on a " + type + " statement");
		}
		// Unlike runUpdate, no row limit is added here.
		return execSql(db, "runExecute", sql, getArgArray());
	}

	@Override
	public void close() throws Exception {
		// A cursor that was never opened or is already closed is skipped, so close can be called
		// more than once.
		if (cursor != null && !cursor.isClosed()) {
			try {
				cursor.close();
			} catch (SQLException e) {
				throw new java.sql.SQLException("Problems closing Android cursor", e);
			}
		}
		// Dropping the hook makes later cancel calls do nothing.
		cancellationHook = null;
	}

	@Override
	public void closeQuietly() {
		try {
			close();
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public void cancel() {
		if (cancellationHook != null) {
			cancellationHook.cancel();
		}
	}

	@Override
	public void setObject(int parameterIndex, Object obj, SqlType sqlType) throws java.sql.SQLException {
		// Fails once the cursor exists, since the query has already been bound.
		isInPrep();
		if (args == null) {
			args = new ArrayList<Object>();
		}
		if (obj == null) {
			// List.add at an index requires the index to be at most the current size, so
			// parameters must be set in order from 0; a gap throws IndexOutOfBoundsException.
			args.add(parameterIndex, null);
			return;
		}

		switch (sqlType) {
			case STRING:
			case LONG_STRING:
			case DATE:
			case BOOLEAN:
			case CHAR:
			case BYTE:
			case SHORT:
			case INTEGER:
			case LONG:
			case FLOAT:
			case DOUBLE:
				// Numbers, dates and booleans are stored as their toString text, which
				// getStringArray later passes to the raw query.
				args.add(parameterIndex, obj.toString());
				break;
			case BYTE_ARRAY:
			case SERIALIZABLE:
				// Byte arrays and serialized values stay objects; they reach execSQL through
				// getArgArray.
				args.add(parameterIndex, obj);
				break;
			case BLOB:
			case BIG_DECIMAL:
			default:
				// Any other SQL type is rejected while binding rather than when the statement
				// runs.
				throw new java.sql.SQLException("Invalid Android type: " + sqlType);
		}
	}

	@Override
	public void setMaxRows(int max) throws java.sql.SQLException {
		// The limit can only be changed before the query has run.
		isInPrep();
		this.max = max;
	}

	@Override
	public void setQueryTimeout(long millis) {
		// as far as I could tell this is not supported by Android API
	}

	@Override
	public String getStatement() {
		return sql;
	}

	/***
	 * This is mostly an internal class but is exposed for those people who need access to the Cursor itself.
	 */
	public Cursor getCursor() throws java.sql.SQLException {
		if (cursor == null) {
			String finalSql = null;
			try {
				if (max == null) {
					finalSql = sql;
				} else {
					// For example, max 5 turns "SELECT * FROM t" into "SELECT * FROM t LIMIT 5".
					finalSql = sql + " LIMIT " + max;
				}
				if (cancelQueriesEnabled) {
					// A new hook is made per cursor; cancel reaches the running query only through
					// it.
					cancellationHook = apiCompatibility.createCancellationHook();
				}
				cursor = apiCompatibility.rawQuery(db, finalSql, getStringArray(), cancellationHook);
				// Positions the cursor on its first row, if there is one, before results are
				// handed out.
				cursor.moveToFirst();
				logger.trace("{}: started rawQuery cursor for: {}", this, finalSql);
			} catch (SQLException e) {
				// The message carries the SQL with any limit, to identify the query that failed.
				throw new java.sql.SQLException("Problems executing Android query: " + finalSql, e);
			}
		}
		return cursor;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
	}

	/**
	 * Execute some SQL on the database and return the number of rows changed.
	 */
	static int execSql(SQLiteDatabase db, String label, String finalSql, Object[] argArray)
			throws java.sql.SQLException {
		try {
			// execSQL returns nothing, so the row count comes from a second statement.
			db.execSQL(finalSql, argArray);
		} catch (SQLException e) {
			throw new java.sql.SQLException("Problems executing " + label + " Android statement: " + finalSql, e);
		}
		int result;
		SQLiteStatement stmt = null;
		try {
			// ask sqlite how many rows were just changed
			stmt = db.compileStatement("SELECT CHANGES()");
			// CHANGES() counts the rows changed by the most recent statement on this database
			// connection, so it has to run right after execSQL.
			result = (int) stmt.simpleQueryForLong();
		} catch (SQLException e) {
			// ignore the exception and just return 1 if it failed
			result = 1;
		} finally {
			if (stmt != null) {
				// Closed in finally whether or not the count query failed.
				stmt.close();
			}
		}
		logger.trace("executing statement {} changed {} rows: {}", label, result, finalSql);
		return result;
	}

	private void isInPrep() throws java.sql.SQLException {
		if (cursor != null) {
			throw new java.sql.SQLException("Query already run. Cannot add argument values.");
		}
	}

	private Object[] getArgArray() {
		if (args == null) {
			// this will work for Object[] as well as String[]
			return NO_STRING_ARGS;
		} else {
			// A copy, so later changes to args do not affect the array handed out.
			return args.toArray(new Object[args.size()]);
		}
	}

	private String[] getStringArray() {
		if (args == null) {
			return NO_STRING_ARGS;
		} else {
			// we assume we have Strings in args
			return args.toArray(new String[args.size()]);
		}
	}
}
