package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CaseWorkerLinkDao extends BaseDMDao<CaseWorkerLink> {

    private static CaseWorkerLinkDao instance;

    CaseWorkerLinkDao(Dao<CaseWorkerLink, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseWorkerLinkDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseWorkerLink, Long> dao) throws SQLException {
        instance = new CaseWorkerLinkDao(dao);
    }

    /**
     * The case worker links of the row with this internal ID and type.
     */
    public List<CaseWorkerLink> listByRelatedID(long relatedID, String relatedType) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatedID)
                .and().eq("relatedType", relatedType).query();
    }
}
