/*
 * Supplies the shared DAO for Document rows, set up by init. It looks documents up by
 * sorDocumentHeaderID in two forms, one passing the matches to an exactly-one check and the other
 * to an at-most-one check, and it lists the documents under a DocumentRelatable.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public final class DocumentDao extends BaseDMDao<Document> {
    private static DocumentDao instance;

    public static DocumentDao getInstance() {
        return instance;
    }

    public static void init(Dao<Document, Long> dao) throws SQLException {
        instance = new DocumentDao(dao);
        // Logs, under the debug tag TABLE, the table name that ORMLite derives for Document from
        // this connection's database type.
        LogUtil.debug("TABLE", DatabaseTableConfig.extractTableName(dao.getConnectionSource().getDatabaseType(), Document.class));
    }

    /**
     * Private, unlike the sibling DAOs' constructors, so init is the only way to build an
     * instance.
     */
    private DocumentDao(Dao<Document, Long> dao) throws SQLException {
        super(dao);
    }

    public Document readBySorID(String sorDocumentHeaderID) throws SQLException {
        List<Document> sorResult = getORMLiteDao().queryForEq("sorDocumentHeaderID", sorDocumentHeaderID);
        // Runs the same query as the method below; the two differ only in which base-class check
        // receives the matches.
        return readExactlyOneCheck(sorResult, "sorDocumentHeaderID = " + sorDocumentHeaderID);
    }

    public Document readAtMostOneBySORDocumentID(String sorDocumentHeaderID) throws SQLException {
        List<Document> sorResult = getORMLiteDao().queryForEq("sorDocumentHeaderID", sorDocumentHeaderID);
        return readAtMostOneCheck(sorResult, "sorDocumentHeaderID = " + sorDocumentHeaderID);
    }

    public List<Document> readAllByDocumentRelatable(DocumentRelatable relatable) throws SQLException {
        // Matches parentInternalID against the relatable's internal ID; a null relatable throws
        // NullPointerException.
        return getORMLiteDao().queryBuilder().where().eq("parentInternalID",relatable.getInternalID()).query();
    }
}
