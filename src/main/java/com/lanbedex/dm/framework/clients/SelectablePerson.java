package com.lanbedex.dm.framework.clients;

import com.lanbedex.dm.framework.db.Client;

/**
 * A person a form's person field can offer: a case member (Client) or a participant.
 */
public interface SelectablePerson {

    long getInternalID();

    String getSORID();

    String getName();

    String getFirstName();

    String getLastName();

    Client.GENDER_TYPE getGenderType();
}
