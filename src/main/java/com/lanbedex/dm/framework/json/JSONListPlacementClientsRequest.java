package com.lanbedex.dm.framework.json;

/**
 * Request for the user's placement record clients.
 */
public class JSONListPlacementClientsRequest extends JSONBaseRequest {

}
