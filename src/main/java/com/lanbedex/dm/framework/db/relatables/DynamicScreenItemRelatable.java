package com.lanbedex.dm.framework.db.relatables;

import java.sql.SQLException;

/**
 * A row that dynamic screen items belong to.
 */
public interface DynamicScreenItemRelatable {

    enum RELATABLE_TYPE {
        CASE,
        CLIENT,
        KINSHIP_PROVIDER,
        PERSON,
        PROVIDER,
        SELF_SERVICE_USER,
        USER
    }

    long getInternalID();

    String getSORID();

    RELATABLE_TYPE getDynamicScreenItemRelatableType();

    /**
     * The reference the dynamic screens of this row are requested with.
     */
    String getDynamicScreenReference();

    boolean isDetailsLoaded();

    boolean isReadOnly();

    /**
     * Saves the row.
     */
    void update() throws SQLException;
}
