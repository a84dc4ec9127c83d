/*
 * Holds the one DAO for dynamic table data: init sets it, getInstance returns it, and BaseDMDao
 * supplies the operations.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DynamicTableDataDao extends BaseDMDao<DynamicTableData> {

    private static DynamicTableDataDao instance;

    DynamicTableDataDao(Dao<DynamicTableData, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static DynamicTableDataDao getInstance() {
        return instance;
    }

    public static void init(Dao<DynamicTableData, Long> dao) throws SQLException {
        // Calling init again replaces the instance.
        instance = new DynamicTableDataDao(dao);
    }
}
