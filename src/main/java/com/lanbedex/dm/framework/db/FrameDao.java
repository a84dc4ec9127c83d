/*
 * Singleton access to Frame rows with a lookup by SOR ID; init must be given ORMLite's Dao before
 * getInstance returns an instance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class FrameDao extends BaseDMDao<Frame> {

    private static FrameDao instance;

    FrameDao(Dao<Frame, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static FrameDao getInstance() {
        return instance;
    }

    public static void init(Dao<Frame, Long> dao) throws SQLException {
        instance = new FrameDao(dao);
    }

    public Frame readBySORID(String sorID) throws SQLException {
        // The sorID literal works as a column name because the Frame field sets no columnName, so
        // ORMLite uses the field name.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", sorID), "sorID = " + sorID);
    }
}
