package com.lanbedex.dm.framework.json;

import java.util.Date;

/**
 * The header of an attachment (photo, video or recording) of a case or note; the file itself is
 * fetched when opened. A thumbnail may come along, Base64-encoded.
 */
public class JSONAttachmentHeader {

    private String attachmentHeaderID;
    private String name;
    private String contentType;
    private Date createdDateTime;
    private int duration;
    private String coordinates;
    private String attachmentThumbnailBinaryID;
    private String thumbnail;
    private boolean readOnly;

    public String getAttachmentHeaderID() {
        return attachmentHeaderID;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getAttachmentThumbnailBinaryID() {
        return attachmentThumbnailBinaryID;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
