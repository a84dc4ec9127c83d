package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.AllegationDao;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the ClientRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class ClientRelatableDao {

    private static ClientRelatableDao instance;

    private final Map<String, ClientRelatable> relatables = new HashMap<>();

    private ClientRelatableDao() {
    }

    public static synchronized ClientRelatableDao getInstance() {
        if (instance == null) {
            instance = new ClientRelatableDao();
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
    public ClientRelatable getClientRelatable(long internalID, ClientRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        ClientRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private ClientRelatable read(long internalID, ClientRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case ALLEGATION:
                return AllegationDao.getInstance().readAtMostOne(internalID);
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case INVESTIGATION:
                return InvestigationDao.getInstance().readAtMostOne(internalID);
            case EMERGENCY_CASE:
                return EmergencyCaseDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
