/*
 * Keeps one package-wide DAO for reminders and finds a reminder by the server's reminder ID. init
 * must run before getInstance returns anything, and each call to init replaces the instance.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;

public class ReminderDao extends BaseDMDao<Reminder> {

    private static ReminderDao instance;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    ReminderDao(Dao<Reminder, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ReminderDao getInstance() {
        return instance;
    }

    public static void init(Dao<Reminder, Long> dao) throws SQLException {
        instance = new ReminderDao(dao);
    }

    public Reminder readAtMostOneBySORReminderID(String sorReminderID) throws SQLException {
        // Passes every row with this sorReminderID to readAtMostOneCheck, labelled for example
        // sorReminderID = R7.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("sorReminderID", sorReminderID),
                "sorReminderID = " + sorReminderID);
    }
}
