package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ClientLinkDao extends BaseDMDao<ClientLink> {

    private static ClientLinkDao instance;

    ClientLinkDao(Dao<ClientLink, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static ClientLinkDao getInstance() {
        return instance;
    }

    public static void init(Dao<ClientLink, Long> dao) throws SQLException {
        instance = new ClientLinkDao(dao);
    }

    /**
     * The links of the clients of the relatable row.
     */
    public List<ClientLink> readAllClientLinksByClientRelatable(ClientRelatable relatable) throws SQLException {
        return getORMLiteDao().queryBuilder().where().eq("relatedID", relatable.getInternalID())
                .and().eq("relatedType", relatable.getClientRelatableType()).query();
    }

    /**
     * The link of the client to the relatable row, or null.
     */
    public ClientLink readLink(Client client, ClientRelatable relatable) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryBuilder().where()
                        .eq("client_id", client.getInternalID())
                        .and().eq("relatedID", relatable.getInternalID())
                        .and().eq("relatedType", relatable.getClientRelatableType()).query(),
                "client " + client.getInternalID() + " of " + relatable.getClientRelatableType() + " " + relatable.getInternalID());
    }

    /**
     * The links of the relatable row that are memberships of the client with this internal ID.
     */
    public List<ClientLink> listClientMembersWithID(ClientRelatable relatable, long clientInternalID) throws SQLException {
        return getORMLiteDao().queryBuilder().where()
                .eq("client_id", clientInternalID)
                .and().eq("relatedID", relatable.getInternalID())
                .and().eq("relatedType", relatable.getClientRelatableType())
                .and().eq("member", true).query();
    }
}
