/*
 * Wraps the ORMLite Dao for Document as a singleton, offering a read of all rows and a lookup by
 * document header ID. init must run before getInstance, which returns null until then.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DocumentDao extends BaseDMDao<Document> {
    private static DocumentDao instance = null;

    DocumentDao(Dao<Document, Long> myDao) throws SQLException {
        super(myDao);
    }

    public static DocumentDao getInstance() {
        return instance;
    }

    static void init(Dao<Document, Long> myDao) throws SQLException {
        instance = new DocumentDao(myDao);
    }

    @Override
    public List<Document> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Builds a query for documentHeaderID equal to the argument and passes every match to
     * readExactlyOneCheck, with a message stating that the ID should be unique.
     */
    public Document readByDocumentHeaderID(String documentHeaderID) throws SQLException {
        QueryBuilder<Document, Long> qb = getORMLiteDao().queryBuilder();
        Where<Document, Long> where = qb.where();
        where.eq(Document.COLUMN_NAME_DOCUMENT_HEADER_ID, documentHeaderID);
        List<Document> query = qb.query();
        return readExactlyOneCheck(query, "documentHeaderID field should be unique");
    }
}
