/*
 * Holds the one DAO for comments: init sets it, getInstance returns it, and BaseDMDao supplies the
 * operations.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CommentsDao extends BaseDMDao<Comments> {

    private static CommentsDao instance;

    CommentsDao(Dao<Comments, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CommentsDao getInstance() {
        return instance;
    }

    public static void init(Dao<Comments, Long> dao) throws SQLException {
        // Calling init again replaces the instance.
        instance = new CommentsDao(dao);
    }
}
