package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao;
import org.json.JSONObject;

/**
 * A person entered on the device but not yet added to the row (case or investigation) it was
 * entered for; identified by a temporary ID until the server knows the person.
 */
public class SavedPerson {

    private final String tempID;
    private final JSONObject data;
    private final long relatableID;
    private final PersonRelatable.RelatableType relatableType;

    public SavedPerson(String tempID, JSONObject data, long relatableID, PersonRelatable.RelatableType relatableType) {
        this.tempID = tempID;
        this.data = data;
        this.relatableID = relatableID;
        this.relatableType = relatableType;
    }

    public String getTempID() {
        return tempID;
    }

    /**
     * The person's details as entered.
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * The row the person was entered for; null when it is no longer stored.
     */
    public PersonRelatable getRelatable() {
        return PersonRelatableDao.getInstance().getPersonRelatable(relatableID, relatableType);
    }
}
