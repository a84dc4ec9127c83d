/*
 * Keeps a single shared DAO for media file flags, set by init and read through getInstance; every
 * query it offers comes from BaseDMDao.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class MediaFileFlagDao extends BaseDMDao<MediaFileFlag> {

    private static MediaFileFlagDao instance;

    MediaFileFlagDao(Dao<MediaFileFlag, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static MediaFileFlagDao getInstance() {
        return instance;
    }

    public static void init(Dao<MediaFileFlag, Long> dao) throws SQLException {
        instance = new MediaFileFlagDao(dao);
    }
}
