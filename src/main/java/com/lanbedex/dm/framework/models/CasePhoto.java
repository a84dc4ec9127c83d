package com.lanbedex.dm.framework.models;

import com.lanbedex.dm.framework.json.JSONCoordinates;

import java.util.Date;

/**
 * The photo of a case as it is uploaded: the image, its thumbnail, where and when it was taken.
 */
public class CasePhoto {

    private final byte[] photo;
    private final byte[] thumbnail;
    private final JSONCoordinates coordinates;
    private final Date dateTime;

    public CasePhoto(byte[] photo, byte[] thumbnail, JSONCoordinates coordinates, Date dateTime) {
        this.photo = photo;
        this.thumbnail = thumbnail;
        this.coordinates = coordinates;
        this.dateTime = dateTime;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public JSONCoordinates getCoordinates() {
        return coordinates;
    }

    public Date getDateTime() {
        return dateTime;
    }
}
