package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.DynamicData;

import java.sql.SQLException;
import java.util.List;

/**
 * A row that dynamic (custom) data fields belong to. DynamicData rows point at it through its
 * internal ID and relatable type.
 */
public interface DynamicDataRelatable {

    enum RelatableType {
        ADDRESS,
        ASSESSMENT,
        ATTACHMENT,
        CASE,
        CASE_FORM,
        CLIENT,
        CLIENT_LINK,
        CLIENT_SEARCH_ADDITIONAL_DETAILS,
        PHONE_NUMBER,
        PROVIDER,
        SELF_SERVICE_USER,
        STORYBOARD,
        VISIT
    }

    long getInternalID();

    RelatableType getDynamicDataRelatableType();

    ClientRelatable getClientRelatable();

    String getReference();

    List<DynamicData> getDynamicData();

    boolean isCustomDataLoaded();

    boolean isReadOnly();

    /**
     * Saves the row.
     */
    void update() throws SQLException;
}
