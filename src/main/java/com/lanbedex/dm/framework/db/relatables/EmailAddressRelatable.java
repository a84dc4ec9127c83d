package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that email addresses belong to.
 */
public interface EmailAddressRelatable {

    enum RelatableType {
        PROVIDER
    }

    long getInternalID();

    RelatableType getEmailRelatableType();
}
