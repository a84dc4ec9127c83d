package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseSummaryDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.FrameDao;
import com.lanbedex.dm.framework.db.MessageDao;
import com.lanbedex.dm.framework.db.PersonDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the ImageRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class ImageRelatableDao {

    private static ImageRelatableDao instance;

    private final Map<String, ImageRelatable> relatables = new HashMap<>();

    private ImageRelatableDao() {
    }

    public static synchronized ImageRelatableDao getInstance() {
        if (instance == null) {
            instance = new ImageRelatableDao();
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
    public ImageRelatable getImageRelatable(long internalID, ImageRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        ImageRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private ImageRelatable read(long internalID, ImageRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case MEDIA_FILE:
                return MediaFileDao.getInstance().readAtMostOne(internalID);
            case MESSAGE:
                return MessageDao.getInstance().readAtMostOne(internalID);
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case CLIENT:
                return ClientDao.getInstance().readAtMostOne(internalID);
            case PERSON:
                return PersonDao.getInstance().readAtMostOne(internalID);
            case FRAME:
                return FrameDao.getInstance().readAtMostOne(internalID);
            case CASE_SUMMARY:
                return CaseSummaryDao.getInstance().readAtMostOne(internalID);
            default:
                return null;
        }
    }
}
