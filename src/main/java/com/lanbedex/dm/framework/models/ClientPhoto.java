package com.lanbedex.dm.framework.models;

import com.lanbedex.dm.framework.json.JSONCoordinates;

import java.util.Date;

/**
 * The photo of a case member as it is uploaded: the image, its thumbnail, where and when it was
 * taken. It holds the same as a case's photo.
 */
public class ClientPhoto extends CasePhoto {

    public ClientPhoto(byte[] photo, byte[] thumbnail, JSONCoordinates coordinates, Date dateTime) {
        super(photo, thumbnail, coordinates, dateTime);
    }
}
