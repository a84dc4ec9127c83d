/*
 * Shared DAO for Notice rows, null until init runs, with a lookup of one notice by its ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class NoticeDao extends BaseDMDao<Notice> {

    private static NoticeDao instance;

    NoticeDao(Dao<Notice, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static NoticeDao getInstance() {
        return instance;
    }

    public static void init(Dao<Notice, Long> dao) throws SQLException {
        instance = new NoticeDao(dao);
    }

    public Notice readAtMostOneByNoticeID(String noticeID) throws SQLException {
        // Matches the ID against the column named by Notice.COLUMN_NAME_NOTICE_HEADER_ID. It
        // passes readAtMostOneCheck that column and value as the query text; for example, ID N1
        // gives the column name followed by " = N1".
        return readAtMostOneCheck(getORMLiteDao().queryForEq(Notice.COLUMN_NAME_NOTICE_HEADER_ID, noticeID),
                Notice.COLUMN_NAME_NOTICE_HEADER_ID + " = " + noticeID);
    }
}
