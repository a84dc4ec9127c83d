/*
 * Holds the one DAO for code lookup entries: init sets it, getInstance returns it, and BaseDMDao
 * supplies all of its operations.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CodeLookupEntryDao extends BaseDMDao<CodeLookupEntry> {

    private static CodeLookupEntryDao instance;

    CodeLookupEntryDao(Dao<CodeLookupEntry, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CodeLookupEntryDao getInstance() {
        return instance;
    }

    public static void init(Dao<CodeLookupEntry, Long> dao) throws SQLException {
        // Calling init again replaces the instance.
        instance = new CodeLookupEntryDao(dao);
    }
}
