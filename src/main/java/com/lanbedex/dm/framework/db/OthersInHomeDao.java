/*
 * Keeps a single shared DAO for othersInHome rows (other persons living at a provider), set by
 * init and read through getInstance; every query comes from BaseDMDao.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class OthersInHomeDao extends BaseDMDao<OtherPerson> {

    private static OthersInHomeDao instance;

    OthersInHomeDao(Dao<OtherPerson, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static OthersInHomeDao getInstance() {
        return instance;
    }

    public static void init(Dao<OtherPerson, Long> dao) throws SQLException {
        instance = new OthersInHomeDao(dao);
    }
}
