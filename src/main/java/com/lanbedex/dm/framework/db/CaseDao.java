/*
 * Gives the program one shared data-access object for Case rows. init wraps an ORMLite Dao in a
 * new CaseDao and stores it in a static field, and getInstance returns that object. init must
 * therefore run before callers use the instance, and each later init call replaces it.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;

public class CaseDao extends BaseDMDao<Case> {

    private static CaseDao instance;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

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
     * Fetches every row whose SOR ID column equals sorCaseID and hands the list to
     * readAtMostOneCheck, along with the query written out as text: the column name, " = " and the
     * ID.
     */
    public Case readAtMostOneBySORCaseID(String sorCaseID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(Case.COLUMN_NAME_SOR_ID, sorCaseID),
                Case.COLUMN_NAME_SOR_ID + " = " + sorCaseID);
    }
}
