/*
 * Keeps one package-wide DAO for placements with no queries beyond those it takes from BaseDMDao.
 * init must run before getInstance returns anything, and calling init again replaces the instance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PlacementDao extends BaseDMDao<Placement> {

    private static PlacementDao instance;

    PlacementDao(Dao<Placement, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static PlacementDao getInstance() {
        return instance;
    }

    public static void init(Dao<Placement, Long> dao) throws SQLException {
        instance = new PlacementDao(dao);
    }
}
