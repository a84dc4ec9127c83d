/*
 * Holds the one shared CaseFormTypeCategoryDao, which init builds from an ORMLite Dao and
 * getInstance returns. Looks up a category by its name.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CaseFormTypeCategoryDao extends BaseDMDao<CaseFormTypeCategory> {

    private static CaseFormTypeCategoryDao instance;

    CaseFormTypeCategoryDao(Dao<CaseFormTypeCategory, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseFormTypeCategoryDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseFormTypeCategory, Long> dao) throws SQLException {
        instance = new CaseFormTypeCategoryDao(dao);
    }

    /**
     * Fetches all rows with exactly this name and hands them to readAtMostOneCheck with the query
     * as text; for the name "Intake" that text is the name column, " = " and "Intake".
     */
    public CaseFormTypeCategory readAtMostOneByName(String name) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(CaseFormTypeCategory.COLUMN_NAME_NAME, name),
                CaseFormTypeCategory.COLUMN_NAME_NAME + " = " + name);
    }
}
