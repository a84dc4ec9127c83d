/*
 * Keeps one process-wide CaseMemberDao that init builds from an ORMLite Dao keyed by Long. A later
 * init replaces the earlier instance, and BaseDMDao supplies the operations.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CaseMemberDao extends BaseDMDao<CaseMember> {

    private static CaseMemberDao instance;

    CaseMemberDao(Dao<CaseMember, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseMemberDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseMember, Long> dao) throws SQLException {
        instance = new CaseMemberDao(dao);
    }
}
