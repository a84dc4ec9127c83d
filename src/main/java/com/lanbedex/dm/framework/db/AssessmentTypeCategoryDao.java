/*
 * Shared access to AssessmentTypeCategory rows, with no queries beyond the inherited ones.
 * getInstance returns the instance that init last created.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AssessmentTypeCategoryDao extends BaseDMDao<AssessmentTypeCategory> {

    private static AssessmentTypeCategoryDao instance;

    AssessmentTypeCategoryDao(Dao<AssessmentTypeCategory, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AssessmentTypeCategoryDao getInstance() {
        return instance;
    }

    public static void init(Dao<AssessmentTypeCategory, Long> dao) throws SQLException {
        instance = new AssessmentTypeCategoryDao(dao);
    }
}
