/*
 * Holds an address and its optional coordinates as an OrmLite table row, with a cache timestamp.
 * Coordinates count as valid only when both latitude and longitude are non-null. toLocation relies
 * on that check to build an Android Location, and setNullCoordinates clears both values at once.
 */
package com.lanbedex.dm.framework.models;

import android.location.Location;
import android.location.LocationManager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An address with its coordinates; also the cache entry of a geocoded address, stamped with the
 * time it was cached.
 */
@DatabaseTable
public class DMLocation {

    /**
     * The database assigns this key when the row is created; no getter or setter exposes it.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String address;

    /**
     * Boxed Double, so a missing coordinate is stored and read back as null rather than 0.0, which
     * is a real position.
     */
    @DatabaseField
    private Double latitude;

    @DatabaseField
    private Double longitude;

    /**
     * The three-argument constructor leaves 0 here, so a location that was never stamped holds 0.
     */
    @DatabaseField
    private long cachedDate;

    public DMLocation() {
    }

    public DMLocation(String address, Double latitude, Double longitude) {
        this(address, latitude, longitude, 0L);
    }

    public DMLocation(String address, Double latitude, Double longitude, long cachedDate) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cachedDate = cachedDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public long getCachedDate() {
        return cachedDate;
    }

    public void setCachedDate(long cachedDate) {
        this.cachedDate = cachedDate;
    }

    public void setNullCoordinates() {
        latitude = null;
        longitude = null;
    }

    /**
     * Both values must be present: a location with only its latitude set counts as invalid.
     */
    public boolean hasValidCoordinates() {
        return latitude != null && longitude != null;
    }

    /**
     * @return an Android location at these coordinates, or null without coordinates
     */
    public Location toLocation() {
        if (!hasValidCoordinates()) {
            return null;
        }
        // PASSIVE_PROVIDER only names the provider the Location reports. Its coordinates come from
        // the stored values, not from any provider.
        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        // The check above guards this auto-unboxing, since a null Double would throw
        // NullPointerException here.
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
