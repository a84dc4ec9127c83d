/*
 * Immutable request: the attachment header ID is fixed in the constructor and can only be read
 * back, with no setter to change it.
 */
package com.lanbedex.dm.framework.json;

/**
 * Request for the contents of an attachment.
 */
public class JSONReadAttachmentContentsRequest extends JSONBaseRequest {

    private final String attachmentHeaderID;

    public JSONReadAttachmentContentsRequest(String attachmentHeaderID) {
        this.attachmentHeaderID = attachmentHeaderID;
    }

    public String getAttachmentHeaderID() {
        return attachmentHeaderID;
    }
}
