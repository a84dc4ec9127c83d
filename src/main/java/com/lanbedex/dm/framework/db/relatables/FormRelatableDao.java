package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.InvestigationDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the FormRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class FormRelatableDao {

    private static FormRelatableDao instance;

    private final Map<String, FormRelatable> relatables = new HashMap<>();

    private FormRelatableDao() {
    }

    public static synchronized FormRelatableDao getInstance() {
        if (instance == null) {
            instance = new FormRelatableDao();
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
    public FormRelatable getFormRelatable(long internalID, FormRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        FormRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private FormRelatable read(long internalID, FormRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case INVESTIGATION:
                return InvestigationDao.getInstance().readAtMostOne(internalID);
            case EMERGENCY_CASE:
                return EmergencyCaseDao.getInstance().readAtMostOne(internalID);
            case SELF_SERVICE_USER:
            default:
                return null;
        }
    }
}
