/*
 * Keeps one shared DAO for Discussion rows: init builds it from an ORMLite Dao, getInstance hands
 * it out, and it offers a lookup by discussion ID and a full listing in descending
 * lastPostDateTime order.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DiscussionDao extends BaseDMDao<Discussion> {

    /**
     * Shared instance; each call to init replaces it, and getInstance returns null until init has
     * run.
     */
    private static DiscussionDao instance;

    DiscussionDao (Dao<Discussion, Long> dao) throws SQLException {
        super(dao);
    }

    public static DiscussionDao getInstance() {
        return instance;
    }

    public static void init(Dao<Discussion, Long> dao) throws SQLException {
        instance = new DiscussionDao(dao);
    }

    public Discussion readBySorID(String sorDiscussionID) throws SQLException {
        List<Discussion> sorResult = getORMLiteDao().queryForEq("discussionID", sorDiscussionID);
        // The matching rows go to the base class's readAtMostOneCheck together with a message that
        // names the requested ID.
        return readAtMostOneCheck(sorResult, "There should only be one discussion with the ID: " + sorDiscussionID);
    }

    @Override
    public List<Discussion> readAll() throws SQLException {
        // Overrides the base listing so rows come sorted; passing false as the ascending flag
        // makes the order descending.
        return getORMLiteDao().queryBuilder().orderBy("lastPostDateTime", false /* ascending */).query();
    }
}
