/*
 * Gives shared access to Allegation rows once init has created the instance. Allegations are
 * looked up by their SOR ID column.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AllegationDao extends BaseDMDao<Allegation> {

    private static AllegationDao instance;

    AllegationDao(Dao<Allegation, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AllegationDao getInstance() {
        return instance;
    }

    public static void init(Dao<Allegation, Long> dao) throws SQLException {
        instance = new AllegationDao(dao);
    }

    /**
     * Queries rows whose SOR ID equals sorID and expects at most one. The query's column and value
     * are also passed along as a description.
     */
    public Allegation readAtMostOneBySORID(String sorID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(Allegation.COLUMN_NAME_SOR_ID, sorID),
                Allegation.COLUMN_NAME_SOR_ID + " = " + sorID);
    }
}
