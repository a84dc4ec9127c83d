/*
 * Keeps one process-wide BackEndSystemsDao that init builds from an ORMLite Dao keyed by Long.
 * Each init replaces the earlier instance, and BaseDMDao supplies the operations.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class BackEndSystemsDao extends BaseDMDao<BackEndSystem> {

    private static BackEndSystemsDao instance;

    BackEndSystemsDao(Dao<BackEndSystem, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static BackEndSystemsDao getInstance() {
        return instance;
    }

    public static void init(Dao<BackEndSystem, Long> dao) throws SQLException {
        instance = new BackEndSystemsDao(dao);
    }
}
