/*
 * Holds a single package-wide DAO for providers. getInstance yields nothing before init has run,
 * and each call to init replaces it.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ProviderDao extends BaseDMDao<Provider> {

    private static ProviderDao instance;

    ProviderDao(Dao<Provider, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ProviderDao getInstance() {
        return instance;
    }

    public static void init(Dao<Provider, Long> dao) throws SQLException {
        instance = new ProviderDao(dao);
    }
}
