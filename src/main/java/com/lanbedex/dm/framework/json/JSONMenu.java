/*
 * Holds one menu entry (identifiers, type, title, target screen, image resource, tags, empty and
 * offline messages, sort settings) and carries it across Android Parcel boundaries. writeToParcel
 * and the Parcel constructor must write and read the same eleven fields in the same order, and
 * CREATOR rebuilds instances through that constructor. isDynamic classifies the entry by comparing
 * its type string with the two dynamic type constants. The other accessors read or set single
 * fields without checks.
 */
package com.lanbedex.dm.framework.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper class for a menu item.
 */
public class JSONMenu implements Parcelable {

    /**
     * Values matched against menuItemType; within this class only TYPE_DYNAMIC and
     * TYPE_DYNAMIC_TABLE change behaviour, through isDynamic.
     */
    public static final String TYPE_STANDARD = "Standard";
    public static final String TYPE_DYNAMIC = "Dynamic";
    public static final String TYPE_DYNAMIC_TABLE = "DynamicTable";
    public static final String TYPE_CUSTOM = "CustomFilter";

    /**
     * Sort direction names that sortOrder may carry; this class stores sortOrder as received and
     * never compares it with these.
     */
    public static final String SORT_ASCENDING = "ASCENDING";
    public static final String SORT_DESCENDING = "DESCENDING";

    private String menuItemID;
    private String menuItemType;
    private String title;
    private String screenID;
    /**
     * Stays 0 when built with the four-argument or no-argument constructor, as nothing but the
     * Parcel constructor or the setter assigns it.
     */
    private int imageResourceID;
    private String[] tags;
    private String emptyStateMessage;
    private String offlineStateMessage;
    private String sortDataItem;
    private String sortDisplayDataItem;
    private String sortOrder;

    @SuppressWarnings("unused")
    public JSONMenu() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a field added to one
     * method must go at the same position in the other, or every later field is read from the
     * wrong slot.
     */
    public JSONMenu(Parcel parcel) {
        menuItemID = parcel.readString();
        menuItemType = parcel.readString();
        title = parcel.readString();
        screenID = parcel.readString();
        imageResourceID = parcel.readInt();
        // createStringArray is the counterpart of writeStringArray, so tags comes back with the
        // same length and contents it was written with.
        tags = parcel.createStringArray();
        emptyStateMessage = parcel.readString();
        offlineStateMessage = parcel.readString();
        sortDataItem = parcel.readString();
        sortDisplayDataItem = parcel.readString();
        sortOrder = parcel.readString();
    }

    /**
     * Leaves imageResourceID at 0 and tags, the state messages and the sort fields null.
     */
    public JSONMenu(String menuItemID, String menuItemType, String title, String screenID) {
        this.menuItemID = menuItemID;
        this.menuItemType = menuItemType;
        this.title = title;
        this.screenID = screenID;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special-content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(menuItemID);
        parcel.writeString(menuItemType);
        parcel.writeString(title);
        parcel.writeString(screenID);
        parcel.writeInt(imageResourceID);
        parcel.writeStringArray(tags);
        parcel.writeString(emptyStateMessage);
        parcel.writeString(offlineStateMessage);
        parcel.writeString(sortDataItem);
        parcel.writeString(sortDisplayDataItem);
        parcel.writeString(sortOrder);
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenuItemType() {
        return menuItemType;
    }

    @SuppressWarnings("unused")
    public void setMenuItemType(String menuItemType) {
        this.menuItemType = menuItemType;
    }

    public String getMenuItemID() {
        return menuItemID;
    }

    @SuppressWarnings("unused")
    public void setMenuItemID(String menuItemID) {
        this.menuItemID = menuItemID;
    }

    public String getScreenID() {
        return screenID;
    }

    public int getImageResourceID() {
        return imageResourceID;
    }

    @SuppressWarnings("unused")
    public void setImageResourceID(int imageResourceID) {
        this.imageResourceID = imageResourceID;
    }

    public boolean isDynamic() {
        // Calls equals on the constant, so a null type gives false rather than an exception; for
        // example "DynamicTable" gives true, while "Standard" or "CustomFilter" give false.
        return TYPE_DYNAMIC.equals(menuItemType) || TYPE_DYNAMIC_TABLE.equals(menuItemType);
    }

    @SuppressWarnings("unused")
    public String[] getTags() {
        return tags;
    }

    public String getEmptyStateMessage() {
        return emptyStateMessage;
    }

    @SuppressWarnings("unused")
    public void setEmptyStateMessage(String emptyStateMessage) {
        this.emptyStateMessage = emptyStateMessage;
    }

    public String getOfflineStateMessage() {
        return offlineStateMessage;
    }

    @SuppressWarnings("unused")
    public void setOfflineStateMessage(String offlineStateMessage) {
        this.offlineStateMessage = offlineStateMessage;
    }

    public String getSortDataItem() {
        return sortDataItem;
    }

    public String getSortDisplayDataItem() {
        return sortDisplayDataItem;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * Android uses this to rebuild entries from a Parcel: createFromParcel delegates to the Parcel
     * constructor, and newArray supplies typed arrays of the requested size.
     */
    public static Parcelable.Creator<JSONMenu> CREATOR = new Parcelable.Creator<JSONMenu>() {
        public JSONMenu createFromParcel(Parcel in) {
            return new JSONMenu(in);
        }

        public JSONMenu[] newArray(int size) {
            return new JSONMenu[size];
        }
    };
}
