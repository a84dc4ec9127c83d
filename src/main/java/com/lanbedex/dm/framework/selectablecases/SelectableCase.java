package com.lanbedex.dm.framework.selectablecases;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

/**
 * A record a case select field can offer: a case or an investigation.
 */
public interface SelectableCase {

    long getInternalID();

    String getReference();

    /**
     * @return the record whose photo the list shows, or null if it has none
     */
    ImageRelatable getImageRelatable();

    /**
     * @return "case" or "investigation", the type a case select field's value stores
     */
    String getSelectableCaseType();
}
