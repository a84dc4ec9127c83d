/*
 * Maps one phone number row owned by a client or a provider: the number, its type, an order value,
 * and the owner as an internal ID (held by BaseContactDetail) plus a type. setRelatable writes
 * that pair, and getPhoneRelatable resolves it through PhoneRelatableDao inside a transaction. The
 * server ID field doubles as the Uploadable SOR ID, and the row carries dynamic data of its own
 * type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatable;
import com.lanbedex.dm.framework.db.relatables.PhoneRelatableDao;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * A phone number of a client or a provider.
 */
@DatabaseTable(tableName = "phoneNumber")
public class PhoneNumber extends BaseContactDetail implements DynamicDataRelatable, Uploadable {

    @DatabaseField(generatedId = true)
    private long internalPhoneNumberID;

    /**
     * The server's ID for the number; getSORID and setSORID read and write this same field.
     */
    @DatabaseField
    private String phoneNumberID;

    @DatabaseField
    private String phoneNumber;

    @DatabaseField
    private String phoneType;

    @DatabaseField(columnName = "order")
    private int order;

    /**
     * Pairs with the relatedID held by BaseContactDetail; the ID alone cannot tell a client from a
     * provider.
     */
    @DatabaseField
    private PhoneRelatable.RelatableType relatedType;

    public long getInternalPhoneNumberID() {
        return internalPhoneNumberID;
    }

    public String getPhoneNumberID() {
        return phoneNumberID;
    }

    public void setPhoneNumberID(String phoneNumberID) {
        this.phoneNumberID = phoneNumberID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public PhoneRelatable.RelatableType getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(PhoneRelatable.RelatableType relatedType) {
        this.relatedType = relatedType;
    }

    public void setRelatable(PhoneRelatable relatable) {
        // Copies the owner's internal ID as it is at this moment; a null relatable throws
        // NullPointerException.
        setRelatedID(relatable.getInternalID());
        this.relatedType = relatable.getPhoneRelatableType();
    }

    public PhoneRelatable getPhoneRelatable() {
        // Transaction.get runs the lookup inside a Getter, whose get may throw, so this method
        // itself declares no exception.
        return Transaction.get(new Transaction.Getter<PhoneRelatable>() {
            @Override
            public PhoneRelatable get() throws Exception {
                return PhoneRelatableDao.getInstance().getPhoneRelatable(getRelatedID(), relatedType);
            }
        });
    }

    /**
     * Same as getInternalPhoneNumberID.
     */
    @Override
    public long getInternalID() {
        return internalPhoneNumberID;
    }

    @Override
    public String getReference() {
        // The number itself is the row's reference text.
        return phoneNumber;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.PHONE_NUMBER;
    }

    /**
     * A phone number belongs to a client or a provider, not to a client relatable.
     */
    @Override
    public ClientRelatable getClientRelatable() {
        return null;
    }

    @Override
    public boolean isCustomDataLoaded() {
        // Always true here, regardless of what was read.
        return true;
    }

    @Override
    public void update() throws SQLException {
        // Saves through the shared PhoneNumberDao rather than a DAO passed in.
        PhoneNumberDao.getInstance().update(this);
    }

    // Uploadable

    @Override
    public String getSORID() {
        return phoneNumberID;
    }

    @Override
    public void setSORID(String sorID) {
        // Writes phoneNumberID, the same field that getPhoneNumberID reads.
        this.phoneNumberID = sorID;
    }
}
