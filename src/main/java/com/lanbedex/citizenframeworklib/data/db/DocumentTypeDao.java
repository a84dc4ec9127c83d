/*
 * Shared DocumentType DAO, null before init runs and replaced by any later init, with a lookup of
 * one type by its code.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DocumentTypeDao extends BaseDMDao<DocumentType> {

    private static DocumentTypeDao instance;

    DocumentTypeDao(Dao<DocumentType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static DocumentTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<DocumentType, Long> dao) throws SQLException {
        instance = new DocumentTypeDao(dao);
    }

    /**
     * Matches the code column exactly and returns what readAtMostOneCheck gives for those rows,
     * with "code = " plus the value as the query's description.
     */
    public DocumentType readByCode(String code) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq("code", code), "code = " + code);
    }
}
