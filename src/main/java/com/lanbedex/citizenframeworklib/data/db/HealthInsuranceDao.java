/*
 * Shared DAO for health insurance rows. getInstance returns null until init runs, and
 * deleteForCase removes a case's rows without loading them.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class HealthInsuranceDao extends BaseDMDao<HealthInsurance> {

    private static HealthInsuranceDao instance;

    HealthInsuranceDao(Dao<HealthInsurance, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static HealthInsuranceDao getInstance() {
        return instance;
    }

    public static void init(Dao<HealthInsurance, Long> dao) throws SQLException {
        instance = new HealthInsuranceDao(dao);
    }

    /**
     * Removes every health insurance of the case.
     */
    public void deleteForCase(String caseID) throws SQLException {
        // Builds one DELETE with a WHERE on caseID. When no rows match, nothing is deleted and no
        // error is raised.
        DeleteBuilder<HealthInsurance, Long> deleteBuilder = getORMLiteDao().deleteBuilder();
        // "caseID" is the HealthInsurance field name, which is also its column name because no
        // columnName is given there.
        deleteBuilder.where().eq("caseID", caseID);
        deleteBuilder.delete();
    }
}
