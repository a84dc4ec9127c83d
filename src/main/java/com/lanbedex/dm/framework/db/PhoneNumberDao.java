/*
 * Keeps one package-wide DAO for phone numbers and lists the numbers stored for one relatable row.
 * init must run before getInstance returns anything, and each later call to init replaces the held
 * instance.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PhoneNumberDao extends BaseDMDao<PhoneNumber> {

    private static PhoneNumberDao instance;

    PhoneNumberDao(Dao<PhoneNumber, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static PhoneNumberDao getInstance() {
        return instance;
    }

    public static void init(Dao<PhoneNumber, Long> dao) throws SQLException {
        instance = new PhoneNumberDao(dao);
    }

    /**
     * The phone numbers of the relatable row, in their order.
     */
    public List<PhoneNumber> listByRelatable(PhoneRelatable relatable) throws SQLException {
        // The query matches relatedID and relatedType together, because internal IDs are generated
        // per table and an ID alone could match rows of another kind. It sorts ascending by the
        // order column, and relatable must not be null.
        return getORMLiteDao().queryBuilder().orderBy("order", true).where().eq("relatedID", relatable.getInternalID())
                .and().eq("relatedType", relatable.getPhoneRelatableType()).query();
    }
}
