/*
 * An ORMLite row for an office, identified by the required officeID, with a title, an address,
 * optional coordinates and custom data in one string.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An office of the agency, with its location.
 */
@DatabaseTable
public class Office {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Required, and matched by name in OfficeDao.readAtMostOneByOfficeID.
     */
    @DatabaseField(canBeNull = false)
    private String officeID;

    @DatabaseField
    private String title;

    @DatabaseField
    private String address;

    /**
     * A boxed Double, so an office can be stored without coordinates. Unboxing a null latitude or
     * longitude throws.
     */
    @DatabaseField
    private Double latitude;

    @DatabaseField
    private Double longitude;

    @DatabaseField
    private String customData;

    public long getInternalID() {
        return internalID;
    }

    public String getOfficeID() {
        return officeID;
    }

    public void setOfficeID(String officeID) {
        this.officeID = officeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
