/*
 * Data access for Relationship rows, kept as a single instance that init must create before
 * getInstance returns anything but null. Queries go through the ORMLite dao handed to init, and
 * the list and reverse lookups skip rows whose recordStatus is "deleted".
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class RelationshipDao extends BaseDMDao<Relationship> {
    private static RelationshipDao instance;

    public static RelationshipDao getInstance() {
        return instance;
    }

    /**
     * Package-private; each call replaces the shared instance with one built on the given dao.
     */
    static void init(Dao<Relationship, Long> orMLiteDao) throws SQLException {
        instance = new RelationshipDao(orMLiteDao);
    }

    private RelationshipDao(Dao<Relationship, Long> orMLiteDao) throws SQLException {
        super(orMLiteDao);
    }

    @SuppressWarnings("WeakerAccess")
    public Relationship readBySorID(String backendID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq("relationshipID", backendID), "");
    }

    public List<Relationship> listForClient(Client client) throws SQLException {
        // Matches the client_id column against the client's internal id.
        return getORMLiteDao().queryBuilder().where().eq("client_id", client.getInternalID())
                .and().ne("recordStatus", "deleted").query();
    }

    /**
     * Finds the reverse of a relationship: the row running from the related client back to this
     * client, typed by the male or female reference of the original type according to the client's
     * gender. Example: for A to B with type T, where A is female and T's female reference is R, it
     * looks for client B, related client A and type R.
     */
    public Relationship readCorrespondingRelationship(Relationship relationship) throws SQLException {
        RelationshipTypeDao relationshipTypeDao = RelationshipTypeDao.getInstance();
        Client client = relationship.getClient();
        Client relatedClient = relationship.getRelatedClient();
        // A missing related client, or one of unknown gender, ends the search with null.
        if (relatedClient == null || relatedClient.getGenderType() == Client.GENDER_TYPE.UNKNOWN) {
            return null;
        }
        Client.GENDER_TYPE clientGenderType = client.getGenderType();
        RelationshipType relationshipTypeEdge = relationship.getRelationshipType();
        RelationshipType relationshipType;

        @SuppressWarnings("SpellCheckingInspection")
        String maleRelationshipRef = relationshipTypeEdge.getMale();
        @SuppressWarnings("SpellCheckingInspection")
        String femaleRelationshipRef = relationshipTypeEdge.getFemale();
        boolean noMaleRelationshipRefProvided = StringUtil.isNullOrEmpty(maleRelationshipRef);
        boolean noFemaleRelationshipRefProvided = StringUtil.isNullOrEmpty(femaleRelationshipRef);
        // An empty reference skips the lookup and leaves that type null.
        RelationshipType maleRelationshipType = noMaleRelationshipRefProvided ? null : relationshipTypeDao.readByReference(maleRelationshipRef);
        RelationshipType femaleRelationshipType = noFemaleRelationshipRefProvided ? null : relationshipTypeDao.readByReference(femaleRelationshipRef);
        switch (clientGenderType) {
            case MALE:
                relationshipType = maleRelationshipType;
                break;
            case FEMALE:
                relationshipType = femaleRelationshipType;
                break;
            case UNKNOWN:
            default:
                return null;
        }
        // Also reached when the reference for the client's gender was empty.
        if (relationshipType == null) {
            return null;
        }
        return readAtMostOneCheck(
                getORMLiteDao().queryBuilder().where().eq("relatedClient_id", client.getInternalID())
                        .and().eq("client_id", relatedClient.getInternalID())
                        .and().eq("relationshipType_id", relationshipType.getInternalID())
                        .and().ne("recordStatus", "deleted")
                        .query(), "");
    }
}
