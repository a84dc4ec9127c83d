/*
 * Maps one row of the placements table through ORMLite: a child's stay with a provider, naming
 * both sides by ID and by name. Every field is a plain value and none is an ORMLite foreign
 * reference, so reading a placement loads no child or provider row.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A placement of a child with a provider.
 */
@DatabaseTable(tableName = "placements")
public class Placement {

    /**
     * The database generates this ID on insert, and it is zero until then; there is no setter, so
     * callers cannot assign it.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String placementID;

    /**
     * Holds the provider ID as text, while providerInternalID below holds a separate numeric link;
     * the two are set independently.
     */
    @DatabaseField
    private String providerID;

    @DatabaseField
    private String providerName;

    /**
     * Dates are kept as text exactly as set, so the database compares and sorts them as strings,
     * not as dates.
     */
    @DatabaseField
    private String startDate;

    @DatabaseField
    private String endDate;

    @DatabaseField
    private long childID;

    @DatabaseField
    private String childName;

    @DatabaseField
    private long providerInternalID;

    public long getInternalID() {
        return internalID;
    }

    public String getPlacementID() {
        return placementID;
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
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

    public long getChildID() {
        return childID;
    }

    public void setChildID(long childID) {
        this.childID = childID;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getProviderInternalID() {
        return providerInternalID;
    }

    public void setProviderInternalID(long providerInternalID) {
        this.providerInternalID = providerInternalID;
    }
}
