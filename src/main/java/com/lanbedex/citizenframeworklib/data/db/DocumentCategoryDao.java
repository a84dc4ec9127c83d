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
}
