package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.PersonDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the AddressRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class AddressRelatableDao {

    private static AddressRelatableDao instance;

    private final Map<String, AddressRelatable> relatables = new HashMap<>();

    private AddressRelatableDao() {
    }

    public static synchronized AddressRelatableDao getInstance() {
        if (instance == null) {
            instance = new AddressRelatableDao();
        }
        return instance;
    }

    /**
     * Drops the rows found so far.
     */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * The row of this type with this internal ID, or null when there is none (or when rows of the
     * type are not kept in this database).
     */
    public AddressRelatable getRelatable(long internalID, AddressRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        AddressRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private AddressRelatable read(long internalID, AddressRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case CLIENT:
                return ClientDao.getInstance().readAtMostOne(internalID);
            case PERSON:
                return PersonDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
