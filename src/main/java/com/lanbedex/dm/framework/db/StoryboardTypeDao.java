/*
 * Holds the one shared DAO for StoryboardType rows, built by init over an ORMLite DAO; getInstance
 * returns whatever init last stored.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class StoryboardTypeDao extends BaseDMDao<StoryboardType> {

    private static StoryboardTypeDao instance;

    StoryboardTypeDao(Dao<StoryboardType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static StoryboardTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<StoryboardType, Long> dao) throws SQLException {
        instance = new StoryboardTypeDao(dao);
    }
}
