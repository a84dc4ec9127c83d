/*
 * Shares one CaseSummaryDao, which init creates and getInstance returns. Finds a summary by its
 * SOR ID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CaseSummaryDao extends BaseDMDao<CaseSummary> {

    private static CaseSummaryDao instance;

    CaseSummaryDao(Dao<CaseSummary, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseSummaryDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseSummary, Long> dao) throws SQLException {
        instance = new CaseSummaryDao(dao);
    }

    /**
     * Queries the "sorID" column for an exact match and hands the rows to readAtMostOneCheck with
     * the query as text; for the ID "123" that text is "sorID = 123".
     */
    public CaseSummary readAtMostOneBySORID(String sorID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(CaseSummary.COLUMN_NAME_SOR_ID, sorID),
                CaseSummary.COLUMN_NAME_SOR_ID + " = " + sorID);
    }
}
