package com.lanbedex.dm.framework.json;

/**
 * Request for the image of a location.
 */
public class JSONGetLocationImageRequest extends JSONBaseRequest {

    private String imageBinaryID;

    public String getImageBinaryID() {
        return imageBinaryID;
    }

    public void setImageBinaryID(String imageBinaryID) {
        this.imageBinaryID = imageBinaryID;
    }
}
