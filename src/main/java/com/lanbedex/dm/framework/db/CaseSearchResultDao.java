/*
 * Shares one CaseSearchResultDao through a static field that init sets from an ORMLite Dao.
 * getInstance returns it, and a second init call replaces it.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CaseSearchResultDao extends BaseDMDao<CaseSearchResult> {

    private static CaseSearchResultDao instance;

    CaseSearchResultDao(Dao<CaseSearchResult, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static CaseSearchResultDao getInstance() {
        return instance;
    }

    public static void init(Dao<CaseSearchResult, Long> dao) throws SQLException {
        instance = new CaseSearchResultDao(dao);
    }
}
