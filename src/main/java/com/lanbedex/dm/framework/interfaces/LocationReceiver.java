package com.lanbedex.dm.framework.interfaces;

import android.location.Location;

/**
 * Receives the device location once it is known; null if it could not be found.
 */
public interface LocationReceiver {
    void onLocationReceived(Location location);
}
