/*
 * Shares one CaseFormTypeDao through a static field that init sets and getInstance returns. Finds
 * a form type by its exact name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CaseFormTypeDao extends BaseDMDao<CaseFormType> {

    private static CaseFormTypeDao instance;

    CaseFormTypeDao(Dao<CaseFormType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseFormTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseFormType, Long> dao) throws SQLException {
        instance = new CaseFormTypeDao(dao);
    }

    /**
     * Fetches every form type with this name and lets readAtMostOneCheck settle the result,
     * passing it the query written as text.
     */
    public CaseFormType readAtMostOneByName(String name) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(CaseFormType.COLUMN_NAME_NAME, name),
                CaseFormType.COLUMN_NAME_NAME + " = " + name);
    }
}
