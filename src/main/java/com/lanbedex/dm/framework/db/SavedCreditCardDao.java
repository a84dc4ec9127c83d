/*
 * Keeps one package-wide DAO for saved cards and lists them all. init must run before getInstance
 * returns anything.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class SavedCreditCardDao extends BaseDMDao<SavedCreditCard> {

    private static SavedCreditCardDao instance;

    SavedCreditCardDao(Dao<SavedCreditCard, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static SavedCreditCardDao getInstance() {
        return instance;
    }

    public static void init(Dao<SavedCreditCard, Long> dao) throws SQLException {
        instance = new SavedCreditCardDao(dao);
    }

    /**
     * Every saved card.
     */
    public List<SavedCreditCard> list() throws SQLException {
        // Delegates to readAll from BaseDMDao, with no filter or ordering applied here.
        return readAll();
    }
}
