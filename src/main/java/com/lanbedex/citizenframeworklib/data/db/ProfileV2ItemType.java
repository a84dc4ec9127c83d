/*
 * Describes one profile item type row for ORMLite: a required type string and display order, an
 * optional title and tags, and an update script, form type ID and confirmation text kept as plain
 * values. The internalID is assigned by the database on insert, and the primitive fields fall back
 * to 0 or false when never set.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Database representation of profile v2 item types.
 */
@DatabaseTable
public class ProfileV2ItemType {

    @DatabaseField(generatedId = true)
    private int internalID;

    /**
     * A primitive, so an object saved without a call to setOrder stores 0.
     */
    @DatabaseField(canBeNull = false)
    private int order;

    @DatabaseField(canBeNull = false)
    private String profileItemType;

    @DatabaseField
    private String title;

    @DatabaseField(canBeNull = false)
    private boolean retrieveDataForDetailsScreenInd;

    /**
     * Serialized as one column, so tags cannot be filtered in SQL; the getter returns the array as
     * stored, possibly null.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] tags;

    @DatabaseField
    private String updateScript;

    /**
     * A plain long column rather than a foreign FormType reference, as PaymentType uses, so the
     * database does not check it and an unset value is 0.
     */
    @DatabaseField
    private long formTypeID;

    @DatabaseField
    private String confirmationAlertText;

    public int getInternalID() {
        return internalID;
    }

    public String getProfileItemType() {
        return profileItemType;
    }

    public void setProfileItemType(String profileItemType) {
        this.profileItemType = profileItemType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRetrieveDataForDetailsScreenInd() {
        return retrieveDataForDetailsScreenInd;
    }

    public void setRetrieveDataForDetailsScreenInd(boolean retrieveDataForDetailsScreenInd) {
        this.retrieveDataForDetailsScreenInd = retrieveDataForDetailsScreenInd;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getUpdateScript() {
        return updateScript;
    }

    public void setUpdateScript(String updateScript) {
        this.updateScript = updateScript;
    }

    public long getFormTypeID() {
        return formTypeID;
    }

    public void setFormTypeID(long formTypeID) {
        this.formTypeID = formTypeID;
    }

    public String getConfirmationAlertText() {
        return confirmationAlertText;
    }

    public void setConfirmationAlertText(String confirmationAlertText) {
        this.confirmationAlertText = confirmationAlertText;
    }
}
