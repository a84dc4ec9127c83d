/*
 * Carries the attachment header ID, the ID of the flag to change and the flag's values as a string
 * map; all three are final and fixed at construction.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to change the flag of an attachment.
 */
public class JSONUpdateMediaFileFlagRequest extends JSONBaseRequest {

    private final String attachmentHeaderID;
    private final String flagID;
    private final Map<String, String> flag;

    public JSONUpdateMediaFileFlagRequest(String attachmentHeaderID, String flagID, Map<String, String> flag) {
        this.attachmentHeaderID = attachmentHeaderID;
        this.flagID = flagID;
        this.flag = flag;
    }
}
