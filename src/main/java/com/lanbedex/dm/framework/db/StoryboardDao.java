/*
 * Wraps an ORMLite DAO for Storyboard rows in one static instance that init builds, adding a
 * lookup by the sorID column to what BaseDMDao offers.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class StoryboardDao extends BaseDMDao<Storyboard> {

    private static StoryboardDao instance;

    StoryboardDao(Dao<Storyboard, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static StoryboardDao getInstance() {
        return instance;
    }

    public static void init(Dao<Storyboard, Long> dao) throws SQLException {
        // Each call replaces the stored instance; references fetched earlier keep pointing at the
        // old DAO.
        instance = new StoryboardDao(dao);
    }

    public Storyboard readBySORID(String sorID) throws SQLException {
        // Queries every row whose sorID column equals the argument and hands the matches to
        // readAtMostOneCheck with a label naming the filter.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", sorID), "sorID = " + sorID);
    }
}
