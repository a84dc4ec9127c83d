/*
 * Holds three cache settings with getters only; any setting not filled when the object is built
 * stays at its default, false or 0.
 */
package com.lanbedex.dm.framework.json;

/**
 * Configuration of the cache of geocoded addresses.
 */
public class JSONGeocodingCache {

    private boolean enabled;
    private boolean cacheFailedLookups;
    private long duration;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCacheFailedLookups() {
        return cacheFailedLookups;
    }

    public long getDuration() {
        return duration;
    }
}
