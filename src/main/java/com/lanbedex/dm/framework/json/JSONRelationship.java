package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipDao;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;

import java.sql.SQLException;

/**
 * A relationship of a client to another client, as the server sends it: its type by reference and
 * the related client by server ID.
 */
public class JSONRelationship {

    private String relationshipID;
    private String relationshipType;
    private String relatedClientID;
    private String relatedClientName;
    private boolean readOnly;

    /**
     * Stores the relationship under the given client, or updates the stored one with the same
     * server ID. A related client that is not stored is kept by name only.
     *
     * @param level how deep this relationship sits below the one the server answered with (0 for
     *              a relationship of its own); the stored row is the same at every level.
     */
    public Relationship insertRelationship(RelationshipDao relationshipDao, RelationshipTypeDao relationshipTypeDao,
                                           ClientDao clientDao, Client client, int level) throws SQLException {
        Relationship relationship = relationshipDao.readBySorID(relationshipID);
        boolean isNew = relationship == null;
        if (isNew) {
            relationship = new Relationship();
        }
        relationship.setRelationshipID(relationshipID);
        relationship.setClient(client);
        relationship.setRelatedClient(clientDao.readAtMostOneBySORID(relatedClientID));
        relationship.setRelatedClientName(relatedClientName);
        relationship.setRelationshipType(relationshipTypeDao.readByReference(relationshipType));
        relationship.setReadOnly(readOnly);
        if (isNew) {
            relationshipDao.insert(relationship);
        } else {
            relationshipDao.update(relationship);
        }
        return relationship;
    }
}
