/*
 * Singleton DAO for RequiredDocumentGroup rows, built on BaseDMDao. Its getInstance stays null
 * until SelfServiceDatabaseHelper.initDAOs passes an ORMLite DAO to init. readAll and the groupID
 * lookups then serve all callers.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RequiredDocumentGroupDao extends BaseDMDao<RequiredDocumentGroup> {
    /**
     * Overwritten on each init, so a rebuilt helper re-points it to the new database.
     */
    private static RequiredDocumentGroupDao instance;

    public static RequiredDocumentGroupDao getInstance() {
        return instance;
    }

    static void init(Dao<RequiredDocumentGroup, Long> orMLiteDao) throws SQLException {
        RequiredDocumentGroupDao.instance = new RequiredDocumentGroupDao(orMLiteDao);
    }

    RequiredDocumentGroupDao(Dao<RequiredDocumentGroup, Long> orMLiteDao) throws SQLException {
        super(orMLiteDao);
    }

    @Override
    public List<RequiredDocumentGroup> readAll() throws SQLException {
        QueryBuilder<RequiredDocumentGroup, Long> queryBuilder = getORMLiteDao().queryBuilder();
        // Sorted ascending by the order column. Ties have no defined order.
        queryBuilder.orderBy("order", true);
        return queryBuilder.query();
    }

    /**
     * Finds rows whose groupID equals the argument. BaseDMDao's readAtMostOneCheck turns that list
     * into one group, using the message for the duplicate case.
     */
    public RequiredDocumentGroup readByGroupID(String groupID) throws SQLException {
        List<RequiredDocumentGroup> groups =
                getORMLiteDao().queryForEq("groupID", groupID);

        return readAtMostOneCheck(
                groups, "Should not be more than one group with id: " + groupID);
    }

    public List<RequiredDocumentGroup> readByGroupIDs(List<String> groupIDs) throws SQLException {
        return readByIDs("groupID", groupIDs);
    }
}
