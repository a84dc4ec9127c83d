/*
 * Wraps the given ORMLite Dao in one package-wide DAO for plan objectives. Until init runs,
 * getInstance yields nothing, and each later call to init swaps in a new instance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PlanObjectiveDao extends BaseDMDao<PlanObjectives> {

    private static PlanObjectiveDao instance;

    PlanObjectiveDao(Dao<PlanObjectives, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static PlanObjectiveDao getInstance() {
        return instance;
    }

    public static void init(Dao<PlanObjectives, Long> dao) throws SQLException {
        instance = new PlanObjectiveDao(dao);
    }
}
