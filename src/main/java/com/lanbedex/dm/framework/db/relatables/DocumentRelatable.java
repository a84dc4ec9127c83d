package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that documents belong to.
 */
public interface DocumentRelatable {

    enum RELATABLE_TYPE {
        CASE,
        EMERGENCY_CASE
    }

    long getInternalID();

    RELATABLE_TYPE getDocumentRelatableType();
}
