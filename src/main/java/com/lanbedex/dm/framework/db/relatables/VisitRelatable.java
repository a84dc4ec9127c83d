package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.models.DMLocation;

import java.util.Date;

/**
 * A row that visits are made for (a case, an investigation).
 */
public interface VisitRelatable {

    enum RELATABLE_TYPE {
        CASE,
        INVESTIGATION
    }

    long getInternalID();

    RELATABLE_TYPE getVisitRelatableType();

    String getReference();

    DMLocation getLocation();

    ImageRelatable getImageRelatable();

    Date getNextVisitStartDateTime();

    Date getNextVisitEndDateTime();
}
