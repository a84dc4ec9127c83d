/*
 * Maps one application row to an ORMLite table, with each field a column that is read and written
 * through its getter and setter; ApplicationDao works on this table. The database assigns
 * internalApplicationID when the row is created. applicationID holds the application's own
 * identifier and sits in a NOT NULL column, so it must be set before the row is saved. Every date
 * is a plain string, so nothing here parses, checks or orders them.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A form application of the user, as listed by the applications screen.
 */
@DatabaseTable
public class Application {

    /**
     * The database fills this in on create, and there is no setter. A new object reads 0 until it
     * has been saved.
     */
    @DatabaseField(generatedId = true)
    private long internalApplicationID;

    /**
     * NOT NULL: saving with a null applicationID fails in the database with an SQLException, not
     * in this class.
     */
    @DatabaseField(canBeNull = false)
    private String applicationID;

    @DatabaseField
    private String status;

    @DatabaseField
    private String type;

    @DatabaseField
    private String dateLastAccessed;

    @DatabaseField
    private String dueDate;

    @DatabaseField
    private String dateSubmitted;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String customData;

    @DatabaseField
    private String customURLLinks;

    public long getInternalApplicationID() {
        return internalApplicationID;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateLastAccessed() {
        return dateLastAccessed;
    }

    public void setDateLastAccessed(String dateLastAccessed) {
        this.dateLastAccessed = dateLastAccessed;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDateSubmitted() {
        return dateSubmitted;
    }

    public void setDateSubmitted(String dateSubmitted) {
        this.dateSubmitted = dateSubmitted;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getCustomURLLinks() {
        return customURLLinks;
    }

    public void setCustomURLLinks(String customURLLinks) {
        this.customURLLinks = customURLLinks;
    }
}
