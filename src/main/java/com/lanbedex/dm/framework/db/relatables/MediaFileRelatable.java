package com.lanbedex.dm.framework.db.relatables;


/**
 * A row that media files (attachments) belong to.
 */
public interface MediaFileRelatable {

    enum RELATABLE_TYPE {
        CASE,
        NOTE,
        EMERGENCY_CASE
    }

    long getInternalID();

    String getSORID();

    RELATABLE_TYPE getMediaFileRelatableType();

    String getReference();
}
