package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ClientDao extends BaseDMDao<Client> {

    private static ClientDao instance;

    ClientDao(Dao<Client, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ClientDao getInstance() {
        return instance;
    }

    public static void init(Dao<Client, Long> dao) throws SQLException {
        instance = new ClientDao(dao);
    }

    public Client readAtMostOneBySORID(String sorID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(Client.COLUMN_NAME_SOR_ID, sorID),
                Client.COLUMN_NAME_SOR_ID + " = " + sorID);
    }

    /**
     * The client of a selection: by internal ID when it has one, otherwise by SOR ID.
     */
    public Client readAtMostOne(SelectedItem item) throws SQLException {
        Long internalID = item.getInternalID();
        return internalID != null ? readAtMostOne(internalID) : readAtMostOneBySORID(item.getStringID());
    }
}
