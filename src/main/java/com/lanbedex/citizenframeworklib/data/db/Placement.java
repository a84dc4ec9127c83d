/*
 * Stores one placement row per client through ORMLite, keyed locally by a generated internalID and
 * linked to its client only by the clientID text, with no foreign-key mapping. placementID,
 * providerType, startDate and clientID are required columns, while endDate, provider address, name
 * and list text may be null. Dates are kept as strings exactly as set, so any ordering or
 * comparison depends on the format the caller supplies.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An object representation of a placement for a client to be stored in the local database.
 */
@DatabaseTable
public class Placement {
    @DatabaseField(generatedId = true)
    private int internalID; // The PK

    @DatabaseField(canBeNull = false)
    private String placementID;
    @DatabaseField(canBeNull = false)
    private String providerType;

    @DatabaseField(canBeNull = false)
    private String startDate;
    @DatabaseField(canBeNull = false)
    private String clientID;

    /**
     * Nullable, unlike startDate, so a placement can be saved without an end date.
     */
    @DatabaseField
    private String endDate;

    @DatabaseField
    private String providerAddress;

    @DatabaseField
    private String name;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * Serialized into one column; getCustomData returns the field as it is, which may be null,
     * unlike Note.getAttachmentIDs, which substitutes an empty array.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    public int getInternalID() {
        return internalID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getPlacementID() {
        return placementID;
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getProviderAddress() {
        return providerAddress;
    }

    public void setProviderAddress(String providerAddress) {
        this.providerAddress = providerAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public String[] getCustomData() {
        return customData;
    }

    public void setCustomData(String[] customData) {
        this.customData = customData;
    }
}
