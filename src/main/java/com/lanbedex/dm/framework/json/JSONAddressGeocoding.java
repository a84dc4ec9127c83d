/*
 * Holds the address geocoding settings: an on/off flag and the settings of the geocoding cache,
 * with getters only.
 */
package com.lanbedex.dm.framework.json;

/**
 * Configuration of address geocoding.
 */
public class JSONAddressGeocoding {

    private boolean enabled;
    private JSONGeocodingCache cache;

    public boolean isEnabled() {
        return enabled;
    }

    public JSONGeocodingCache getCache() {
        return cache;
    }
}
