/*
 * Reads and writes Address rows through a single shared instance that init creates from an ORMLite
 * dao, and getInstance hands it out. Both queries select an owner's addresses by the pair
 * relatedID and relatedType, matching what Address.setRelatable stores.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class AddressDao extends BaseDMDao<Address> {

    private static AddressDao instance;

    AddressDao(Dao<Address, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static AddressDao getInstance() {
        return instance;
    }

    public static void init(Dao<Address, Long> dao) throws SQLException {
        instance = new AddressDao(dao);
    }

    public List<Address> listByRelatable(AddressRelatable relatable) throws SQLException {
        // Filters on both the owner's internal ID and its type, because an internal ID alone could
        // belong to rows of different kinds.
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatable.getInternalID())
                .and().eq("relatedType", relatable.getAddressRelatableType()).query();
    }

    /**
     * The relatable's address with this server ID, or null when it has none.
     */
    public Address read(AddressRelatable relatable, String addressID) throws SQLException {
        // Narrows the owner's addresses to one server ID. The text passed along describes the
        // query, for example "addressID = A17" for that ID.
        return readAtMostOneCheck(getORMLiteDao().queryBuilder().where().eq("relatedID", relatable.getInternalID())
                        .and().eq("relatedType", relatable.getAddressRelatableType())
                        .and().eq("addressID", addressID).query(),
                "addressID = " + addressID);
    }
}
