package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that phone numbers belong to.
 */
public interface PhoneRelatable {

    enum RelatableType {
        CLIENT,
        PROVIDER
    }

    long getInternalID();

    RelatableType getPhoneRelatableType();
}
