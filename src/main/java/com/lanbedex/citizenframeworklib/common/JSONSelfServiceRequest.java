package com.lanbedex.citizenframeworklib.common;

import com.lanbedex.dm.framework.json.JSONBaseRequest;

/**
 * Base of the self service requests: the session and device fields of {@link JSONBaseRequest},
 * filled in by the server request util before sending. Used as is for requests that carry no
 * parameters of their own.
 */
public class JSONSelfServiceRequest extends JSONBaseRequest {

    public JSONSelfServiceRequest() {
        super();
    }
}
