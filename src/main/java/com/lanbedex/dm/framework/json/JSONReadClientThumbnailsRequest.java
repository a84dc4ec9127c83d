package com.lanbedex.dm.framework.json;

import java.util.List;

/**
 * Request for the thumbnails of the given clients.
 */
public class JSONReadClientThumbnailsRequest extends JSONBaseRequest {

    private List<String> clientIDs;

    public void setClientIDs(List<String> clientIDs) {
        this.clientIDs = clientIDs;
    }
}
