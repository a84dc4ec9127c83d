/*
 * Keeps one package-wide DAO for provider contacts over the ORMLite Dao it is given. init has to
 * run before getInstance returns anything, and each call to init replaces the instance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ProviderContactDao extends BaseDMDao<ProviderContact> {

    private static ProviderContactDao instance;

    ProviderContactDao(Dao<ProviderContact, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ProviderContactDao getInstance() {
        return instance;
    }

    public static void init(Dao<ProviderContact, Long> dao) throws SQLException {
        instance = new ProviderContactDao(dao);
    }
}
