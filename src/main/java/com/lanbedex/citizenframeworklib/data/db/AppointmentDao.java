/*
 * Keeps one process-wide AppointmentDao that init builds from an ORMLite Dao keyed by Long. A
 * later init replaces the earlier instance, and BaseDMDao supplies the operations.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AppointmentDao extends BaseDMDao<Appointment> {

    private static AppointmentDao instance;

    AppointmentDao(Dao<Appointment, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AppointmentDao getInstance() {
        return instance;
    }

    public static void init(Dao<Appointment, Long> dao) throws SQLException {
        instance = new AppointmentDao(dao);
    }
}
