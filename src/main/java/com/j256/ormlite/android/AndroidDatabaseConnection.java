/*
 * Runs OrmLite's direct operations on one SQLCipher database. Inserts, updates and deletes go
 * through compiled SQLiteStatements with typed bindings, single-row and count queries go through
 * raw cursors, and statement objects are built as AndroidCompiledStatement. Auto-commit and
 * savepoints are both expressed with the database's transaction calls, so each setSavePoint needs
 * exactly one matching commit or rollback, in nesting order. Every statement and cursor opened
 * here is closed in a finally block before the method returns, while close shuts the database
 * itself.
 */
package com.j256.ormlite.android;

import android.database.Cursor;
import android.database.SQLException;

import com.j256.ormlite.android.compat.ApiCompatibility;
import com.j256.ormlite.android.compat.BasicApiCompatibility;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.GeneratedKeyHolder;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteStatement;

import java.sql.Connection;
import java.sql.Savepoint;

/**
 * SQLCipher version of OrmLite's Android database connection: runs OrmLite's statements on one
 * SQLCipher database. Savepoints map to the database's nested transactions.
 */
public class AndroidDatabaseConnection implements DatabaseConnection {


	private static final Logger logger = LoggerFactory.getLogger(AndroidDatabaseConnection.class);
	/**
	 * Empty argument array for executeStatement, which binds no values.
	 */
	private static final String[] NO_STRING_ARGS = new String[0];
	private static final ApiCompatibility apiCompatibility = new BasicApiCompatibility();

	private final SQLiteDatabase db;
	/**
	 * Only stored and reported by isReadWrite; nothing here restricts writes when it is false.
	 */
	private final boolean readWrite;
	/**
	 * Passed to each AndroidCompiledStatement this connection creates.
	 */
	private final boolean cancelQueriesEnabled;

	public AndroidDatabaseConnection(SQLiteDatabase db, boolean readWrite) {
		this(db, readWrite, false);
	}

	public AndroidDatabaseConnection(SQLiteDatabase db, boolean readWrite, boolean cancelQueriesEnabled) {
		this.db = db;
		this.readWrite = readWrite;
		this.cancelQueriesEnabled = cancelQueriesEnabled;
		logger.trace("{}: db {} opened, read-write = {}", this, db, readWrite);
	}

	@Override
	public boolean isAutoCommitSupported() {
		return true;
	}

	@Override
	public boolean isAutoCommit() throws java.sql.SQLException {
		try {
			// Outside a transaction every statement commits by itself.
			return !db.inTransaction();
		} catch (SQLException e) {
			throw new java.sql.SQLException("problems getting auto-commit from database", e);
		}
	}

	@Override
	public void setAutoCommit(boolean autoCommit) {
		// Turning auto-commit off starts a transaction, turning it on ends the open one.
		if (autoCommit) {
			// Ends only the innermost open transaction, committing it.
			if (db.inTransaction()) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} else {
			// Skips beginning when a transaction is already open, so repeated false calls do not
			// nest transactions.
			if (!db.inTransaction()) {
				db.beginTransaction();
			}
		}
	}

	@Override
	public Savepoint setSavePoint(String name) throws java.sql.SQLException {
		try {
			// Each savepoint opens a nested transaction; the name is kept only for logging and
			// getSavepointName.
			db.beginTransaction();
			logger.trace("{}: save-point set with name {}", this, name);
			return new OurSavePoint(name);
		} catch (SQLException e) {
			throw new java.sql.SQLException("problems beginning transaction " + name, e);
		}
	}

	public boolean isReadWrite() {
		return readWrite;
	}

	@Override
	public void commit(Savepoint savepoint) throws java.sql.SQLException {
		try {
			// Marks the innermost transaction successful before ending it; the savepoint argument
			// only labels log and error messages.
			db.setTransactionSuccessful();
			db.endTransaction();
			logger.trace("{}: transaction {} is successfully ended", this, savepoint);
		} catch (SQLException e) {
			throw new java.sql.SQLException("problems committing transaction " + savepoint, e);
		}
	}

	@Override
	public void rollback(Savepoint savepoint) throws java.sql.SQLException {
		try {
			// Ending without marking it successful rolls the transaction back.
			db.endTransaction();
			logger.trace("{}: transaction {} ended, rolled back", this, savepoint);
		} catch (SQLException e) {
			throw new java.sql.SQLException("problems rolling back transaction " + savepoint, e);
		}
	}

