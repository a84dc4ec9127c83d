/*
 * Wraps the given ORMLite Dao in one package-wide DAO for plan categories. init must run before
 * getInstance returns anything, and each later call to init replaces the held instance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PlanCategoryDao extends BaseDMDao<PlanCategory> {

    private static PlanCategoryDao instance;

    PlanCategoryDao(Dao<PlanCategory, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static PlanCategoryDao getInstance() {
        return instance;
    }

    public static void init(Dao<PlanCategory, Long> dao) throws SQLException {
        instance = new PlanCategoryDao(dao);
    }
}
