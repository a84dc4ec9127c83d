/*
 * An ORMLite row for one profile item, identified by the required profileItemID, with a title, an
 * int order and the item's content in data as unparsed text.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One item of the user's profile; its fields and values are kept as JSON.
 */
@DatabaseTable
public class Profile {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String profileItemID;

    @DatabaseField
    private String title;

    /**
     * The column is named order, an SQL keyword, so raw SQL must quote it.
     */
    @DatabaseField(columnName = "order")
    private int order;

    /**
     * No parsing happens here, so invalid text is stored as given.
     */
    @DatabaseField
    private String data;

    public long getInternalID() {
        return internalID;
    }

    public String getProfileItemID() {
        return profileItemID;
    }

    public void setProfileItemID(String profileItemID) {
        this.profileItemID = profileItemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
