package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.lanbedex.dm.framework.db.FormTypeDao;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class BackEndSystemConfigurationDao extends BaseDMDao<BackEndSystemConfiguration> {

    private static BackEndSystemConfigurationDao instance;

    BackEndSystemConfigurationDao(Dao<BackEndSystemConfiguration, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static BackEndSystemConfigurationDao getInstance() {
        return instance;
    }

    public static void init(Dao<BackEndSystemConfiguration, Long> dao) throws SQLException {
        instance = new BackEndSystemConfigurationDao(dao);
    }

    /**
     * The configuration of the back-end system with this reference, or null.
     */
    public BackEndSystemConfiguration read(String reference) throws SQLException {
        BackEndSystemConfiguration configuration = readAtMostOneCheck(getORMLiteDao().queryForEq("reference", reference), "reference = " + reference);
        // the form type (with its versions) is read from the user's database, which holds it
        if (configuration != null && configuration.getFormType() != null) {
            configuration.setFormType(FormTypeDao.getInstance().read(configuration.getFormType().getInternalFormTypeID()));
        }
        return configuration;
    }
}
