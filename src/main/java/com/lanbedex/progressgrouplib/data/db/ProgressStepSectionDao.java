/*
 * Shares one ProgressStepSection DAO through a static field set by init, and lists the sections of
 * one stage sorted by their order value; getInstance returns null until init has run.
 */
package com.lanbedex.progressgrouplib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ProgressStepSectionDao extends BaseDMDao<ProgressStepSection> {

    private static ProgressStepSectionDao instance;

    public ProgressStepSectionDao(Dao<ProgressStepSection, Long> dao)
            throws SQLException {
        super(dao);
    }

    public static ProgressStepSectionDao getInstance() {
        return instance;
    }

    public static void init(Dao<ProgressStepSection, Long> dao)
            throws SQLException {
        instance = new ProgressStepSectionDao(dao);
    }

    public List<ProgressStepSection> listStepSections(long stageID)
            throws SQLException {

        // Keeps rows whose stageID equals the argument, sorts them by order ascending, and gives
        // an empty list for a stage without sections.
        return getORMLiteDao().queryBuilder().orderBy("order", true)
                .where().eq("stageID", stageID)
                .query();

    }

}
