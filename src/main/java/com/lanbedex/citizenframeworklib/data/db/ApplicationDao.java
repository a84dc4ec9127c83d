/*
 * Keeps one process-wide ApplicationDao that init builds from an ORMLite Dao keyed by Long. Each
 * call to init replaces the earlier instance, and the inherited BaseDMDao operations do the work.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ApplicationDao extends BaseDMDao<Application> {

    private static ApplicationDao instance;

    ApplicationDao(Dao<Application, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ApplicationDao getInstance() {
        return instance;
    }

    public static void init(Dao<Application, Long> dao) throws SQLException {
        instance = new ApplicationDao(dao);
    }
}
