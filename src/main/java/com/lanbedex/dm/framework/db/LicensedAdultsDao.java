/*
 * Singleton access to licensedAdults rows using only the inherited BaseDMDao operations; each init
 * call builds a new instance from ORMLite's Dao.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class LicensedAdultsDao extends BaseDMDao<LicensedAdult> {

    private static LicensedAdultsDao instance;

    LicensedAdultsDao(Dao<LicensedAdult, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static LicensedAdultsDao getInstance() {
        return instance;
    }

    public static void init(Dao<LicensedAdult, Long> dao) throws SQLException {
        instance = new LicensedAdultsDao(dao);
    }
}
