package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.EmergencyCaseDao;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.NoteDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the MediaFileRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class MediaFileRelatableDao {

    private static MediaFileRelatableDao instance;

    private final Map<String, MediaFileRelatable> relatables = new HashMap<>();

    private MediaFileRelatableDao() {
    }

    public static synchronized MediaFileRelatableDao getInstance() {
        if (instance == null) {
            instance = new MediaFileRelatableDao();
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
    public MediaFileRelatable getMediaFileRelatable(long internalID, MediaFileRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        MediaFileRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private MediaFileRelatable read(long internalID, MediaFileRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case NOTE:
                return NoteDao.getInstance().readAtMostOne(internalID);
            case EMERGENCY_CASE:
                return EmergencyCaseDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
