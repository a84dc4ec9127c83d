/*
 * Shares one ProgressStage DAO through a static field set by init, and lists the stages of one
 * tracked progress sorted by their order value; getInstance returns null until init has run.
 */
package com.lanbedex.progressgrouplib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ProgressStageDao extends BaseDMDao<ProgressStage> {

    private static ProgressStageDao instance;

    public ProgressStageDao(Dao<ProgressStage, Long> dao)
            throws SQLException {
        super(dao);
    }

    public static ProgressStageDao getInstance() {
        return instance;
    }

    public static void init(Dao<ProgressStage, Long> dao)
            throws SQLException {
        instance = new ProgressStageDao(dao);
    }

    public List<ProgressStage> listStages(long trackedProgressID)
            throws SQLException {

        // Keeps rows whose trackedProgressID equals the argument, sorts them by order ascending,
        // and gives an empty list when none match.
        return getORMLiteDao().queryBuilder().orderBy("order", true)
                .where().eq("trackedProgressID", trackedProgressID)
                .query();

    }

}
