/*
 * Keeps one package-wide DAO for provider summaries and finds a summary by provider ID. init must
 * run before getInstance returns anything.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ProviderSummaryDao extends BaseDMDao<ProviderSummary> {

    private static ProviderSummaryDao instance;

    ProviderSummaryDao(Dao<ProviderSummary, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ProviderSummaryDao getInstance() {
        return instance;
    }

    public static void init(Dao<ProviderSummary, Long> dao) throws SQLException {
        instance = new ProviderSummaryDao(dao);
    }

    public ProviderSummary readAtMostOneByProviderID(String providerID) throws SQLException {
        // Passes every row whose providerID equals the argument to readAtMostOneCheck, along with
        // a label such as providerID = P1 for that check. A null argument makes the label read
        // providerID = null.
        return readAtMostOneCheck(getORMLiteDao().queryForEq("providerID", providerID), "providerID = " + providerID);
    }
}
