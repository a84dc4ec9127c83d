/*
 * Singleton access to intakeLink rows using only the inherited BaseDMDao operations; init builds a
 * new instance from ORMLite's Dao and replaces any earlier one.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class IntakeLinkDao extends BaseDMDao<IntakeLink> {

    private static IntakeLinkDao instance;

    IntakeLinkDao(Dao<IntakeLink, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static IntakeLinkDao getInstance() {
        return instance;
    }

    public static void init(Dao<IntakeLink, Long> dao) throws SQLException {
        instance = new IntakeLinkDao(dao);
    }
}
