/*
 * Keeps one shared DAO for Visit rows, created by init from an ORMLite DAO and returned by
 * getInstance, which gives null before init.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class VisitDao extends BaseDMDao<Visit> {

    private static VisitDao instance;

    VisitDao(Dao<Visit, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static VisitDao getInstance() {
        return instance;
    }

    public static void init(Dao<Visit, Long> dao) throws SQLException {
        instance = new VisitDao(dao);
    }
}
