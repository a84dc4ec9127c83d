package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfigLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * SQLCipher compatible version of {@link OrmLiteSqliteOpenHelper}.
 */
public abstract class OrmLiteCipherSqliteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Shared by all helpers of this type.
	 */
	protected static Logger logger = LoggerFactory.getLogger(OrmLiteCipherSqliteOpenHelper.class);
	/**
	 * Built during field initialisation, so it already exists when the constructor body logs it.
	 */
	protected AndroidConnectionSource connectionSource = new AndroidConnectionSource(this);
	protected boolean cancelQueriesEnabled;
	/**
	 * Volatile because close() may clear it on one thread while getConnectionSource() reads it on
	 * another. It is only ever set to false.
	 */
	private volatile boolean isOpen = true;
	private final String password;

	/**
	 * Much like {@link SQLiteOpenHelper} constructor but also gets the resource Id of a raw file which contains the
	 * database configuration. This file should have been built by the OrmLite JDBC config package utilities.
	 */
	public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
			int databaseVersion, int configFileId, String password) {
		// openFileId throws IllegalStateException rather than passing on a null stream.
		this(context, databaseName, factory, databaseVersion, openFileId(context, configFileId), password);
	}

	/**
	 * Much like {@link SQLiteOpenHelper} constructor but also gets the file to the database configuration. This file
	 * should have been built by the OrmLite JDBC config package utilities.
	 */
	public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
			int databaseVersion, File configFile, String password) {
		// A null configFile gives a null stream, and no table configs are loaded.
		this(context, databaseName, factory, databaseVersion, openFile(configFile), password);
	}

	/**
	 * Much like {@link SQLiteOpenHelper} constructor but also passes the password used to open the encrypted
	 * database.
	 */
	public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
			int databaseVersion, String password) {
		// The password goes to the SQLCipher helper and is also kept for getPassword().
		super(context, databaseName, password, factory, databaseVersion, 1, null, null, false);
		this.password = password;
		logger.trace("{}: constructed connectionSource {}", this, connectionSource);
	}

	/**
	 * Reads the DAO configuration from the {@code config} stream, if given, and closes it afterwards. The stream could
	 * be a {@link FileInputStream} or from opening a resource from the raw area.
	 *
	 * @param config is the stream to read the config from.
	 * @param password is the password of the database.
	 */
	public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
		int databaseVersion, @Nullable InputStream config, String password) {
		super(context, databaseName, password, factory, databaseVersion, 1, null, null, false);
		this.password = password;
		// A null stream is allowed and simply skips config loading.
		if (config != null) {
			try {
				// The parsed configs are cached in DaoManager so later DAO creation can use them.
				DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader
					.loadDatabaseConfigFromReader(new BufferedReader(new InputStreamReader(config), 4096 /* 4K */)));
			} catch (SQLException | java.sql.SQLException e) {
				// Both SQLException types are wrapped unchecked, so this constructor declares no
				// checked exception.
				throw new IllegalStateException("Could not load object config file", e);
			} finally {
				// Runs whether loading succeeded or failed. A failed close is swallowed so it
				// cannot hide a load error.
				try {
					config.close();
				} catch (IOException e) {
					// ignored, closing inputstream
				}
			}
		}
	}

	/**
	 * Loads the native sqlcipher library. This must happen before any encrypted database is
	 * opened.
	 */
	public static void loadLibraries() {
		System.loadLibrary("sqlcipher");
	}

	/**
	 * Opens an {@link InputStream} to the specified resource ID.
	 */
	@NonNull
	private static InputStream openFileId(@NonNull Context context, int configFileId) {
		InputStream inputStream = context.getResources().openRawResource(configFileId);
		if (inputStream == null) {
			throw new IllegalStateException("Could not find object config file with id " + configFileId);
		}
		return inputStream;
	}

	/**
	 * Opens an {@link InputStream} to the specified file if not {@code null}.
	 */
	@Nullable
	private static InputStream openFile(@Nullable File configFile) {
		if (configFile == null) {
			return null;
		}
		try {
			return new FileInputStream(configFile);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("Could not open config file " + configFile, e);
		}
	}

	/**
	 * Create the tables for the sources that we have configured for this helper. This is called when the database is
	 * first created.
	 *
	 * @param database    is so we can issue the SQL commands.
	 * @param connectionSource
	 *            is here so we can get the connection.
	 */
	public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

	/**
	 * Upgrade the database with the sources that we have configured for this helper. This is called when a new version
	 * is installed.
	 *
	 * @param db    is so we can issue the SQL commands.
	 * @param connectionSource
	 *            is here so we can get the connection.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);

	public ConnectionSource getConnectionSource() {
		// After close this only logs, with a stack trace to find the late caller. It still returns
		// the closed source.
		if (!isOpen) {
			logger.warn(new IllegalStateException(), "Getting connectionSource was called after closed");
		}
		return connectionSource;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// get our connection source and create a special connection saved in that
		ConnectionSource connectionSource = getConnectionSource();
		// Only a connection created here is cleared afterwards. A special connection already held
		// by the caller is reused and left in place.
		boolean clearSpecial = false;
		DatabaseConnection conn = connectionSource.getSpecialConnection(null);
		if (conn == null) {
			clearSpecial = true;
			// Wraps the database handed to onCreate, so DAO work uses this handle instead of
			// asking the helper to reopen the database from inside its own callback.
			conn = new AndroidDatabaseConnection(database, true, cancelQueriesEnabled);
			try {
				connectionSource.saveSpecialConnection(conn);
			} catch (SQLException | java.sql.SQLException e) {
				throw new IllegalStateException("Could not save special connection", e);
			}
		}
		try {
			onCreate(database, connectionSource);
		} finally {
			if (clearSpecial) {
				connectionSource.clearSpecialConnection(conn);
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// get our connection source and create a special connection saved in that
		ConnectionSource connectionSource = getConnectionSource();
		// Same reuse-or-create rule as onCreate.
		boolean clearSpecial = false;
		DatabaseConnection conn = connectionSource.getSpecialConnection(null);
		if (conn == null) {
			clearSpecial = true;
			conn = new AndroidDatabaseConnection(db, true, cancelQueriesEnabled);
			try {
				connectionSource.saveSpecialConnection(conn);
			} catch (SQLException | java.sql.SQLException e) {
				throw new IllegalStateException("Could not save special connection", e);
			}
		}
		try {
			onUpgrade(db, connectionSource, oldVersion, newVersion);
		} finally {
			if (clearSpecial) {
				connectionSource.clearSpecialConnection(conn);
			}
		}
	}

	@Override
	public void close() {
		// The database is closed first, then the connection source. isOpen flips last.
		super.close();
		connectionSource.close();
		isOpen = false;
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * Get a Data Access Object by calling through to the {@link DaoManager#createDao(ConnectionSource, Class)}. It will
	 * create it or return it if already created.
	 */
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException, java.sql.SQLException {
		return DaoManager.createDao(getConnectionSource(), clazz);
	}

	@Override
	public String toString() {
		// Uses the identity-style hash so the string does not depend on subclass hashCode
		// overrides.
		return getClass().getSimpleName() + "@" + Integer.toHexString(super.hashCode());
	}

	/**
	 * Returned exactly as given to the constructor, including null.
	 */
	public String getPassword() {
		return password;
	}
}
