/*
 * Singleton access to LocalizableTextHeader rows using only the inherited BaseDMDao operations;
 * init must be given ORMLite's Dao before any caller uses getInstance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class LocalizableTextHeaderDao extends BaseDMDao<LocalizableTextHeader> {

    private static LocalizableTextHeaderDao instance;

    LocalizableTextHeaderDao(Dao<LocalizableTextHeader, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static LocalizableTextHeaderDao getInstance() {
        return instance;
    }

    public static void init(Dao<LocalizableTextHeader, Long> dao) throws SQLException {
        instance = new LocalizableTextHeaderDao(dao);
    }
}
