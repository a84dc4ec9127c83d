/*
 * A stored row of the address table. The row is tied to its owner by relatedID and relatedType,
 * which setRelatable fills from an AddressRelatable and which AddressDao queries on. The same row
 * also serves as a dynamic data relatable of type ADDRESS. It is Uploadable too, with addressID
 * doubling as the SOR ID. Coordinates and extra details come from a platform geocoder result
 * through setDataFromRaw, and saving goes through the AddressDao singleton.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AddressRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * An address of a client or a person.
 */
@DatabaseTable(tableName = "address")
public class Address extends BaseContactDetail implements DynamicDataRelatable, Uploadable {

    /**
     * Code table consulted by getLocalisedAddressType to turn the stored type code into display
     * text.
     */
    private static final String ADDRESS_TYPE_CODE_TABLE = "DMAddressType";

    /**
     * Assigned by the database when the row is inserted; it is what owners and other rows refer
     * to.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Server-side ID of the address. getSORID and setSORID read and write this same field.
     */
    @DatabaseField
    private String addressID;

    @DatabaseField
    private String address;

    @DatabaseField
    private String addressType;

    @DatabaseField
    private String startDate;

    @DatabaseField
    private String endDate;

    /**
     * Boxed so that an unknown coordinate stays null rather than 0.
     */
    @DatabaseField
    private Double latitude;

    @DatabaseField
    private Double longitude;

    /**
     * Paired with the relatedID held by the base class, this says which kind of row owns the
     * address. Without it, an ID alone could match a row of another type.
     */
    @DatabaseField
    private AddressRelatable.RELATABLE_TYPE relatedType;

    /**
     * The details the geocoder found for the address, and how they were chosen.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, Object> data;

    @Override
    public long getInternalID() {
        return internalID;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public AddressRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(AddressRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    /**
     * Sets both halves of the owner key together, so listByRelatable and read in AddressDao find
     * this address. The relatable's internal ID is read now, so the owner should already be
     * stored.
     */
    public void setRelatable(AddressRelatable relatable) {
        setRelatedID(relatable.getInternalID());
        this.relatedType = relatable.getAddressRelatableType();
    }

    /**
     * Takes the coordinates of an address found by the platform geocoder, where it has them.
     */
    public void setDataFromRaw(android.location.Address rawAddress) {
        // Each coordinate is taken only if the geocoder result has it, otherwise it is cleared to
        // null. As a result, an address with no latitude from the geocoder loses any older
        // latitude.
        this.latitude = rawAddress.hasLatitude() ? rawAddress.getLatitude() : null;
        this.longitude = rawAddress.hasLongitude() ? rawAddress.getLongitude() : null;
        HashMap<String, Object> rawData = new HashMap<>();
        if (rawAddress.getMaxAddressLineIndex() >= 0) {
            rawData.put("addressLine", rawAddress.getAddressLine(0));
        }
        // These values may be null, which the HashMap keeps as entries with null values.
        rawData.put("locality", rawAddress.getLocality());
        rawData.put("adminArea", rawAddress.getAdminArea());
        rawData.put("postalCode", rawAddress.getPostalCode());
        rawData.put("countryCode", rawAddress.getCountryCode());
        // Replaces the whole map, so nothing from an earlier lookup survives.
        this.data = rawData;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    /**
     * Whether the address has both coordinates.
     */
    public boolean hasValidLocation() {
        // Builds a fresh DMLocation from the address and both coordinates, so a null latitude or
        // longitude makes the location invalid.
        return getLocation().hasValidCoordinates();
    }

    /**
     * The address type in the user's language; the type itself when the code table does not have
     * it, and empty without a type.
     */
    public String getLocalisedAddressType() {
        if (StringUtil.isNullOrEmpty(addressType)) {
            return "";
        }
        // A missing code table entry falls back to the raw code. For example, a type "HOME" not in
        // DMAddressType comes back as "HOME".
        CodeLookupEntry entry = CodeLookupCollection.getInstance().get(ADDRESS_TYPE_CODE_TABLE, addressType);
        return entry == null ? addressType : entry.getValue();
    }

    public DMLocation getLocation() {
        return new DMLocation(address, latitude, longitude);
    }

    @Override
    public String getReference() {
        return address;
    }

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.ADDRESS;
    }

    /**
     * An address belongs to a client or a person, not to a client relatable.
     */
    @Override
    public ClientRelatable getClientRelatable() {
        return null;
    }

    @Override
    public boolean isCustomDataLoaded() {
        // There is no separate load step for an address's custom data, so it always reports
        // loaded.
        return true;
    }

    @Override
    public void update() throws SQLException {
        // Goes through the AddressDao singleton, which must have had init called first.
        AddressDao.getInstance().update(this);
    }

    // Uploadable

    @Override
    public String getSORID() {
        return addressID;
    }

    @Override
    public void setSORID(String sorID) {
        this.addressID = sorID;
    }
}
