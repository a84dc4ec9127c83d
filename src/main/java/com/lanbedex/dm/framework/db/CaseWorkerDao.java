/*
 * Shares one CaseWorkerDao through a static field: init creates it from an ORMLite Dao,
 * getInstance returns it, and a second init replaces it.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CaseWorkerDao extends BaseDMDao<CaseWorker> {

    private static CaseWorkerDao instance;

    CaseWorkerDao(Dao<CaseWorker, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseWorkerDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseWorker, Long> dao) throws SQLException {
        instance = new CaseWorkerDao(dao);
    }
}
