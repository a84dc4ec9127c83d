/*
 * Maps one back-end system to an ORMLite table: its NOT NULL reference, a status, body text for
 * the list, whether the client may connect, and an order value. The database generates internalID
 * on create, and no setter exists for it. The status is a free string, so nothing here limits its
 * values.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A back-end system the user can connect the account to.
 */
@DatabaseTable
public class BackEndSystem {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String reference;

    @DatabaseField
    private String status;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * This is a primitive boolean, so a system saved without setting the flag is stored as false,
     * never null.
     */
    @DatabaseField
    private boolean clientCanConnect;

    /**
     * The column name order is given explicitly. As a primitive int, an unset order is stored as
     * 0, not null.
     */
    @DatabaseField(columnName = "order")
    private int order;

    public long getInternalID() {
        return internalID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public boolean isClientCanConnect() {
        return clientCanConnect;
    }

    public void setClientCanConnect(boolean clientCanConnect) {
        this.clientCanConnect = clientCanConnect;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
