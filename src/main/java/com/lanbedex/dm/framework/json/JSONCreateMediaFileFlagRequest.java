/*
 * Pairs the attachment's header ID with the flag's values as a name-to-value map. Both are fixed
 * by the constructor.
 */
package com.lanbedex.dm.framework.json;

import java.util.Map;

/**
 * Request to flag an attachment.
 */
public class JSONCreateMediaFileFlagRequest extends JSONBaseRequest {

    private final String attachmentHeaderID;
    private final Map<String, String> flag;

    public JSONCreateMediaFileFlagRequest(String attachmentHeaderID, Map<String, String> flag) {
        this.attachmentHeaderID = attachmentHeaderID;
        this.flag = flag;
    }
}
