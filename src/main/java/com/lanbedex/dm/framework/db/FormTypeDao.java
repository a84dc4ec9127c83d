/*
 * Singleton access to FormType rows, set up by init with ORMLite's Dao, adding one lookup on the
 * name column.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class FormTypeDao extends BaseDMDao<FormType> {

    private static FormTypeDao instance;

    FormTypeDao(Dao<FormType, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static FormTypeDao getInstance() {
        return instance;
    }

    public static void init(Dao<FormType, Long> dao) throws SQLException {
        instance = new FormTypeDao(dao);
    }

    /**
     * The form type with this name (its type), or null.
     */
    public FormType readAtMostOneByType(String type) throws SQLException {
        // Uses the shared COLUMN_NAME_NAME constant, so the query stays in step with the column
        // mapped in FormType; the condition text is only passed along to describe the query to the
        // check.
        return readAtMostOneCheck(getORMLiteDao().queryForEq(FormType.COLUMN_NAME_NAME, type),
                FormType.COLUMN_NAME_NAME + " = " + type);
    }
}
