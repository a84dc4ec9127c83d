package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that notes belong to.
 */
public interface NoteRelatable {

    enum RELATABLE_TYPE {
        CASE,
        EMERGENCY_CASE
    }

    long getInternalID();

    RELATABLE_TYPE getNoteRelatableType();
}
