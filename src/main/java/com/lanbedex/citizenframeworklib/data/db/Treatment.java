/*
 * A locally stored treatment record belonging to one client, identified by clientID and
 * treatmentID, mapped to an ORMLite table. Dates are kept as strings and are not parsed here.
 * Extra display data is a String array stored as Java-serialized bytes.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Treatment {

    /**
     * These values equal the field names, which ORMLite uses as column names when no columnName is
     * given, so they stay valid only while the fields keep their names.
     */
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String PROVIDED_BY = "providedBy";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";

    /**
     * Assigned by the database on insert, so it is 0 before the row is created.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Fields marked canBeNull = false become NOT NULL columns, so an insert fails if any of them
     * is left unset.
     */
    @DatabaseField(canBeNull = false)
    private String clientID;

    @DatabaseField(canBeNull = false)
    private String treatmentID;

    @DatabaseField(canBeNull = false)
    private String name;

    @DatabaseField
    private String type;

    @DatabaseField(canBeNull = false)
    private String providedBy;

    @DatabaseField(canBeNull = false)
    private String startDate;

    @DatabaseField()
    private String endDate;

    /**
     * Boxed so it can be null in memory, but the column rejects null, so it must be set before
     * saving.
     */
    @DatabaseField(canBeNull = false)
    private Boolean readOnly;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * SERIALIZABLE stores the whole array as one Java-serialized byte column, so its contents
     * cannot be queried by SQL.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;


    public long getInternalID() {
        return this.internalID;
    }

    public String getClientID() {
        return this.clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getTreatmentID() {
        return this.treatmentID;
    }

    public void setTreatmentID(String treatmentID) {
        this.treatmentID = treatmentID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvidedBy() {
        return this.providedBy;
    }

    public void setProvidedBy(String providedBy) {
        this.providedBy = providedBy;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Boolean getReadOnly() {
        return this.readOnly;
    }

    public void setReadOnly(Boolean value) {
        this.readOnly = value;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getListCustomBodyText() {
        return this.listCustomBodyText;
    }

    public void setListCustomBodyText(String value) {
        this.listCustomBodyText = value;
    }

    public String[] getCustomData() {
        return this.customData;
    }

    public void setCustomData(String[] customData) {

        this.customData = customData;
    }
}
