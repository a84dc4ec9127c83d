/*
 * Holds one process-wide DAO for localizable text translation rows: init wraps an ORMLite DAO and
 * stores it, getInstance hands it out, and every query comes from BaseDMDao.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class LocalizableTextTranslationDao extends BaseDMDao<LocalizableTextTranslation> {

    private static LocalizableTextTranslationDao instance;

    LocalizableTextTranslationDao(Dao<LocalizableTextTranslation, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static LocalizableTextTranslationDao getInstance() {
        return instance;
    }

    /**
     * Each call replaces the stored instance, so getInstance returns whichever DAO the last init
     * passed in.
     */
    public static void init(Dao<LocalizableTextTranslation, Long> dao) throws SQLException {
        instance = new LocalizableTextTranslationDao(dao);
    }
}
