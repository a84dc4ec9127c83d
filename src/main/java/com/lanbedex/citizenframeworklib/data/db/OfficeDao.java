/*
 * Shared DAO for Office rows, null until init runs, with a lookup by the office's own ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class OfficeDao extends BaseDMDao<Office> {

    private static OfficeDao instance;

    OfficeDao(Dao<Office, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static OfficeDao getInstance() {
        return instance;
    }

    public static void init(Dao<Office, Long> dao) throws SQLException {
        instance = new OfficeDao(dao);
    }

    public Office readAtMostOneByOfficeID(String officeID) throws SQLException {
        // Queries the officeID column by its literal name, which must stay in step with the Office
        // field. The result is what readAtMostOneCheck gives for the matching rows.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("officeID", officeID), "officeID = " + officeID);
    }
}
