/*
 * Keeps one row per category identifier: save reads the rows with the same identifier, then either
 * inserts the category or overwrites the match. getInstance returns null until init has been
 * called with the ORMLite DAO, and a second init replaces the shared instance.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DocumentCategoryDao extends BaseDMDao<DocumentCategory> {

    private static DocumentCategoryDao instance;

    DocumentCategoryDao(Dao<DocumentCategory, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static DocumentCategoryDao getInstance() {
        return instance;
    }

    public static void init(Dao<DocumentCategory, Long> dao) throws SQLException {
        instance = new DocumentCategoryDao(dao);
    }

    /**
     * Stores the category: it replaces the row with the same identifier, or is added when there is
     * none.
     */
    public void save(DocumentCategory documentCategory) throws SQLException {
        // readAtMostOneCheck gets the rows matching the identifier and a text naming the query. A
        // null result means no row matched.
        DocumentCategory existing = readAtMostOneCheck(
                readWhere(DocumentCategory.COLUMN_IDENTIFIER, documentCategory.getIdentifier()),
                "identifier = " + documentCategory.getIdentifier());
        if (existing == null) {
            insert(documentCategory);
        } else {
            // Giving the new object the stored key makes update rewrite that row. For example, if
            // the stored row has internalID 7, update writes the new label and types to row 7.
            documentCategory.setInternalID(existing.getInternalID());
            update(documentCategory);
        }
    }
}
