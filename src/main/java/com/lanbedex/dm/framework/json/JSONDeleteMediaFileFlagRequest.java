package com.lanbedex.dm.framework.json;

/**
 * Request to remove the flag of an attachment.
 */
public class JSONDeleteMediaFileFlagRequest extends JSONBaseRequest {

    private final String attachmentHeaderID;
    private final String flagID;

    public JSONDeleteMediaFileFlagRequest(String attachmentHeaderID, String flagID) {
        this.attachmentHeaderID = attachmentHeaderID;
        this.flagID = flagID;
    }
}
