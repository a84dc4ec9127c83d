/*
 * Gives the shared HelpTopic DAO built by init, or null before that. It adds no queries, so reads
 * and writes go through the inherited BaseDMDao methods.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class HelpTopicDao extends BaseDMDao<HelpTopic> {

    private static HelpTopicDao instance;

    HelpTopicDao(Dao<HelpTopic, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static HelpTopicDao getInstance() {
        return instance;
    }

    /**
     * Calling it again replaces the shared instance.
     */
    public static void init(Dao<HelpTopic, Long> dao) throws SQLException {
        instance = new HelpTopicDao(dao);
    }
}
