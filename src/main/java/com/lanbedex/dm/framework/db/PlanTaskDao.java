/*
 * Holds a single package-wide DAO for plan tasks. getInstance yields nothing before init has run,
 * and every call to init replaces it.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PlanTaskDao extends BaseDMDao<PlanTask> {

    private static PlanTaskDao instance;

    PlanTaskDao(Dao<PlanTask, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static PlanTaskDao getInstance() {
        return instance;
    }

    public static void init(Dao<PlanTask, Long> dao) throws SQLException {
        instance = new PlanTaskDao(dao);
    }
}
