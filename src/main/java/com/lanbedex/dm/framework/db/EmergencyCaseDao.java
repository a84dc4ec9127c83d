/*
 * Singleton data-access object for emergencyCase rows; each call to init builds a new instance
 * from ORMLite's Dao and replaces any earlier one.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class EmergencyCaseDao extends BaseDMDao<EmergencyCase> {

    private static EmergencyCaseDao instance;

    EmergencyCaseDao(Dao<EmergencyCase, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static EmergencyCaseDao getInstance() {
        return instance;
    }

    public static void init(Dao<EmergencyCase, Long> dao) throws SQLException {
        instance = new EmergencyCaseDao(dao);
    }

    public EmergencyCase readAtMostOneBySORID(String sorID) throws SQLException {
        // Queries on the sorID column and passes the matches to readAtMostOneCheck, with the
        // condition text used only to describe the query to that base method.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", sorID), "sorID = " + sorID);
    }
}
