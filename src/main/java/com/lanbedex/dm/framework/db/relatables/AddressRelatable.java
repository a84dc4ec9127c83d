/*
 * Gives client and person rows one contract for owning addresses; AddressRelatableDao turns each
 * type value back into the row.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.Address;

import java.sql.SQLException;
import java.util.List;

/**
 * A row that addresses belong to.
 */
public interface AddressRelatable {

    enum RELATABLE_TYPE {
        CLIENT,
        PERSON
    }

    long getInternalID();

    RELATABLE_TYPE getAddressRelatableType();

    List<Address> getAddresses() throws SQLException;
}
