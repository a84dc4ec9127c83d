/*
 * Holds the one DAO for email addresses: init sets it, getInstance returns it, and BaseDMDao
 * supplies the operations.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class EmailAddressDao extends BaseDMDao<EmailAddress> {

    private static EmailAddressDao instance;

    EmailAddressDao(Dao<EmailAddress, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static EmailAddressDao getInstance() {
        return instance;
    }

    public static void init(Dao<EmailAddress, Long> dao) throws SQLException {
        // Calling init again replaces the instance.
        instance = new EmailAddressDao(dao);
    }
}
