/*
 * Wraps an ORMLite DAO for ProgressGroup in a BaseDMDao and shares one instance through a static
 * field that init sets and getInstance reads.
 */
package com.lanbedex.progressgrouplib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ProgressGroupDao extends BaseDMDao<ProgressGroup> {

    private static ProgressGroupDao instance;

    public ProgressGroupDao(Dao<ProgressGroup, Long> dao)
            throws SQLException {
        super(dao);
    }

    /**
     * Returns null until init has run.
     */
    public static ProgressGroupDao getInstance() {
        return instance;
    }

    public static void init(Dao<ProgressGroup, Long> dao)
            throws SQLException {
        instance = new ProgressGroupDao(dao);
    }

}
