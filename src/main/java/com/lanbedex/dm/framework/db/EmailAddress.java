/*
 * Maps an email address row of an owner such as a provider. It stores the address, its server ID,
 * its position among the owner's addresses, and the owner's type as free text, on top of the
 * fields BaseContactDetail adds. It has plain accessors and no behaviour of its own.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An email address of a row such as a provider.
 */
@DatabaseTable(tableName = "emailAddresses")
public class EmailAddress extends BaseContactDetail {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String emailAddressID;

    @DatabaseField
    private String address;

    /**
     * Position of the address; the column is named order, an SQL keyword, so raw SQL against it
     * needs the name quoted.
     */
    @DatabaseField(columnName = "order")
    private int order;

    /**
     * A plain string, unlike the enum types used by other links, so any value is stored as given.
     */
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
