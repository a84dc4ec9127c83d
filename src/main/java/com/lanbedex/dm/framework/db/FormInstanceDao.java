/*
 * Singleton access to FormInstance rows using only the inherited BaseDMDao operations; each init
 * call builds a new instance from ORMLite's Dao and replaces the previous one.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class FormInstanceDao extends BaseDMDao<FormInstance> {

    private static FormInstanceDao instance;

    FormInstanceDao(Dao<FormInstance, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static FormInstanceDao getInstance() {
        return instance;
    }

    public static void init(Dao<FormInstance, Long> dao) throws SQLException {
        instance = new FormInstanceDao(dao);
    }
}
