package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A representation of an immunization for a client.
 */
@DatabaseTable
public class Immunization {
    /**
     * Column names for queries. ORMLite names each column after its field by default, so these
     * must stay equal to the field names below; renaming a field without updating them breaks any
     * query that uses them.
     */
    public static final String TYPE = "type";
    public static final String IMMUNISATION_DATE = "immunizationDate";

    /**
     * The database assigns this key on insert and ORMLite writes it back to the object, so there
     * is no setter and it reads 0 before the row is created.
     */
    @DatabaseField(generatedId = true)
    private long internalID; // The locally generated PK

    /**
     * The next five columns are NOT NULL, so creating a row with any of them unset fails in the
     * database.
     */
    @DatabaseField(canBeNull = false)
    private String immunizationID;
    @DatabaseField(canBeNull = false)
    private String clientID;
    @DatabaseField(canBeNull = false)
    private String type;
    @DatabaseField(canBeNull = false)
    private String immunizationDate;
    /**
     * Boxed, so an unset value is null rather than false and the NOT NULL column rejects the
     * insert instead of silently storing false.
     */
    @DatabaseField(canBeNull = false)
    private Boolean readOnly;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * Stored as a Java-serialized blob. Its contents can't be queried, and changing the element
     * type stops rows already stored from being read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    /**
     * Gets the internalID.
     *
     * @return the internalID of this immunization.
     */
    public long getInternalID() {
        return internalID;
    }

    /**
     * Returns the identity of this Immunization.
     *
     * @return the id of this Immunization.
     */
    public String getImmunizationID() {
        return immunizationID;
    }

    /**
     * Sets the id for this immunization.
     *
     * @param immunizationID the immunization id.
     */
    public void setImmunizationID(String immunizationID) {
        this.immunizationID = immunizationID;
    }

    /**
     * Gets the identity of this Client.
     *
     * @return the id of the client.
     */
    public String getClientID() {
        return clientID;
    }

    /**
     * Sets the clientId for this immunization.
     *
     * @param clientID the client id.
     */
    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    /**
     * Gets the type of immunization.
     *
     * @return the type of immunization.
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the immunization type.
     *
     * @param type the immunization type.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The date the immunization was given.
     *
     * @return the date in string format.
     */
    public String getImmunizationDate() {
        return immunizationDate;
    }

    /**
     * Sets the immunization date.
     *
     * @param immunizationDate the date of immunization.
     */
    public void setImmunizationDate(String immunizationDate) {
        this.immunizationDate = immunizationDate;
    }

    /**
     * Returns information on whether this immunization is read only.
     *
     * @return true if read only; else false.
     */
    public Boolean getReadOnly() {
        return readOnly;
    }

    /**
     * Sets whether this immunization should be read only.
     *
     * @param readOnly true if read only; else false.
     */
    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Gets the custom body text to show on the list screen row for this immunization.
     *
     * @return the custom body text to show on the list screen row for this immunization
     */
    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    /**
     * Sets the custom body text to show on the list screen row for this immunization.
     *
     * @param listCustomBodyText the text to show on the list screen row
     */
    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    /**
     * Gets this immunization's custom data.
     *
     * @return this immunization's custom data
     */
    public String[] getCustomData() {
        // Returns the stored array itself, so changing its elements changes this immunization.
        return customData;
    }

    /**
     * Sets this immunization's custom data.
     *
     * @param customData the custom data
     */
    public void setCustomData(String[] customData) {
        this.customData = customData;
    }
}
