package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that allegations are linked to.
 */
public interface AllegationRelatable {

    enum RELATABLE_TYPE {
        PERSON
    }

    long getInternalID();

    RELATABLE_TYPE getAllegationRelatableType();
}
