/*
 * Identifies a chosen client or participant by a local internal ID, a related string ID and a
 * type, and is Serializable and also parsed from JSON by the drop-down adapter. checkIDs matches
 * an Uploadable on internal ID first and falls back to the string ID only when both string IDs are
 * non-empty. The two setID overloads write different fields.
 */
package com.lanbedex.dm.framework.adapters;

import androidx.annotation.Nullable;

import com.lanbedex.dm.framework.upload.Uploadable;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.Objects;

public class SelectedItem implements Serializable {

    private Long internalID;
    private String relatedID;
    private final Type relatedType;

    public SelectedItem(Long internalID, String relatedID, Type relatedType) {
        this.internalID = internalID;
        this.relatedID = relatedID;
        this.relatedType = relatedType;
    }

    public void setID(long internalID) {
        this.internalID = internalID;
    }

    @Nullable
    public Long getInternalID() {
        return internalID;
    }

    public void setInternalID(Long internalID) {
        this.internalID = internalID;
    }

    /**
     * Returns the same field as getInternalID.
     */
    @Nullable
    public Long getId() {
        return internalID;
    }

    public void setID(String id) {
        this.relatedID = id;
    }

    @Nullable
    public String getStringID() {
        return relatedID;
    }

    public Type getType()
    {
        return this.relatedType;
    }

    public boolean checkIDs(Uploadable uploadable) {
        // The uploadable's internal ID must be non-null, because equals is called on it.
        Long internalID = uploadable.getInternalID();
        String serverID = uploadable.getSORID();

        boolean validTargetID = StringUtil.isNotNullOrEmpty(getStringID());
        boolean validServerID = StringUtil.isNotNullOrEmpty(serverID);
        boolean canCompareStrings = validTargetID && validServerID;

        // For example, an item with internal ID 5 and string ID "A" matches an uploadable with
        // internal ID 7 and SOR ID "A" through the string comparison.
        return internalID.equals(this.internalID) || (canCompareStrings && serverID.equals(getStringID()));
    }

    /**
     * Compares the related string ID and the type; the internal ID only when neither item has a
     * string ID (not yet uploaded). hashCode uses the string ID and the type.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof SelectedItem) {
            SelectedItem selectedItem = (SelectedItem) o;
            return (relatedID == null ? selectedItem.getStringID() == null && Objects.equals(internalID, selectedItem.getInternalID())
                    : relatedID.equals(selectedItem.getStringID())) && selectedItem.getType() == relatedType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal items share the string ID and the type, so their hashes match. Items with no
        // string ID that differ only by internal ID land in the same bucket.
        int hash = 3;

        hash = 67 * hash + (relatedID != null? relatedID.hashCode() : 0);
        // relatedType must be non-null here, or hashCode throws.
        hash = 67 * hash + relatedType.hashCode();

        return hash;
    }

    public enum Type {
        CLIENT,
        PARTICIPANT
    }
}
