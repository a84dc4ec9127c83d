/*
 * Keeps one process-wide BackgroundCheckDao around an OrmLite Dao keyed by Long. init must run
 * before getInstance is used, and each later init replaces the earlier instance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class BackgroundCheckDao extends BaseDMDao<BackgroundCheck> {

    private static BackgroundCheckDao instance;

    /**
     * The constructor is package-private, so code outside this package gets the instance only
     * through init.
     */
    BackgroundCheckDao(Dao<BackgroundCheck, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static BackgroundCheckDao getInstance() {
        return instance;
    }

    public static void init(Dao<BackgroundCheck, Long> dao) throws SQLException {
        // This overwrites any earlier instance. Code still holding the old one keeps using the old
        // Dao.
        instance = new BackgroundCheckDao(dao);
    }
}
