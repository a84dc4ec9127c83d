/*
 * Maps one row of the providerContact table: a contact's SOR ID and the ID of the provider it
 * belongs to.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A contact person of a provider.
 */
@DatabaseTable(tableName = "providerContact")
public class ProviderContact {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    /**
     * The provider ID is held as text, not as an ORMLite foreign field, so no provider row is
     * loaded or linked with the contact.
     */
    @DatabaseField
    private String providerID;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }
}
