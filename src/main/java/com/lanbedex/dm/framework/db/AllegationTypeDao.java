/*
 * Gives shared access to AllegationType rows once init has created the instance. Rows are looked
 * up by their sorID column.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AllegationTypeDao extends BaseDMDao<AllegationType> {

    private static AllegationTypeDao instance;

    AllegationTypeDao(Dao<AllegationType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AllegationTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<AllegationType, Long> dao) throws SQLException {
        instance = new AllegationTypeDao(dao);
    }

    public AllegationType readAtMostOneBySORID(String sorID) throws SQLException {
        // Expects at most one type for a SOR ID. For example, "X1" is queried and described as
        // "sorID = X1".
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", sorID), "sorID = " + sorID);
    }
}
