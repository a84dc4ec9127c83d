/*
 * Supplies OrmLite with a single connection on a SQLCipher database, taken either from an open
 * helper's writable database or from a database passed in. The connection is built on the first
 * read or write request, wrapped by the static proxy factory if one is set, and then returned for
 * every later request. releaseConnection does nothing, and close only clears the open flag. A
 * connection saved through saveSpecialConnection takes precedence over the shared one.
 */
package com.j256.ormlite.android;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.support.BaseConnectionSource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseConnectionProxyFactory;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * SQLCipher version of OrmLite's Android connection source. It hands out one connection on the
 * writable database of the helper (or of the database it was given), as SQLite has only one.
 */
public class AndroidConnectionSource extends BaseConnectionSource implements ConnectionSource {

	private static final Logger logger = LoggerFactory.getLogger(AndroidConnectionSource.class);

	/**
	 * Exactly one of helper and sqliteDatabase is non-null, depending on which constructor was
	 * used.
	 */
	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase sqliteDatabase;
	/**
	 * Created lazily by getReadWriteConnection and never replaced afterwards.
	 */
	private DatabaseConnection connection = null;
	private volatile boolean isOpen = true;
	private final DatabaseType databaseType = new SqliteAndroidDatabaseType();
	/**
	 * Static, so a factory set through setDatabaseConnectionProxyFactory applies to every source,
	 * but only to connections created after it is set.
	 */
	private static DatabaseConnectionProxyFactory connectionProxyFactory;
	/**
	 * Read only when the connection is created; changing it later does not affect an existing
	 * connection.
	 */
	private boolean cancelQueriesEnabled = false;

	public AndroidConnectionSource(SQLiteOpenHelper helper) {
		this.helper = helper;
		this.sqliteDatabase = null;
	}

	public AndroidConnectionSource(SQLiteDatabase sqliteDatabase) {
		this.helper = null;
		this.sqliteDatabase = sqliteDatabase;
	}

	@Override
	public DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException {
		// Only one connection exists, so reads use the read-write one.
		return getReadWriteConnection(tableName);
	}

	@Override
	public DatabaseConnection getReadWriteConnection(String tableName) throws SQLException {
		// A special connection saved earlier is returned before the shared one.
		DatabaseConnection conn = getSavedConnection();
		if (conn != null) {
			return conn;
		}
		if (connection == null) {
			SQLiteDatabase db;
			if (sqliteDatabase == null) {
				try {
					// The helper is asked for the database only now, on the first request.
					db = helper.getWritableDatabase();
				} catch (android.database.SQLException e) {
					throw new SQLException("Getting a writable database from helper " + helper + " failed", e);
				}
			} else {
				db = sqliteDatabase;
			}
			// Always marked read-write, since reads go through this same connection.
			connection = new AndroidDatabaseConnection(db, true, cancelQueriesEnabled);
			if (connectionProxyFactory != null) {
				connection = connectionProxyFactory.createProxy(connection);
			}
			logger.trace("created connection {} for db {}, helper {}", connection, db, helper);
		} else {
			logger.trace("{}: returning read-write connection {}, helper {}", this, connection, helper);
		}
		return connection;
	}

	@Override
	public void releaseConnection(DatabaseConnection connection) {
		// The one connection is kept until the source closes.
	}

	@Override
	public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
		return saveSpecial(connection);
	}

	@Override
	public void clearSpecialConnection(DatabaseConnection connection) {
		clearSpecial(connection, logger);
	}

	@Override
	public void close() {
		// The database itself belongs to the helper, which closes it.
		isOpen = false;
	}

	@Override
	public void closeQuietly() {
		close();
	}

	@Override
	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	@Override
	public boolean isOpen(String tableName) {
		return isOpen;
	}

	@Override
	public boolean isSingleConnection(String tableName) {
		// True for every table, telling OrmLite that reads and writes share the one connection.
		return true;
	}

	public static void setDatabaseConnectionProxyFactory(DatabaseConnectionProxyFactory connectionProxyFactory) {
		AndroidConnectionSource.connectionProxyFactory = connectionProxyFactory;
	}

	public boolean isCancelQueriesEnabled() {
		return cancelQueriesEnabled;
	}

	public void setCancelQueriesEnabled(boolean cancelQueriesEnabled) {
		this.cancelQueriesEnabled = cancelQueriesEnabled;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
	}
}
