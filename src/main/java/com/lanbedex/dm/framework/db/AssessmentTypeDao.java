/*
 * Keeps one process-wide AssessmentTypeDao around an OrmLite Dao keyed by Long. init must run
 * before getInstance is used, and each later init replaces the earlier instance.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AssessmentTypeDao extends BaseDMDao<AssessmentType> {

    private static AssessmentTypeDao instance;

    /**
     * The constructor is package-private, so code outside this package gets the instance only
     * through init.
     */
    AssessmentTypeDao(Dao<AssessmentType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AssessmentTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<AssessmentType, Long> dao) throws SQLException {
        // This overwrites any earlier instance. Code still holding the old one keeps using the old
        // Dao.
        instance = new AssessmentTypeDao(dao);
    }
}
