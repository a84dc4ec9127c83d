package com.lanbedex.dm.framework.annotations;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Request to insert, update or remove the annotation of an image attachment; the image, the
 * annotation and the merged image travel as files of the request.
 */
public class JSONAnnotationRequest extends JSONBaseRequest {

    private final String attachmentHeaderID;

    public JSONAnnotationRequest(String attachmentHeaderID) {
        this.attachmentHeaderID = attachmentHeaderID;
    }
}
