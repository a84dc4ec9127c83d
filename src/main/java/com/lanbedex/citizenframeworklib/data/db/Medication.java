/*
 * An ORMLite row for one medication of a client. Its own medicationID and the clientID that ties
 * it to the client are both required. Every other field is optional: free-text prescription
 * details, a nullable readOnly flag, a display text and a serialized custom data array.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A medication of a client.
 */
@DatabaseTable
public class Medication {

    /**
     * Set by the database on insert, and 0 on a new, unsaved object.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Required: an insert without it fails on the NOT NULL column.
     */
    @DatabaseField(canBeNull = false)
    private String medicationID;

    /**
     * Also required, so a medication cannot be saved without a client.
     */
    @DatabaseField(canBeNull = false)
    private String clientID;

    @DatabaseField
    private String name;

    /**
     * Kept as a string. No date parsing or format check happens here.
     */
    @DatabaseField
    private String datePrescribed;

    @DatabaseField
    private String dosage;

    @DatabaseField
    private String prescribedBy;

    @DatabaseField
    private String notes;

    /**
     * A boxed Boolean, so null means unset. Unboxing the result of getReadOnly into a boolean
     * throws when it is null.
     */
    @DatabaseField
    private Boolean readOnly;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * Serialized as one column value, so SQL cannot filter on single entries.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    public long getInternalID() {
        return internalID;
    }

    public String getMedicationID() {
        return medicationID;
    }

    public void setMedicationID(String medicationID) {
        this.medicationID = medicationID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatePrescribed() {
        return datePrescribed;
    }

    public void setDatePrescribed(String datePrescribed) {
        this.datePrescribed = datePrescribed;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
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
