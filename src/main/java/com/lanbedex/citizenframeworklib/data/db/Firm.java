/*
 * An ORMLite row for a firm, keyed by a generated internalID and identified by the required
 * firmID. It holds the flags and reason that decide whether the firm may get a clearance
 * certificate or join the clearance list, along with its display data.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A firm of the clearance module.
 */
@DatabaseTable
public class Firm {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Required: inserting a firm without firmID fails on the NOT NULL column.
     */
    @DatabaseField(canBeNull = false)
    private String firmID;

    @DatabaseField
    private String name;

    @DatabaseField
    private String standing;

    /**
     * A boxed Boolean, so the column can hold null as well as true and false.
     * getCannotGenerateClearanceCertificate can therefore return null, and callers that unbox it
     * would throw.
     */
    @DatabaseField
    private Boolean cannotGenerateClearanceCertificate;

    @DatabaseField
    private String cannotGenerateCertificateReason;

    /**
     * A primitive, unlike the certificate flag, so it reads as false when never set.
     */
    @DatabaseField
    private boolean cannotAddToClearanceList;

    /**
     * Serialized into one column, so SQL cannot search single entries.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    /**
     * Kept as one string with no parsing or checking here.
     */
    @DatabaseField
    private String location;

    public long getInternalID() {
        return internalID;
    }

    public String getFirmID() {
        return firmID;
    }

    public void setFirmID(String firmID) {
        this.firmID = firmID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStanding() {
        return standing;
    }

    public void setStanding(String standing) {
        this.standing = standing;
    }

    public Boolean getCannotGenerateClearanceCertificate() {
        return cannotGenerateClearanceCertificate;
    }

    public void setCannotGenerateClearanceCertificate(Boolean cannotGenerateClearanceCertificate) {
        this.cannotGenerateClearanceCertificate = cannotGenerateClearanceCertificate;
    }

    public String getCannotGenerateCertificateReason() {
        return cannotGenerateCertificateReason;
    }

    public void setCannotGenerateCertificateReason(String cannotGenerateCertificateReason) {
        this.cannotGenerateCertificateReason = cannotGenerateCertificateReason;
    }

    public boolean getCannotAddToClearanceList() {
        return cannotAddToClearanceList;
    }

    public void setCannotAddToClearanceList(boolean cannotAddToClearanceList) {
        this.cannotAddToClearanceList = cannotAddToClearanceList;
    }

    public String[] getCustomData() {
        return customData;
    }

    public void setCustomData(String[] customData) {
        this.customData = customData;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
