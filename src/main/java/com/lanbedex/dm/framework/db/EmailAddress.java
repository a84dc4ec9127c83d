package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An email address of a row such as a provider.
 */
@DatabaseTable(tableName = "emailAddresses")
public class EmailAddress {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String emailAddressID;

    @DatabaseField
    private String address;

    @DatabaseField
    private String description;

    @DatabaseField
    private boolean readOnly;

    @DatabaseField(columnName = "order")
    private int order;

    @DatabaseField
    private long relatedID;

    @DatabaseField
    private String relatedType;

    public long getInternalID() {
        return internalID;
    }

    public String getEmailAddressID() {
        return emailAddressID;
    }

    public void setEmailAddressID(String emailAddressID) {
        this.emailAddressID = emailAddressID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
