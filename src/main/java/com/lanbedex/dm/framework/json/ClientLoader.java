package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.db.ParticipantDAO;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Stores the clients and participants that come with cases and emergency cases, and makes clients
 * of people found by a person search.
 */
public class ClientLoader {

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    /**
     * Stores each client and links it, as a member, to the relatable; an existing link gets the
     * sent role and tags. A null list does nothing.
     *
     * @param detailsLoaded whether the clients come with their full details (case details) or as
     *                      a list entry (case headers).
     */
    public static void insertClientsAndLinks(Context context, List<JSONClient> clients, ClientRelatable relatable,
                                             boolean detailsLoaded, LanbedexSharedPreferences sharedPreferences)
            throws SQLException {
        if (clients == null) {
            return;
        }
        ClientLinkDao linkDao = ClientLinkDao.getInstance();
        for (JSONClient jsonClient : clients) {
            Client client = jsonClient.insertClient(context, detailsLoaded, sharedPreferences);
            jsonClient.insertDynamicScreens();
            jsonClient.insertCustomData();

            ClientLink link = linkDao.readLink(client, relatable);
            if (link == null) {
                link = new ClientLink();
                link.setClient(client);
                link.setClientRelatable(relatable);
                link.setMember(true);
                link.setRole(jsonClient.getRole());
                link.setTags(jsonClient.getTags());
                linkDao.insert(link);
            } else {
                link.setRole(jsonClient.getRole());
                link.setTags(jsonClient.getTags());
                linkDao.update(link);
            }
        }
    }

    /**
     * Stores the participants of the relatable, one row per server ID. A null list does nothing.
     */
    public static void insertParticipants(List<JSONParticipant> participants, ParticipantRelatable relatable)
            throws SQLException {
        if (participants == null) {
            return;
        }
        ParticipantDAO dao = ParticipantDAO.getInstance();
        for (JSONParticipant jsonParticipant : participants) {
            Participant participant = dao.readAtMostOneBySORID(jsonParticipant.getParticipantID());
            boolean isNew = participant == null;
            if (isNew) {
                participant = new Participant();
                participant.setSORID(jsonParticipant.getParticipantID());
            }
            participant.setName(jsonParticipant.getName());
            participant.setType(jsonParticipant.getType());
            participant.setRelatable(relatable);
            if (isNew) {
                dao.insert(participant);
            } else {
                dao.update(participant);
            }
        }
    }

    /**
     * The client for a person found by a person search: the stored client with the person's
     * server ID, or a new one made from the person's details.
     */
    public static Client insertClient(Person person) throws SQLException {
        ClientDao clientDao = ClientDao.getInstance();
        Client client = clientDao.readAtMostOneBySORID(person.getSORID());
        if (client != null) {
            return client;
        }
        client = new Client();
        client.setSORID(person.getSORID());
        client.setFirstName(person.getFirstName());
        client.setMiddleName(person.getMiddleName());
        client.setLastName(person.getLastName());
        client.setSuffix(person.getSuffix());
        client.setFullName(person.getName());
        client.setGender(person.getGender());
        client.setAge(person.getAge());
        client.setDateOfBirth(person.getDateOfBirth());
        client.setEmail(person.getEmail());
        client.setSpecialCautions(person.getSpecialCautions());
        client.setThumbnailPhotoFileName(person.getThumbnailPhotoFileName());
        clientDao.insert(client);
        return client;
    }
}
