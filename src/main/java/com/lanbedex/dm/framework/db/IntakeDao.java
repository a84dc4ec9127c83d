/*
 * Singleton access to intake rows using only the inherited BaseDMDao operations; each init call
 * replaces the instance with a new one built from ORMLite's Dao.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class IntakeDao extends BaseDMDao<Intake> {

    private static IntakeDao instance;

    IntakeDao(Dao<Intake, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static IntakeDao getInstance() {
        return instance;
    }

    public static void init(Dao<Intake, Long> dao) throws SQLException {
        instance = new IntakeDao(dao);
    }
}
