/*
 * Gives singleton access to RequiredDocument rows on top of BaseDMDao.
 * SelfServiceDatabaseHelper.initDAOs calls init with an ORMLite DAO, and callers then use
 * getInstance, which returns null until init has run.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RequiredDocumentDao extends BaseDMDao<RequiredDocument> {
    /**
     * Replaced whenever init runs again, such as after clearDB builds a new helper.
     */
    private static RequiredDocumentDao instance;

    public static RequiredDocumentDao getInstance() {
        return instance;
    }

    static void init(Dao<RequiredDocument, Long> orMLiteDao) throws SQLException {
        RequiredDocumentDao.instance = new RequiredDocumentDao(orMLiteDao);
    }

    RequiredDocumentDao(Dao<RequiredDocument, Long> orMLiteDao) throws SQLException {
        super(orMLiteDao);
    }

    @Override
    public List<RequiredDocument> readAll() throws SQLException {
        QueryBuilder<RequiredDocument, Long> queryBuilder = getORMLiteDao().queryBuilder();
        // Ascending by the order column. Rows with equal order values come back in whatever order
        // the database returns them.
        queryBuilder.orderBy("order", true);
        return queryBuilder.query();
    }

    /**
     * Equality query on requiredDocumentID. The list and a message naming the ID go to
     * readAtMostOneCheck, which reduces them to the single result.
     */
    public RequiredDocument readBySORID(String soruId) throws SQLException {
        List<RequiredDocument> requiredDocumentList =
                getORMLiteDao().queryForEq("requiredDocumentID", soruId);

        return readAtMostOneCheck(
                requiredDocumentList, "There must only be one RequiredDocument for ID: " + soruId);
    }

    public List<RequiredDocument> readBySORIDs(List<String> soruIds) throws SQLException {
        return readByIDs("requiredDocumentID", soruIds);
    }
}