	@Override
	public void releaseSavePoint(Savepoint savePoint) {
		// Nested transactions end by commit or rollback; there is nothing more to release.
	}

	@Override
	public int executeStatement(String statementStr, int resultFlags) throws java.sql.SQLException {
		// The SQL also serves as the label in error messages; resultFlags is ignored and the count
		// comes from execSql.
		return AndroidCompiledStatement.execSql(db, statementStr, statementStr, NO_STRING_ARGS);
	}

	@Override
	public CompiledStatement compileStatement(String statement, StatementType type, FieldType[] argFieldTypes,
			int resultFlags, boolean cacheStore) {
		// Nothing is compiled yet, since the SQL runs later, when the statement is queried or
		// executed; argFieldTypes and resultFlags are not used.
		CompiledStatement stmt = new AndroidCompiledStatement(statement, db, type, cancelQueriesEnabled, cacheStore);
		logger.trace("{}: compiled statement got {}: {}", this, stmt, statement);
		return stmt;
	}

	@Override
	public int insert(String statement, Object[] args, FieldType[] argFieldTypes, GeneratedKeyHolder keyHolder)
			throws java.sql.SQLException {
		SQLiteStatement stmt = null;
		try {
			stmt = db.compileStatement(statement);
			bindArgs(stmt, args, argFieldTypes);
			// executeInsert returns the row id of the new row, which goes to the key holder when
			// one was passed.
			long rowId = stmt.executeInsert();
			if (keyHolder != null) {
				keyHolder.addKey(rowId);
			}
			// A failed insert throws, so one row was added.
			int result = 1;
			logger.trace("{}: insert statement is compiled and executed, changed {}: {}", this, result, statement);
			return result;
		} catch (SQLException e) {
			throw new java.sql.SQLException("inserting to database failed: " + statement, e);
		} finally {
			closeQuietly(stmt);
		}
	}

	@Override
	public int update(String statement, Object[] args, FieldType[] argFieldTypes) throws java.sql.SQLException {
		return update(statement, args, argFieldTypes, "updated");
	}

	@Override
	public int delete(String statement, Object[] args, FieldType[] argFieldTypes) throws java.sql.SQLException {
		return update(statement, args, argFieldTypes, "deleted");
	}

