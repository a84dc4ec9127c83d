package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.CaseDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the DocumentRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class DocumentRelatableDao {

    private static DocumentRelatableDao instance;

    private final Map<String, DocumentRelatable> relatables = new HashMap<>();

    private DocumentRelatableDao() {
    }

    public static synchronized DocumentRelatableDao getInstance() {
        if (instance == null) {
            instance = new DocumentRelatableDao();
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
    public DocumentRelatable getDocumentRelatable(long internalID, DocumentRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        DocumentRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private DocumentRelatable read(long internalID, DocumentRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case EMERGENCY_CASE:
                return EmergencyCaseDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
