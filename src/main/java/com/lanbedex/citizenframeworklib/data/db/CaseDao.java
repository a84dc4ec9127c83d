/*
 * Keeps one process-wide CaseDao that init builds, and adds a lookup of a case by its case ID.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CaseDao extends BaseDMDao<Case> {

    private static CaseDao instance;

    CaseDao(Dao<Case, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseDao getInstance() {
        return instance;
    }

    public static void init(Dao<Case, Long> dao) throws SQLException {
        instance = new CaseDao(dao);
    }

    /**
     * At most one row is expected. The matches go to readAtMostOneCheck with a text naming the
     * lookup: for ID 42 that is the column name followed by " = 42".
     */
    public Case readAtMostOneByCaseID(String caseID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(Case.COLUMN_NAME_CASE_ID, caseID),
                Case.COLUMN_NAME_CASE_ID + " = " + caseID);
    }
}
