package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.AddressDao;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.PersonDao;
import com.lanbedex.dm.framework.db.PhoneNumberDao;
import com.lanbedex.dm.framework.db.StoryboardDao;
import com.lanbedex.dm.framework.db.VisitDao;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Finds the DynamicDataRelatable row that a child row points at through its parent internal ID and type. Rows
 * found are kept until reset, which DatabaseHelper calls whenever the DAOs are rebound or the
 * tables are cleared.
 */
public final class DynamicDataRelatableDao {

    private static DynamicDataRelatableDao instance;

    private final Map<String, DynamicDataRelatable> relatables = new HashMap<>();

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private DynamicDataRelatableDao() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static synchronized DynamicDataRelatableDao getInstance() {
        if (instance == null) {
            instance = new DynamicDataRelatableDao();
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
    public DynamicDataRelatable getRelatable(long internalID, DynamicDataRelatable.RelatableType type) throws SQLException {
        if (type == null) {
            return null;
        }
        String key = type + "_" + internalID;
        DynamicDataRelatable relatable = relatables.get(key);
        if (relatable == null) {
            relatable = read(internalID, type);
            if (relatable != null) {
                relatables.put(key, relatable);
            }
        }
        return relatable;
    }

    /**
     * As {@link #getRelatable(long, DynamicDataRelatable.RelatableType)}, with the type by its name
     * (as screens pass it in their arguments); null when the name is null.
     */
    public DynamicDataRelatable getRelatable(long internalID, String type) throws SQLException {
        return getRelatable(internalID, type == null ? null : DynamicDataRelatable.RelatableType.valueOf(type));
    }

    private DynamicDataRelatable read(long internalID, DynamicDataRelatable.RelatableType type) throws SQLException {
        switch (type) {
            case ADDRESS:
                return AddressDao.getInstance().readAtMostOne(internalID);
            case ASSESSMENT:
                return AssessmentInstanceDao.getInstance().readAtMostOne(internalID);
            case ATTACHMENT:
                return MediaFileDao.getInstance().readAtMostOne(internalID);
            case CASE:
                return CaseDao.getInstance().readAtMostOne(internalID);
            case CASE_FORM:
                return CaseFormInstanceDao.getInstance().readAtMostOne(internalID);
            case CLIENT:
                return ClientDao.getInstance().readAtMostOne(internalID);
            case CLIENT_LINK:
                return ClientLinkDao.getInstance().readAtMostOne(internalID);
            case CLIENT_SEARCH_ADDITIONAL_DETAILS:
                return PersonDao.getInstance().readAtMostOne(internalID);
            case PHONE_NUMBER:
                return PhoneNumberDao.getInstance().readAtMostOne(internalID);
            case STORYBOARD:
                return StoryboardDao.getInstance().readAtMostOne(internalID);
            case VISIT:
                return VisitDao.getInstance().readAtMostOne(internalID);
            case PROVIDER:
            case SELF_SERVICE_USER:
            default:
                return null;
        }
    }
}
