package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class DashboardDao extends BaseDMDao<Dashboard> {

    private static DashboardDao instance;

    DashboardDao(Dao<Dashboard, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static DashboardDao getInstance() {
        return instance;
    }

    public static void init(Dao<Dashboard, Long> dao) throws SQLException {
        instance = new DashboardDao(dao);
    }

    /**
     * Sets the count of every dashboard card of this type to 0.
     */
    public void clearCountForType(String type) throws SQLException {
        UpdateBuilder<Dashboard, Long> updateBuilder = getORMLiteDao().updateBuilder();
        updateBuilder.updateColumnValue("count", 0);
        updateBuilder.where().eq("type", type);
        updateBuilder.update();
        // The update bypasses the object cache, so cached rows would keep the old values.
        getORMLiteDao().clearObjectCache();
    }
}
