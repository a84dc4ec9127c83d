package com.lanbedex.dm.framework.address;

import com.lanbedex.dm.framework.models.DMLocation;

/**
 * Something with a location that LocatableSorter can order by distance from the device.
 */
public interface Locatable {

    long getInternalID();

    DMLocation getLocation();

    /**
     * @return the key that orders the items without valid coordinates
     */
    String getLocationSecondarySort();
}
