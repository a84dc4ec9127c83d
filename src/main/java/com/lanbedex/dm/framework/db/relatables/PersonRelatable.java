package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that persons found by a person search are added to.
 */
public interface PersonRelatable {

    enum RelatableType {
        CASE,
        INVESTIGATION
    }

    long getInternalID();

    String getSORID();

    RelatableType getPersonRelatableType();

    ClientRelatable getClientRelatable();
}
