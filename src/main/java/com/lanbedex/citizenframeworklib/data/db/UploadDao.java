/*
 * Shared data access for Upload rows, set up by init, with a lookup by document ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class UploadDao extends BaseDMDao<Upload> {

    private static UploadDao instance;

    UploadDao(Dao<Upload, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static UploadDao getInstance() {
        return instance;
    }

    public static void init(Dao<Upload, Long> dao) throws SQLException {
        instance = new UploadDao(dao);
    }

    /**
     * Matches the documentID column exactly, then passes the result list to readAtMostOneCheck
     * with a text such as documentID = D7.
     */
    public Upload readByDocumentID(String documentID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq("documentID", documentID), "documentID = " + documentID);
    }
}
