/*
 * Gives shared access to AssessmentInstance rows once init has created the instance. It lists the
 * assessments of one parent row, matched on both parent internal ID and parent type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AssessmentInstanceDao extends BaseDMDao<AssessmentInstance> {

    private static AssessmentInstanceDao instance;

    AssessmentInstanceDao(Dao<AssessmentInstance, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AssessmentInstanceDao getInstance() {
        return instance;
    }

    public static void init(Dao<AssessmentInstance, Long> dao) throws SQLException {
        instance = new AssessmentInstanceDao(dao);
    }

    /**
     * The assessments of the relatable row, newest first.
     */
    public List<AssessmentInstance> listByAssessmentRelatable(AssessmentRelatable relatable) throws SQLException {
        // orderBy with false sorts by creation time descending, so the newest comes first. Both
        // parent ID and parentType must match, because IDs of different parent kinds can coincide.
        return getORMLiteDao().queryBuilder().orderBy(AssessmentInstance.COLUMN_NAME_CREATED_DATE_TIME, false).where()
                .eq(AssessmentInstance.COLUMN_NAME_PARENT_INTERNAL_ID, relatable.getInternalID())
                .and().eq("parentType", relatable.getAssessmentRelatableType()).query();
    }
}
