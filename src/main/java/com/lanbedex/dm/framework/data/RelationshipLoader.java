/*
 * Keeps relationships between clients in the local database and queues each change for upload.
 * addRelationship and deleteRelationship pair a write through RelationshipDao with an upload
 * request from RelationshipUploadHandler. When the relationship type enables local corresponding
 * relationships, they also create or remove the mirror relationship seen from the other client's
 * side. listAvailableClients picks the linked clients a given client could still be related to,
 * and saveRelationshipTypes stores type definitions one by one.
 */
package com.lanbedex.dm.framework.data;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.Relationship;
import com.lanbedex.dm.framework.db.RelationshipDao;
import com.lanbedex.dm.framework.db.RelationshipType;
import com.lanbedex.dm.framework.db.RelationshipTypeDao;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.upload.RelationshipUploadHandler;
import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RelationshipLoader {

    /**
     * Inserts the types one at a time, so an SQLException partway through leaves the earlier types
     * stored.
     */
    public static void saveRelationshipTypes(RelationshipType[] relationshipTypes) throws SQLException {
        RelationshipTypeDao dao = RelationshipTypeDao.getInstance();
        for (RelationshipType relationshipType : relationshipTypes) {
            dao.insert(relationshipType);
        }
    }

    public static void deleteRelationship(Relationship relationship, UploadHandlerGroup uploadHandlerGroup, LanbedexSharedPreferences sharedPreferences) throws SQLException {
        RelationshipDao dao = RelationshipDao.getInstance();

        RelationshipType relationshipType = relationship.getRelationshipType();
        // Removes the mirror first, and each deletion queues its own OBJECT_REMOVED upload. The
        // null check lets a relationship without a type still be deleted.
        if (relationshipType != null && relationshipType.isLocalCorrespondingRelationshipsEnabled()) {
            Relationship correspondingRelationship = dao.readCorrespondingRelationship(relationship);
            if (correspondingRelationship != null) {
                dao.delete(correspondingRelationship);
                RelationshipUploadHandler.createUploadRequest(correspondingRelationship, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences);
            }
        }
        dao.delete(relationship);
        RelationshipUploadHandler.createUploadRequest(relationship, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences);
    }

    public static void addRelationship(Relationship relationship, UploadHandlerGroup uploadHandlerGroup, LanbedexSharedPreferences sharedPreferences) throws SQLException {
        RelationshipDao dao = RelationshipDao.getInstance();
        // Stores and queues the relationship before any mirror is considered, so both are already
        // done if creating the mirror then throws.
        dao.insert(relationship);
        RelationshipUploadHandler.createUploadRequest(relationship, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);

        RelationshipType relationshipType = relationship.getRelationshipType();

        if (relationshipType.isLocalCorrespondingRelationshipsEnabled()) {
            Relationship correspondingRelationship = dao.readCorrespondingRelationship(relationship);
            // An existing mirror is left as it is, so no second mirror is created.
            if (correspondingRelationship == null) {
                correspondingRelationship = new Relationship();

                Client mainClient = relationship.getClient();
                Client relatedClient = relationship.getRelatedClient();
                // Chooses the mirror's type by the main client's gender: male takes the type's
                // male reference and female its female reference. Any other value leaves the
                // reference null, so no mirror is made.
                Client.GENDER_TYPE relatedGender = mainClient.getGenderType();

                String correspondingRelationshipUniqueID = null;
                if (relatedGender == Client.GENDER_TYPE.MALE) {
                    correspondingRelationshipUniqueID = relationshipType.getMale();
                } else if (relatedGender == Client.GENDER_TYPE.FEMALE) {
                    correspondingRelationshipUniqueID = relationshipType.getFemale();
                }
                // With no reference to look up, only the main relationship is kept and the unsaved
                // Relationship built above is dropped.
                if (!StringUtil.isNullOrEmpty(correspondingRelationshipUniqueID)) {
                    RelationshipTypeDao relationshipTypeDao = RelationshipTypeDao.getInstance();
                    RelationshipType correspondingRelationshipType = relationshipTypeDao.readByReference(correspondingRelationshipUniqueID);

                    // The mirror swaps the two clients and takes the main client's name as the
                    // related client name.
                    correspondingRelationship.setClient(relatedClient);
                    correspondingRelationship.setRelatedClient(mainClient);
                    correspondingRelationship.setRelatedClientName(mainClient.getName());
                    correspondingRelationship.setRelationshipType(correspondingRelationshipType);
                    dao.insert(correspondingRelationship);
                    RelationshipUploadHandler.createUploadRequest(correspondingRelationship, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences);
                }
            }
        }
    }

    /**
     * Returns the subject's links except the current client's own link and any client already
     * named as related client in the current client's relationships. For example, links to A
     * (current), B and C, with A already related to C, return only B.
     */
    public static List<ClientLink> listAvailableClients(ClientLink clientRelatable) throws SQLException {
        ClientRelatable relatableSubject = clientRelatable.getClientRelatable();
        Client currentClient = clientRelatable.getClient();
        List<ClientLink> availableClients = new ArrayList<>();

        for (ClientLink client: relatableSubject.listClientLinks()) {
            Client linkedClient = client.getClient();
            if (linkedClient.getInternalID() != currentClient.getInternalID()) {

                boolean linkedClientAlreadyHasRelationship = false;
                for (Relationship relationship: currentClient.getRelationships()) {
                    if (relationship.getRelatedClient().getInternalID() == linkedClient.getInternalID()) {
                        linkedClientAlreadyHasRelationship = true;
                    }
                }
                if (!linkedClientAlreadyHasRelationship)
                    availableClients.add(client);

            }
        }
        return availableClients;
    }
}
