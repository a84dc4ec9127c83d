/*
 * Singleton access to filter rows using only the inherited BaseDMDao operations; init builds a new
 * instance from ORMLite's Dao each time, replacing any earlier one.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class FilterDAO extends BaseDMDao<Filter> {

    private static FilterDAO instance;

    FilterDAO(Dao<Filter, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static FilterDAO getInstance() {
        return instance;
    }

    public static void init(Dao<Filter, Long> dao) throws SQLException {
        instance = new FilterDAO(dao);
    }
}
