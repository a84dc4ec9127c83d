package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class MessageDao extends BaseDMDao<Message> {

    private static MessageDao instance;

    MessageDao(Dao<Message, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static MessageDao getInstance() {
        return instance;
    }

    public static void init(Dao<Message, Long> dao) throws SQLException {
        instance = new MessageDao(dao);
    }

    /**
     * Marks every stored message as read.
     */
    public void markAllAsRead() throws SQLException {
        UpdateBuilder<Message, Long> updateBuilder = getORMLiteDao().updateBuilder();
        updateBuilder.updateColumnValue("newMessage", false);
        updateBuilder.update();
        // The update bypasses the object cache, so cached rows would keep the old values.
        getORMLiteDao().clearObjectCache();
    }
}
