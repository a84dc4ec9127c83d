package com.lanbedex.dm.framework.db;

import java.sql.SQLException;

/**
 * The operations every DM DAO offers on its table.
 */
public interface DMDao<DB_VALUE_OBJECT> {

    /**
     * The row with this primary key, or null when there is none.
     */
    DB_VALUE_OBJECT readAtMostOne(long primaryKeyValue) throws SQLException;

    void update(DB_VALUE_OBJECT obj) throws SQLException;

    void delete(DB_VALUE_OBJECT obj) throws SQLException;
}
