package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Holds a single package-wide DAO for reporters. getInstance yields nothing before init has run,
 * and each call to init replaces it.
 */
public class ReporterDao extends BaseDMDao<Reporter> {

    private static ReporterDao instance;

    ReporterDao(Dao<Reporter, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ReporterDao getInstance() {
        return instance;
    }

    public static void init(Dao<Reporter, Long> dao) throws SQLException {
        instance = new ReporterDao(dao);
    }
}
