package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the VisitRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class VisitRelatableDao {

    private static VisitRelatableDao instance;

    private final Map<String, VisitRelatable> relatables = new HashMap<>();

    private VisitRelatableDao() {
    }

    public static synchronized VisitRelatableDao getInstance() {
        if (instance == null) {
            instance = new VisitRelatableDao();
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
    public VisitRelatable getVisitRelatable(long internalID, VisitRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        VisitRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private VisitRelatable read(long internalID, VisitRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case INVESTIGATION:
                return InvestigationDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
