/*
 * Shares one CasePlanDao through a static field: init creates it from an ORMLite Dao and
 * getInstance returns it, with no extra queries.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CasePlanDao extends BaseDMDao<CasePlan> {

    private static CasePlanDao instance;

    CasePlanDao(Dao<CasePlan, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CasePlanDao getInstance() {
        return instance;
    }

    public static void init(Dao<CasePlan, Long> dao) throws SQLException {
        instance = new CasePlanDao(dao);
    }
}
