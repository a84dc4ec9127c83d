/*
 * Carries only the header ID of the attachment to delete, fixed by the constructor.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to delete an attachment.
 */
public class JSONDeleteMediaFileRequest extends JSONBaseRequest {

    private final String attachmentHeaderID;

    public JSONDeleteMediaFileRequest(String attachmentHeaderID) {
        this.attachmentHeaderID = attachmentHeaderID;
    }
}
