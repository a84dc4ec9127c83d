package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * A client as the server sends it: a member of a case, an allegation's victim or perpetrator, a
 * placement client, or a client just added. Its role and tags belong to its link to the row it
 * came with.
 */
public class JSONClient {

    private String clientID;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String name;
    private String gender;
    private int age = -1;
    private String dateOfBirth;
    private String email;
    private String specialCautions;
    private Date registrationDateTime;
    private boolean readOnly;
    private String role;
    private String[] tags;
    private List<DynamicData> customData;
    private List<DynamicScreenItem> dynamicScreens;

    /**
     * The client stored by the last insertClient call, which the custom data and dynamic screens
     * are stored against.
     */
    private transient Client client;

    public String getClientID() {
        return clientID;
    }

    public String getRole() {
        return role;
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * Stores the client, one row per server ID: a stored client gets the sent values. The details
     * loaded flag is only ever set, never cleared, so a client loaded in full stays loaded when it
     * comes again in a list.
     *
     * @param detailsLoaded whether these are the client's full details.
     * @param sharedPreferences the signed-in user's preferences, which every caller passes; storing
     *                          a client needs none of them.
     */
    public Client insertClient(Context context, boolean detailsLoaded, LanbedexSharedPreferences sharedPreferences)
            throws SQLException {
        ClientDao clientDao = ClientDao.getInstance();
        Client stored = clientDao.readAtMostOneBySORID(clientID);
        boolean isNew = stored == null;
        client = isNew ? new Client() : stored;

        client.setSORID(clientID);
        client.setFirstName(firstName);
        client.setMiddleName(middleName);
        client.setLastName(lastName);
        client.setSuffix(suffix);
        if (!StringUtil.isNullOrEmpty(name)) {
            client.setFullName(name);
        }
        client.setGender(gender);
        client.setAge(age);
        client.setDateOfBirth(dateOfBirth);
        client.setEmail(email);
        client.setRole(role);
        client.setSpecialCautions(specialCautions);
        client.setRegistrationDateTime(registrationDateTime);
        client.setReadOnly(readOnly);
        if (detailsLoaded) {
            client.setDetailsLoaded(true);
        }

        if (isNew) {
            clientDao.insert(client);
        } else {
            clientDao.update(client);
        }
        return client;
    }

    /**
     * Stores the client's dynamic screens; call after insertClient.
     */
    public void insertDynamicScreens() throws SQLException {
        if (client != null && dynamicScreens != null && !dynamicScreens.isEmpty()) {
            DynamicScreenLoader.insertDynamicScreenItems(dynamicScreens, client);
        }
    }

    /**
     * Stores the client's custom data and marks it loaded; call after insertClient.
     */
    public void insertCustomData() throws SQLException {
        if (client != null && customData != null) {
            DynamicScreenLoader.insertDynamicData(client, customData);
            client.setCustomDataLoaded(true);
            ClientDao.getInstance().update(client);
        }
    }
}
