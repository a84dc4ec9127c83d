package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.ProviderDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the EmailAddressRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class EmailAddressRelatableDao {

    private static EmailAddressRelatableDao instance;

    private final Map<String, EmailAddressRelatable> relatables = new HashMap<>();

    private EmailAddressRelatableDao() {
    }

    public static synchronized EmailAddressRelatableDao getInstance() {
        if (instance == null) {
            instance = new EmailAddressRelatableDao();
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
    public EmailAddressRelatable getEmailAddressRelatable(long internalID, EmailAddressRelatable.RelatableType type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        EmailAddressRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private EmailAddressRelatable read(long internalID, EmailAddressRelatable.RelatableType type) throws SQLException {
        switch (type) {
            case PROVIDER:
                return ProviderDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
