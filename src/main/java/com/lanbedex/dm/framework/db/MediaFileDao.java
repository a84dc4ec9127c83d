/*
 * Keeps a single shared DAO for media file rows. init sets it and getInstance reads it, and it
 * finds a file by its server ID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class MediaFileDao extends BaseDMDao<MediaFile> {

    private static MediaFileDao instance;

    MediaFileDao(Dao<MediaFile, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static MediaFileDao getInstance() {
        return instance;
    }

    public static void init(Dao<MediaFile, Long> dao) throws SQLException {
        instance = new MediaFileDao(dao);
    }

    public MediaFile readAtMostOneBySORID(String sorMediaFileID) throws SQLException {
        // Exact match on the sorMediaFileID column; the second argument names the condition for
        // readAtMostOneCheck.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorMediaFileID", sorMediaFileID),
                "sorMediaFileID = " + sorMediaFileID);
    }
}
