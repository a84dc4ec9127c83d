package com.lanbedex.dm.framework.models;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

/**
 * One row of the phone number bottom sheet: a number, whose it is and what kind it is, with the
 * owner's photo (or initials in the owner's colour when there is none).
 */
public class PhoneNumberRow {
    private final String phoneNumber;
    private final String displayName;
    private final String displayType;
    private final String initials;
    private final int defaultColor;
    private ImageRelatable imageRelatable;

    public PhoneNumberRow(String phoneNumber, String displayName, String displayType, String initials,
                          int defaultColor, ImageRelatable imageRelatable) {
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.displayType = displayType;
        this.initials = initials;
        this.defaultColor = defaultColor;
        this.imageRelatable = imageRelatable;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getInitials() {
        return initials;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public ImageRelatable getImageRelatable() {
        return imageRelatable;
    }

    public void setImageRelatable(ImageRelatable imageRelatable) {
        this.imageRelatable = imageRelatable;
    }
}
