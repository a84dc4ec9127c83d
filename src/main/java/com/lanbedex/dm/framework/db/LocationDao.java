/*
 * Keeps a single shared DAO for stored locations. init sets it and getInstance reads it, and it
 * offers a lookup by address string and a listing of every row.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.models.DMLocation;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class LocationDao extends BaseDMDao<DMLocation> {

    private static LocationDao instance;

    LocationDao(Dao<DMLocation, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static LocationDao getInstance() {
        return instance;
    }

    public static void init(Dao<DMLocation, Long> dao) throws SQLException {
        instance = new LocationDao(dao);
    }

    /**
     * The cached location of this address, or null.
     */
    public DMLocation readByAddress(String address) throws SQLException {
        // Matches the address column exactly; the list of matches and a text naming the condition
        // both go to readAtMostOneCheck.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("address", address), "address = " + address);
    }

    public List<DMLocation> list() throws SQLException {
        return readAll();
    }
}
