package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.PersonDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the AllegationRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class AllegationRelatableDao {

    private static AllegationRelatableDao instance;

    private final Map<String, AllegationRelatable> relatables = new HashMap<>();

    private AllegationRelatableDao() {
    }

    public static synchronized AllegationRelatableDao getInstance() {
        if (instance == null) {
            instance = new AllegationRelatableDao();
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
    public AllegationRelatable getAllegationRelatable(long internalID, AllegationRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        AllegationRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private AllegationRelatable read(long internalID, AllegationRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case PERSON:
                return PersonDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
