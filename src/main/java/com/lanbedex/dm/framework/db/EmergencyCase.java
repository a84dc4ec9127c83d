package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lanbedex.dm.framework.upload.Uploadable;

/**
 * An emergency case created on the device.
 */
@DatabaseTable(tableName = "emergencyCase")
public class EmergencyCase implements Uploadable {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String caseReference;

    @DatabaseField
    private String caseSORID;

    @DatabaseField
    private String createdDateTime;

    @DatabaseField
    private String status;

    @DatabaseField
    private String externalFormData;

    @DatabaseField
    private boolean detailsLoaded;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public void setCaseReference(String caseReference) {
        this.caseReference = caseReference;
    }

    public String getCaseSORID() {
        return caseSORID;
    }

    public void setCaseSORID(String caseSORID) {
        this.caseSORID = caseSORID;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExternalFormData() {
        return externalFormData;
    }

    public void setExternalFormData(String externalFormData) {
        this.externalFormData = externalFormData;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }
}
