package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that reminders belong to.
 */
public interface ReminderRelatable {

    enum RELATABLE_TYPE {
        CASE,
        INVESTIGATION
    }

    long getInternalID();

    RELATABLE_TYPE getReminderRelatableType();
}
