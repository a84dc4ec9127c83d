/*
 * Keeps one shared ProfileDao that wraps the ORMLite Dao for Profile rows. getInstance returns
 * null until init runs, and each later init replaces the instance every caller gets.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ProfileDao extends BaseDMDao<Profile> {

    private static ProfileDao instance;

    ProfileDao(Dao<Profile, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ProfileDao getInstance() {
        return instance;
    }

    public static void init(Dao<Profile, Long> dao) throws SQLException {
        instance = new ProfileDao(dao);
    }
}