	@Override
	public <T> Object queryForOne(String statement, Object[] args, FieldType[] argFieldTypes,
			GenericRowMapper<T> rowMapper, ObjectCache objectCache) throws java.sql.SQLException {
		Cursor cursor = null;
		try {
			// Arguments are bound as strings; a null or empty array binds none.
			cursor = db.rawQuery(statement, toStrings(args));
			AndroidDatabaseResults results = new AndroidDatabaseResults(cursor, objectCache, true);
			logger.trace("{}: queried for one result: {}", this, statement);
			// A query with no rows returns null.
			if (!results.first()) {
				return null;
			}
			T first = rowMapper.mapRow(results);
			if (results.next()) {
				// A second row returns the MORE_THAN_ONE marker instead of the mapped first row,
				// so callers can tell several matches from one.
				return MORE_THAN_ONE;
			}
			return first;
		} catch (SQLException e) {
			throw new java.sql.SQLException("queryForOne from database failed: " + statement, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public long queryForLong(String statement) throws java.sql.SQLException {
		SQLiteStatement stmt = null;
		try {
			stmt = db.compileStatement(statement);
			// simpleQueryForLong reads the first column of the first row.
			long result = stmt.simpleQueryForLong();
			logger.trace("{}: query for long simple query returned {}: {}", this, result, statement);
			return result;
		} catch (SQLException e) {
			throw new java.sql.SQLException("queryForLong from database failed: " + statement, e);
		} finally {
			closeQuietly(stmt);
		}
	}

	@Override
	public long queryForLong(String statement, Object[] args, FieldType[] argFieldTypes) throws java.sql.SQLException {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(statement, toStrings(args));
			// No object cache is used and nothing is stored, since only one number is read.
			AndroidDatabaseResults results = new AndroidDatabaseResults(cursor, null, false);
			long result;
			if (results.first()) {
				result = results.getLong(0);
			} else {
				// An empty result counts as 0 rather than failing.
				result = 0L;
			}
			logger.trace("{}: query for long raw query returned {}: {}", this, result, statement);
			return result;
		} catch (SQLException e) {
			throw new java.sql.SQLException("queryForLong from database failed: " + statement, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void close() throws Exception {
		try {
			// Closes the database itself, not only this connection object.
			db.close();
			logger.trace("{}: db {} closed", this, db);
		} catch (SQLException e) {
			throw new java.sql.SQLException("problems closing the database connection", e);
		}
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
	public boolean isClosed() throws java.sql.SQLException {
		try {
			boolean isOpen = db.isOpen();
			logger.trace("{}: db {} isOpen returned {}", this, db, isOpen);
			return !isOpen;
		} catch (SQLException e) {
			throw new java.sql.SQLException("problems detecting if the database is closed", e);
		}
	}

	@Override
	public boolean isTableExists(String tableName) {
		// Looks the name up in sqlite_master with a bound argument; with no cancellation hook this
		// query cannot be cancelled.
		Cursor cursor = apiCompatibility.rawQuery(db,
				"SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[] { tableName }, null);
		try {
			// Any row means sqlite_master has an entry for that table name.
			boolean result = cursor.getCount() > 0;
			logger.trace("{}: isTableExists '{}' returned {}", this, tableName, result);
			return result;
		} finally {
			cursor.close();
		}
	}

	@Override
	public Connection getUnderlyingConnection() {
		// No JDBC connection lies beneath this one, so null is returned.
		return null;
	}

	private int update(String statement, Object[] args, FieldType[] argFieldTypes, String label)
			throws java.sql.SQLException {
		SQLiteStatement stmt = null;
		try {
			stmt = db.compileStatement(statement);
			bindArgs(stmt, args, argFieldTypes);
			// executeUpdateDelete returns the number of rows affected; update and delete both come
			// through here and differ only in the log label.
			int result = stmt.executeUpdateDelete();
			logger.trace("{}: {} statement is compiled and executed, changed {}: {}", this, label, result, statement);
			return result;
		} catch (SQLException e) {
			throw new java.sql.SQLException("updating database failed: " + statement, e);
		} finally {
			closeQuietly(stmt);
		}
	}

	private void bindArgs(SQLiteStatement stmt, Object[] args, FieldType[] argFieldTypes) throws java.sql.SQLException {
		if (args == null) {
			return;
		}
		// SQLite parameters are numbered from 1, hence i + 1 for the i-th argument; argFieldTypes
		// needs an entry at every index whose argument is non-null.
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			if (arg == null) {
				// Nulls are bound as NULL without looking at the field type.
				stmt.bindNull(i + 1);
			} else {
				switch (argFieldTypes[i].getSqlType()) {
					case STRING:
					case LONG_STRING:
					case CHAR:
						stmt.bindString(i + 1, arg.toString());
						break;
					case BOOLEAN:
					case BYTE:
					case SHORT:
					case INTEGER:
					case LONG:
						// Whole-number types are bound as 64-bit integers through
						// Number.longValue.
						stmt.bindLong(i + 1, ((Number) arg).longValue());
						break;
					case FLOAT:
					case DOUBLE:
						// Float and double values are both bound as doubles.
						stmt.bindDouble(i + 1, ((Number) arg).doubleValue());
						break;
					case BYTE_ARRAY:
					case SERIALIZABLE:
						// The argument must already be a byte array, or the cast fails.
						stmt.bindBlob(i + 1, (byte[]) arg);
						break;
					case DATE:
					case BLOB:
					case BIG_DECIMAL:
					case UUID:
					case OTHER:
					case UNKNOWN:
					default:
						// Dates and the other listed types have no binding here, and the whole
						// call fails.
						throw new java.sql.SQLException("Invalid Android type: " + argFieldTypes[i].getSqlType());
				}
			}
		}
	}

	private String[] toStrings(Object[] args) {
		if (args == null || args.length == 0) {
			// rawQuery accepts null for no arguments, so no empty array is built.
			return null;
		}
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			// Null arguments stay null in the array.
			strings[i] = arg == null ? null : arg.toString();
		}
		return strings;
	}

	private void closeQuietly(SQLiteStatement statement) {
		if (statement != null) {
			// Unlike the public closeQuietly, this closes one statement and leaves the database
			// open.
			statement.close();
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
	}

	private static class OurSavePoint implements Savepoint {

		private final String name;

		public OurSavePoint(String name) {
			this.name = name;
		}

		@Override
		public int getSavepointId() {
			// Savepoints carry no id, so 0 is returned for each.
			return 0;
		}

		@Override
		public String getSavepointName() {
			return name;
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
		}
	}
}
