package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class FormTypeVersionDao extends BaseDMDao<FormTypeVersion> {

    private static FormTypeVersionDao instance;

    FormTypeVersionDao(Dao<FormTypeVersion, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static FormTypeVersionDao getInstance() {
        return instance;
    }

    public static void init(Dao<FormTypeVersion, Long> dao) throws SQLException {
        instance = new FormTypeVersionDao(dao);
    }

    /**
     * The version with this number of the form type; anything but exactly one is an error.
     */
    public FormTypeVersion readExactlyOneByFormTypeAndVersionNumber(FormType formType, int versionNumber)
            throws SQLException {
        return readExactlyOneCheck(getORMLiteDao().queryBuilder().where()
                        .eq(FormTypeVersion.COLUMN_NAME_FORM_TYPE, formType.getInternalFormTypeID())
                        .and().eq(FormTypeVersion.COLUMN_NAME_VERSION_NUMBER, versionNumber).query(),
                "formType = " + formType.getName() + ", version = " + versionNumber);
    }

    /**
     * The version with this number of the form type, or null when it is not stored.
     */
    public FormTypeVersion readAtMostOneByFormTypeAndVersionNumber(FormType formType, int versionNumber)
            throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryBuilder().where()
                        .eq(FormTypeVersion.COLUMN_NAME_FORM_TYPE, formType.getInternalFormTypeID())
                        .and().eq(FormTypeVersion.COLUMN_NAME_VERSION_NUMBER, versionNumber).query(),
                "formType = " + formType.getName() + ", version = " + versionNumber);
    }
}
