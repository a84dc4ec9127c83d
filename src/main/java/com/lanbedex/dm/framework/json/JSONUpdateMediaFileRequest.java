/*
 * Holds the attachment header ID and the new name, both final and set once in the constructor.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request to rename an attachment.
 */
public class JSONUpdateMediaFileRequest extends JSONBaseRequest {

    private final String attachmentHeaderID;
    private final String name;

    public JSONUpdateMediaFileRequest(String attachmentHeaderID, String name) {
        this.attachmentHeaderID = attachmentHeaderID;
        this.name = name;
    }
}
