/*
 * Keeps one shared ServiceDao over the ORMLite Dao for Service rows. getInstance stays null until
 * init runs, and a second init replaces the instance every caller gets.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ServiceDao extends BaseDMDao<Service> {

    private static ServiceDao instance;

    ServiceDao(Dao<Service, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ServiceDao getInstance() {
        return instance;
    }

    public static void init(Dao<Service, Long> dao) throws SQLException {
        instance = new ServiceDao(dao);
    }
}
