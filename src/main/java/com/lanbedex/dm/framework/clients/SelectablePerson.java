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

    /**
     * The age in years; -1 when it is unknown.
     */
    int getAge();

    /**
     * The date of birth as stored; null when it is unknown.
     */
    String getDateOfBirth();

    /**
     * The person's role in the case, as shown to the user.
     */
    String getLocalisedRole();
}
