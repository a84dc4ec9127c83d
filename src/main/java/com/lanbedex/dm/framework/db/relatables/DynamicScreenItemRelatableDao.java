package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.ProviderDao;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Finds the DynamicScreenItemRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class DynamicScreenItemRelatableDao {

    private static DynamicScreenItemRelatableDao instance;

    private final Map<String, DynamicScreenItemRelatable> relatables = new HashMap<>();

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private DynamicScreenItemRelatableDao() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static synchronized DynamicScreenItemRelatableDao getInstance() {
        if (instance == null) {
            instance = new DynamicScreenItemRelatableDao();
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
    public DynamicScreenItemRelatable getRelatable(long internalID, DynamicScreenItemRelatable.RELATABLE_TYPE type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        DynamicScreenItemRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    private DynamicScreenItemRelatable read(long internalID, DynamicScreenItemRelatable.RELATABLE_TYPE type) throws SQLException {
        switch (type) {
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case PROVIDER:
                return ProviderDao.getInstance().readAtMostOne(internalID);
            case KINSHIP_PROVIDER:
                return ProviderDao.getInstance().readAtMostOne(internalID);
            case CLIENT:
                return ClientDao.getInstance().readAtMostOne(internalID);
            case PERSON:
                return PersonDao.getInstance().readAtMostOne(internalID);
            case USER:
            case SELF_SERVICE_USER:
            default:
                return null;
        }
    }
}
