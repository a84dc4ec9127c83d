/*
 * Carries one back-end system connection between the server's JSON, read by Gson, and a
 * BackEndSystem row. The two overrides copy the same five fields in each direction, so adding a
 * field means changing both.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.BackEndSystem;

/**
 * The user's connection to one back-end system, read from JSON by Gson and copied to and from a
 * BackEndSystem database row.
 */
public class BackEndSystemData extends BaseDMData<BackEndSystem> {

    private String reference;
    private String status;
    private String listCustomBodyText;
    private boolean clientCanConnect;
    /**
     * An int, so a value missing from the JSON becomes 0.
     */
    private int order;

    public String getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public boolean isClientCanConnect() {
        return clientCanConnect;
    }

    public int getOrder() {
        return order;
    }

    @Override
    protected void setDetailsFromDBObject(BackEndSystem dbObject) {
        reference = dbObject.getReference();
        status = dbObject.getStatus();
        listCustomBodyText = dbObject.getListCustomBodyText();
        clientCanConnect = dbObject.isClientCanConnect();
        order = dbObject.getOrder();
    }

    /**
     * Copies every field onto the given row object; nothing is saved until a DAO writes that
     * object.
     */
    @Override
    protected void assignDetailsToDBObject(BackEndSystem dbObject) {
        dbObject.setReference(reference);
        dbObject.setStatus(status);
        dbObject.setListCustomBodyText(listCustomBodyText);
        dbObject.setClientCanConnect(clientCanConnect);
        dbObject.setOrder(order);
    }
}
