/*
 * Finds stored dynamic screen definitions by screen ID, on top of the init and getInstance
 * singleton and the BaseDMDao operations.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DynamicScreenDao extends BaseDMDao<DynamicScreen> {

    private static DynamicScreenDao instance;

    DynamicScreenDao(Dao<DynamicScreen, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static DynamicScreenDao getInstance() {
        return instance;
    }

    public static void init(Dao<DynamicScreen, Long> dao) throws SQLException {
        instance = new DynamicScreenDao(dao);
    }

    /**
     * Whether the definition of this screen is stored.
     */
    public boolean isDynamicScreenPresent(String screenID) throws SQLException {
        // Counts matches in SQL instead of loading rows; any count above zero gives true.
        return getORMLiteDao().queryBuilder().where().eq("screenID", screenID).countOf() > 0;
    }

    public DynamicScreen readByScreenID(String screenID) throws SQLException {
        // readAtMostOneCheck receives the query text, for example "screenID = S1" for screen S1.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("screenID", screenID), "screenID = " + screenID);
    }
}
