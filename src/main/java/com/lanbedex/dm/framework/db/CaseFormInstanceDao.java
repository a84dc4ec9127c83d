/*
 * Shares one CaseFormInstanceDao through a static field that init fills from an ORMLite Dao. Reads
 * the case form instances that belong to one form-relatable row.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class CaseFormInstanceDao extends BaseDMDao<CaseFormInstance> {

    private static CaseFormInstanceDao instance;

    CaseFormInstanceDao(Dao<CaseFormInstance, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseFormInstanceDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseFormInstance, Long> dao) throws SQLException {
        instance = new CaseFormInstanceDao(dao);
    }

    /**
     * The case forms of the relatable row, newest first.
     */
    public List<CaseFormInstance> listByFormRelatable(FormRelatable relatable) throws SQLException {
        // Matches both the parent's internal ID and its relatable type, because two parents of
        // different types can carry the same internal ID number. orderBy with false sorts by
        // created date descending, so a list of three forms starts with the latest.
        return getORMLiteDao().queryBuilder().orderBy(CaseFormInstance.COLUMN_NAME_CREATED_DATE_TIME, false).where()
                .eq(CaseFormInstance.COLUMN_NAME_PARENT_INTERNAL_ID, relatable.getInternalID())
                .and().eq(CaseFormInstance.COLUMN_NAME_PARENT_TYPE, relatable.getFormRelatableType()).query();
    }
}
