package com.lanbedex.dm.framework.json;

/**
 * Request to create an attachment of the related object; the media file is sent with it.
 */
public class JSONCreateMediaFileRequest extends JSONBaseRequest {

    private final String relatedID;
    private final String name;
    private final String type;
    private final String createdDateTime;
    private final String coordinates;
    private final int duration;

    public JSONCreateMediaFileRequest(String relatedID, String name, String type, String createdDateTime,
                                      String coordinates, int duration) {
        this.relatedID = relatedID;
        this.name = name;
        this.type = type;
        this.createdDateTime = createdDateTime;
        this.coordinates = coordinates;
        this.duration = duration;
    }
}
