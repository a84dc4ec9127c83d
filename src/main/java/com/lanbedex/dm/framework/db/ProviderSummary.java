/*
 * Maps one row of the providerSummary table: a provider's address and map position, its start
 * date, the people living there as text, two flags about adding licensed adults or other people,
 * its open places and a read-only flag. Every value is a plain column filled through setters, and
 * ProviderSummaryDao finds a summary by providerID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A summary of a provider: where it is and who lives there.
 */
@DatabaseTable(tableName = "providerSummary")
public class ProviderSummary {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String providerID;

    @DatabaseField
    private String address;

    /**
     * Both coordinates are 0.0 until set, since doubles default to zero. Because 0.0, 0.0 is also
     * a real point, these fields alone cannot tell an unset position from one at that spot.
     */
    @DatabaseField
    private double longitude;

    @DatabaseField
    private double latitude;

    @DatabaseField
    private String startDate;

    /**
     * The people are kept as text rather than as rows of their own, so no person is loaded or
     * linked through this class.
     */
    @DatabaseField
    private String licensedAdults;

    @DatabaseField
    private String otherPeople;

    /**
     * Booleans default to false, so a newly built summary has both add flags and readOnly off
     * until the setters run.
     */
    @DatabaseField
    private boolean addLicensedAdults;

    @DatabaseField
    private boolean addOtherPeople;

    /**
     * Held as text, so the count is neither parsed nor checked here and keeps whatever the setter
     * was given.
     */
    @DatabaseField
    private String numberOpenPlaces;

    @DatabaseField
    private boolean readOnly;

    public long getInternalID() {
        return internalID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLicensedAdults() {
        return licensedAdults;
    }

    public void setLicensedAdults(String licensedAdults) {
        this.licensedAdults = licensedAdults;
    }

    public String getOtherPeople() {
        return otherPeople;
    }

    public void setOtherPeople(String otherPeople) {
        this.otherPeople = otherPeople;
    }

    public boolean isAddLicensedAdults() {
        return addLicensedAdults;
    }

    public void setAddLicensedAdults(boolean addLicensedAdults) {
        this.addLicensedAdults = addLicensedAdults;
    }

    public boolean isAddOtherPeople() {
        return addOtherPeople;
    }

    public void setAddOtherPeople(boolean addOtherPeople) {
        this.addOtherPeople = addOtherPeople;
    }

    public String getNumberOpenPlaces() {
        return numberOpenPlaces;
    }

    public void setNumberOpenPlaces(String numberOpenPlaces) {
        this.numberOpenPlaces = numberOpenPlaces;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
