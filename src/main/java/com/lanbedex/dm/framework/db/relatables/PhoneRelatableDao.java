package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ProviderDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the PhoneRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class PhoneRelatableDao {

    private static PhoneRelatableDao instance;

    private final Map<String, PhoneRelatable> relatables = new HashMap<>();

    private PhoneRelatableDao() {
    }

    public static synchronized PhoneRelatableDao getInstance() {
        if (instance == null) {
            instance = new PhoneRelatableDao();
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
    public PhoneRelatable getPhoneRelatable(long internalID, PhoneRelatable.RelatableType type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        PhoneRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private PhoneRelatable read(long internalID, PhoneRelatable.RelatableType type) throws SQLException {
        switch (type) {
            case CLIENT:
                return ClientDao.getInstance().readAtMostOne(internalID);
            case PROVIDER:
                return ProviderDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
