/*
 * Shares one ProgressStep DAO through a static field set by init, and lists the steps of one step
 * section sorted by their order value; getInstance returns null until init has run.
 */
package com.lanbedex.progressgrouplib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ProgressStepDao extends BaseDMDao<ProgressStep> {

    private static ProgressStepDao instance;

    public ProgressStepDao(Dao<ProgressStep, Long> dao)
            throws SQLException {
        super(dao);
    }

    public static ProgressStepDao getInstance() {
        return instance;
    }

    public static void init(Dao<ProgressStep, Long> dao)
            throws SQLException {
        instance = new ProgressStepDao(dao);
    }

    public List<ProgressStep> listSteps(long stepSectionID)
            throws SQLException {

        // Keeps rows whose stepSectionID column equals the argument, sorts them by order
        // ascending, and gives an empty list when none match.
        return getORMLiteDao().queryBuilder().orderBy("order", true)
                .where().eq("stepSectionID", stepSectionID)
                .query();

    }

}
